/*
 * Callback contract through which an implementer receives one TripFeedFragment per call to
 * onFeedItem.
 */
package org.lorvalia.android.feed.di

import org.lorvalia.android.feed.TripFeedFragment

interface FeedItemListener {
    fun onFeedItem(item: TripFeedFragment)
}
