/*
 * Builds named analytics events with string attributes and sends each one to both Localytics and
 * FirebaseTracker with a single send call.
 */
package org.lorvalia.android.analytics

import android.support.v4.util.ArrayMap
import com.localytics.android.Localytics
import timber.log.Timber

class LocalyticsTracker(private val firebaseTracker: FirebaseTracker) {
    fun createEvent(event: String) = EventBuilder(event)

    inner class EventBuilder(private val event: String) {
        private val attributes = ArrayMap<String, String>()

        // The value is stored through toString, and a repeated key replaces the earlier value.
        fun addAttribute(key: String, value: Any): EventBuilder {
            attributes.put(key, value.toString())
            return this
        }

        fun send() {
            // An empty attribute map goes out as a plain Localytics tag, but Firebase still
            // receives the map even when it is empty.
            if (attributes.size > 0) {
                val atts = attributes.entries.joinToString(transform = { it.key + ":" + it.value })
                Timber.d("traceEvent: $event atts: $atts")
                Localytics.tagEvent(event, attributes)
            } else {
                Timber.d("traceEvent: $event")
                Localytics.tagEvent(event)
            }
            firebaseTracker.logEvent(event, attributes)
        }
    }
}
