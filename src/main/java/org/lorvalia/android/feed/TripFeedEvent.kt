/*
 * Defines the feed-level events that reach TripFeedPresenter on the same actions stream as the
 * trip actions.
 */
package org.lorvalia.android.feed

import org.lorvalia.android.drive.book.DriveDetailsEvent

sealed class TripFeedEvent() : DriveDetailsEvent() {
    object CreateEvent : TripFeedEvent()

    object RefreshEvent : TripFeedEvent()

    object LoadEvent : TripFeedEvent()
}
