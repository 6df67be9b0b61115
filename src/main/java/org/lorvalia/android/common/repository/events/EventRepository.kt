package org.lorvalia.android.common.repository.events

import org.lorvalia.android.feed.TripFeedRepository

/** Reloads what shows the user's rides once one of them has changed. */
class EventRepository(private val feedRepository: TripFeedRepository) {
    fun refresh() = feedRepository.load()
}
