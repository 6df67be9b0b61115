/*
 * Defines the closed set of booking events, all subtypes of DriveDetailsEvent; the object cases
 * are single shared instances compared by identity, while each class case creates a new instance
 * every time.
 */
package org.lorvalia.android.drive.book

import org.lorvalia.android.drive.model.Trip

sealed class BookingAction : DriveDetailsEvent(){

    /**
     * The trip-carrying cases hold the trip they act on.
     */
    class TripDetailsAction(val trip: Trip) : BookingAction()

    class TripEditAction(val trip: Trip) : BookingAction()

    class TripShareAction(val trip: Trip) : BookingAction()

    object RefreshAction : BookingAction()

    object RetryAction : BookingAction()

    class CreateTripAction : BookingAction()

    class BackAction : BookingAction()

    class CloseAction : BookingAction()

    class FinishAction : BookingAction()
    object PrimaryAction : BookingAction()
    object OpenDetailsAction : BookingAction()
    object CancelRideAction : BookingAction()
    object PayAction : BookingAction()
}
