package logging.debug

import timber.log.Timber

/**
 * Debug log lines, such as the analytics events traced by LocalyticsTracker.
 */
object DebugLog {
    fun log(message: String) {
        Timber.d(message)
    }
}
