/*
 * Adds passenger ride requests and offer acceptances as a sealed branch under InvitationAction, so
 * each one is also an InvitationAction.
 */
package org.lorvalia.android.drive.book

import org.lorvalia.android.drive.model.Trip

/**
 * Declares no properties of its own; trip and source pass straight to InvitationAction.
 */
sealed class PassengerAction(trip: Trip, source: String) : InvitationAction(trip, source) {
    class RequestRideClick(trip: Trip, source: String) : PassengerAction(trip, source)
    class RequestRideClickConfirmed(trip: Trip, source: String) : PassengerAction(trip, source)
    class CancelRequestClick(trip: Trip, source: String) : PassengerAction(trip, source)
    class AcceptOfferClick(trip: Trip, source: String) : PassengerAction(trip, source)
    class AcceptOfferClickConfirmed(trip: Trip, source: String) : PassengerAction(trip, source)
}
