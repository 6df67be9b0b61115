package org.lorvalia.android.analytics

/** The events of sharing a ride with favourites and conversations. */
class SharingEvents {
    fun recipientSelected() = TrackedEvent("SharingRecipientSelected").track()

    fun shareClicked() = TrackedEvent("SharingShareClicked").track()
}
