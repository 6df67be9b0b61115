/*
 * Collects screen-level BookAction values. Data classes carry per-event payloads and compare by
 * them, while objects stand for events with no data, so each object is one shared instance.
 */
package org.lorvalia.android.drive.book

import org.lorvalia.android.drive.model.Coordinate
import org.lorvalia.android.drive.model.PaymentMethod
import org.lorvalia.android.drive.model.Trip
import org.lorvalia.android.paging.PagedListPresenter

sealed class ScreenAction : BookAction() {
    data class PayTripConfirmed(val paymentMethod: PaymentMethod) : ScreenAction()
    data class FavoriteUser(val trip: Trip) : ScreenAction()
    data class UnFavoriteUser(val trip: Trip) : ScreenAction()
    data class CreateChatConfirmed(val message: String) : ScreenAction()
    data class MatchCardClick(val trip: Trip, val source: String) : ScreenAction()
    data class HideRideClick(val source: String) : ScreenAction()
    data class RideOverviewMatchClick(val trip: Trip) : ScreenAction()
    data class ShowPickupLocationClick(val address: Coordinate, val source: String) : ScreenAction()
    /**
     * The deleteTemplate choice travels with the confirmation, while the payload-free CancelTrip
     * object carries nothing.
     */
    data class CancelTripConfirmed(val deleteTemplate: Boolean) : ScreenAction()
    object CancelTrip : ScreenAction()
    object EditTrip : ScreenAction()
    object ActionButtonClicked : ScreenAction()
    object RideOverviewOpened : ScreenAction()
    object RideOverviewClosed : ScreenAction()
    object FilterIconClicked : ScreenAction()
    object ShareTripClicked : ScreenAction()
    /**
     * LoadMore and Retry also implement PagedListPresenter's LoadMoreAction, and Refresh
     * implements its RefreshAction. This lets them be passed wherever those paging interfaces are
     * expected, as well as wherever a ScreenAction is.
     */
    object LoadMore : ScreenAction(), PagedListPresenter.ListAction.LoadMoreAction
    object Retry : ScreenAction(), PagedListPresenter.ListAction.LoadMoreAction
    object Refresh : ScreenAction(), PagedListPresenter.ListAction.RefreshAction
    data class SelectPickupClicked(val trip: Trip) : ScreenAction()
    object ManageBuddiesClick : ScreenAction()
}
