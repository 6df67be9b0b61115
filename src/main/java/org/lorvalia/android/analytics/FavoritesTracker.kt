/*
 * Reports favorite additions and removals to analytics, each as one event carrying the caller's
 * source string through the shared LocalyticsTracker builder.
 */
package org.lorvalia.android.analytics

class FavoritesTracker(private val localyticsTracker: LocalyticsTracker) {

    fun trackAddedToFavorites(source: String) {
        localyticsTracker.createEvent("UserAddedToFavorites")
                .addAttribute("Source", source)
                .send()
    }

    fun trackRemovedFromFavorites(source: String) {
        localyticsTracker.createEvent("UserRemovedFromFavorites")
                .addAttribute("Source", source)
                .send()
    }

}
