package org.lorvalia.android.logging

import b.a.a_2
import com.crashlytics.android.Crashlytics

class CrashlyticsTree : a_2.a_3() {

    override fun a(priority: Int, tag: String?, message: String, t: Throwable?) {
        // A null tag gets a fixed placeholder, so every line keeps the same prefix.
        val tag2 = tag ?: "NoTag"
        logToCrashlytics(tag2, message)
        // The throwable's message goes as a second line under the same tag. A throwable without a
        // message adds nothing.
        t?.message?.let { logToCrashlytics(tag2, it) }
    }

    private fun logToCrashlytics(tag: String, message: String) {
        val logString = "tag:$tag -> $message"
        Crashlytics.a(logString)
    }
}
