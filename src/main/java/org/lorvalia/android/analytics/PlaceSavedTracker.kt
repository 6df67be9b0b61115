/*
 * Sends a single attribute-free PlaceSaved analytics event through LocalyticsTracker.
 */
package org.lorvalia.android.analytics

class PlaceSavedTracker(private val localyticsTracker: LocalyticsTracker) {

    fun trackPlaceSaved() {
        localyticsTracker.createEvent("PlaceSaved")
                .send()
    }
}
