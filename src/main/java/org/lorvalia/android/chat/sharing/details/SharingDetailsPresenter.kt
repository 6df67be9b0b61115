package org.lorvalia.android.chat.sharing.details

import android.net.Uri
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.plusAssign
import org.lorvalia.android.BasePresenter
import org.lorvalia.android.chat.sharing.SharingScreenAction
import org.lorvalia.android.common.Result
import org.lorvalia.android.common.map.route.RouteStyles
import org.lorvalia.android.drive.book.BookAction
import org.lorvalia.android.drive.book.ScreenAction
import org.lorvalia.android.drive.book.SelectPickupPointModel
import org.lorvalia.android.drive.model.Coordinate
import org.lorvalia.android.drive.model.PickupPoint
import org.lorvalia.android.drive.model.Route
import org.lorvalia.android.drive.model.Trip
import org.lorvalia.android.drive.model.TripRole
import org.lorvalia.android.drive.model.TripStatus
import org.lorvalia.android.drive.model.TripWaypoint
import org.lorvalia.android.drive.model.toTripWaypoint
import org.lorvalia.android.drive.service.DriveService
import org.lorvalia.android.payment.model.Currency as PaymentCurrency
import org.lorvalia.android.payment.model.Money as PaymentMoney
import org.lorvalia.android.user.di.UserSessionManager
import org.lorvalia.android.user.model.User
import java.util.Date

/**
 * A ride shared into a conversation, opened from it: the ride on the map with its pickup points,
 * and its card. From the card a passenger joins a driver's ride at the picked pickup point (a ride
 * of her own from there, then a request to the driver) and the conversation is told when she'll be
 * picked up; a driver offers to take a passenger's ride and the conversation is told so. The
 * user's own ride opens its details; a ride that is gone or over can't be joined.
 */
class SharingDetailsPresenter(private val driveService: DriveService,
                              private val userSession: UserSessionManager) : BasePresenter<SharingDetailsPresenter.SharingDetailsView>() {

    interface SharingDetailsView : BasePresenter.BaseView {
        val tripId: String
        val sharingUri: Uri?
        val actions: Observable<BookAction>
        fun showContent()
        fun showEmptyState()
        fun showRoute(route: Route, waypoints: List<Coordinate>, style: RouteStyles.RouteRenderOptions)
        fun showRoute(route: Route)
        fun showPickupPoint(tripWaypoint: TripWaypoint, selected: Boolean)
        fun showOrigin(coordinate: Coordinate)
        fun showDestination(coordinate: Coordinate)
        fun observeSelectPickupPoint(model: SelectPickupPointModel): Maybe<PickupPoint>
        fun showRoutePoints(points: List<Coordinate>)
        fun openTrip(tripId: String)
        fun showLoading()
        fun showTrip(trip: Trip)
        fun hideLoading()
        fun showProgress()
        fun showPickupInfo(username: String, time: Date)
        fun showDriverInfo(username: String, time: Date)
        fun showError(error: Throwable)
        fun showUnavailable()
    }

    private lateinit var user: User
    private var trip: Trip? = null
    // The ride's start, then the pickup it names; the first is picked until the user picks another.
    private var pickupPoints: List<PickupPoint> = emptyList()

    override fun attachView(view: SharingDetailsView) {
        super.attachView(view)
        view.showProgress()
        disposables += userSession.currentUser().toSingle()
                .flatMap { user -> this.user = user; driveService.getTrip(view.tripId) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    when (result) {
                        is Result.Success -> show(result.data)
                        is Result.Failure -> view.showUnavailable()
                    }
                }, { view.showUnavailable() })

        disposables += view.actions.subscribe { action ->
            val trip = trip ?: return@subscribe
            when (action) {
                ScreenAction.ActionButtonClicked -> join(trip)
                is ScreenAction.MatchCardClick -> view.openTrip(trip.id)
                SharingScreenAction.ChangePickupClicked, is ScreenAction.SelectPickupClicked -> pickPickup(trip)
            }
        }
    }

    private fun show(trip: Trip) {
        if (trip.user.id == user.id) {
            view.openTrip(trip.id)
            return
        }
        if (trip.tripStatus !in listOf(TripStatus.SCHEDULED, TripStatus.UPCOMING)) {
            view.showUnavailable()
            return
        }
        this.trip = trip
        pickupPoints = listOfNotNull(trip.origin, trip.pickup).distinct()
                .mapIndexed { i, address -> PickupPoint(address, price(trip), i == 0, if (i == 0) trip.time else null) }
        view.hideLoading()
        view.showTrip(trip)
        view.showOrigin(trip.origin.coordinate)
        view.showDestination(trip.destination.coordinate)
        view.showRoute(trip.route, pickupPoints.drop(1).map { it.location.coordinate }, RouteStyles.RouteRenderOptions.Default)
        if (trip.role == TripRole.DAX) pickupPoints.forEach { view.showPickupPoint(it.toTripWaypoint, it.isSelected) }
        view.showRoutePoints(trip.route.points + trip.origin.coordinate + trip.destination.coordinate)
        // A driver's ride with a free seat, or a passenger's ride, can be joined.
        if (trip.role == TripRole.PAX || trip.seats > 0) view.showContent() else view.showEmptyState()
    }

    // The pickup point's price in the payment model's money; a currency it lacks is unknown there.
    private fun price(trip: Trip) = with(trip.passengerPays) {
        val currency = PaymentCurrency.values().firstOrNull { it.name == currency.name } ?: PaymentCurrency.CURRENCY_UNKNOWN
        PaymentMoney(currency, currencySymbol, amountCents)
    }

    private fun pickPickup(trip: Trip) {
        val selected = pickupPoints.firstOrNull { it.isSelected } ?: return
        disposables += view.observeSelectPickupPoint(SelectPickupPointModel(trip.route, pickupPoints, selected,
                trip.origin.coordinate, trip.destination.coordinate, null))
                .subscribe { point ->
                    pickupPoints = pickupPoints.map { it.copy(isSelected = it.location == point.location) }
                    pickupPoints.forEach { view.showPickupPoint(it.toTripWaypoint, it.isSelected) }
                    view.showRoute(Route(listOf(trip.origin.coordinate, point.location.coordinate)))
                }
    }

    /**
     * The user's own ride in the other role (a passenger's from the picked pickup point), then the
     * request to the shared ride's user.
     */
    private fun join(trip: Trip) {
        val asPassenger = trip.role == TripRole.DAX
        if (asPassenger && trip.seats <= 0) return
        val pickup = pickupPoints.first { it.isSelected }
        val time = if (asPassenger) pickup.time ?: trip.time else trip.time
        val origin = if (asPassenger) pickup.location else trip.origin
        view.showLoading()
        disposables += driveService.createTrip(origin, trip.destination, time, if (asPassenger) TripRole.PAX else TripRole.DAX, trip.route)
                .flatMap { result ->
                    when (result) {
                        is Result.Success -> driveService.createInvitation(result.data, trip)
                        is Result.Failure -> Single.just(result)
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    when (result) {
                        is Result.Success -> if (asPassenger) view.showPickupInfo(user.firstName, time) else view.showDriverInfo(user.firstName, time)
                        is Result.Failure -> view.showError(result.throwable)
                    }
                }, { view.showError(it) })
    }
}
