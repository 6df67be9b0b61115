/*
 * Defines the invitation actions as a sealed family of BookAction values. Each one carries the
 * Trip it concerns and a source string fixed when it is created.
 */
package org.lorvalia.android.drive.book

import org.lorvalia.android.drive.book.overview.adapter.model.InvitationActionKey
import org.lorvalia.android.drive.model.Trip

/**
 * Subclasses only forward trip and source, so a handler can read both from any InvitationAction,
 * PassengerAction values included.
 */
sealed class InvitationAction(val trip: Trip, val source: String) : BookAction() {
    class DeclineClick(trip: Trip, source: String) : InvitationAction(trip, source)
    class CancelClick(trip: Trip, source: String) : InvitationAction(trip, source)
    class CancelClickConfirmed(trip: Trip, source: String) : InvitationAction(trip, source)
    /**
     * The action itself never calls onConfirmCallback; running it is left to the code that
     * receives the action.
     */
    class AskForUndoableAction(trip: Trip, val invitationActionKey: InvitationActionKey, source: String, val onConfirmCallback: () -> Unit) : InvitationAction(trip, source)
    class ShowPickupClick(trip: Trip, source: String) : InvitationAction(trip, source)
    class ShowDropoffClick(trip: Trip, source: String) : InvitationAction(trip, source)
    class DismissRecommendationConfirmed(trip: Trip, source: String) : InvitationAction(trip, source)
    class CallClick(trip: Trip, source: String) : InvitationAction(trip, source)
    class ChatClick(trip: Trip, source: String) : InvitationAction(trip, source)
    class RideCancellationDismissed(trip: Trip, source: String) : InvitationAction(trip, source)
}
