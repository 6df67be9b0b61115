package logging.log

import timber.log.Timber

/** The app's log lines, written through Timber. */
object Logger {

    fun log(format: String, vararg args: Any?) {
        Timber.i(format, *args)
    }

    fun debug(message: String) {
        Timber.d(message)
    }
}
