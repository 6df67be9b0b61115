package org.lorvalia.android.analytics

/** The newer screens' analytics events, each group as its screens name it. */
class EventTracker(private val tracker: AnalyticsTracker) {
    fun snoozeButtonClicked() = TrackedEvent("SnoozeButtonClicked")

    fun tripEvents() = TripEvents()

    fun sharingEvents() = SharingEvents()

    fun stats() = StatsEvents()
}
