/*
 * Timber tree that forwards every log call to Crashlytics.log as "tag:<tag> -> <message>" and
 * ignores priority. A throwable with a message adds a second line, and untagged calls use "NoTag".
 */
package org.lorvalia.android.logging

import timber.log.Timber
import com.crashlytics.android.Crashlytics

class CrashlyticsTree : Timber.Tree() {

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        val logTag = tag ?: "NoTag"
        logToCrashlytics(logTag, message)
        t?.message?.let { logToCrashlytics(logTag, it) }
    }

    private fun logToCrashlytics(tag: String, message: String) {
        val logString = "tag:$tag -> $message"
        Crashlytics.log(logString)
    }
}
