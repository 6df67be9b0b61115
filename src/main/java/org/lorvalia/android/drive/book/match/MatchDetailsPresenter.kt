/*
 * Presenter for a match details screen, comparing the user's own trip with a matched trip that the
 * view supplies. attachView copies both trips from the view, renders route, user and price details
 * once, and optionally loads the other passengers. It then listens to the view's action stream for
 * favorite toggles and to live updates of the matched user. Long-lived streams go into the base
 * class's subscriptions(), while address lookups for pickup and dropoff go into the local
 * disposables, which are cleared on re-render and on detach. Favorite changes are optimistic: the
 * new state is shown first and reverted if the request fails.
 */
package org.lorvalia.android.drive.book.match

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import org.lorvalia.android.BasePresenter
import org.lorvalia.android.BaseView
import org.lorvalia.android.common.RemoteConfig
import org.lorvalia.android.common.Result2
import org.lorvalia.android.common.rx.finallyDetach
import org.lorvalia.android.drive.DriveResources
import org.lorvalia.android.drive.book.BookAction
import org.lorvalia.android.drive.book.ScreenAction
import org.lorvalia.android.drive.book.service.AdjustedLocationsService
import org.lorvalia.android.drive.model.InvitationStatus
import org.lorvalia.android.drive.model.Trip
import org.lorvalia.android.drive.model.TripRole
import org.lorvalia.android.drive.model.TripWaypoint
import org.lorvalia.android.drive.model.pickup
import org.lorvalia.android.drive.service.DriveService
import org.lorvalia.android.profile.service.UsersInteractor
import org.lorvalia.android.user.model.User
import org.lorvalia.android.user.model.UserVerificationType
import org.lorvalia.android.user.model.hasVerification
import org.lorvalia.android.user.model.isOnline
import org.lorvalia.android.user.service.FavoriteCarpoolersInteractor
import java.util.Date

class MatchDetailsPresenter(
    private val usersInteractor: UsersInteractor,
    private val favoriteCarpoolersInteractor: FavoriteCarpoolersInteractor,
    private val adjustedLocationsService: AdjustedLocationsService,
    private val driveService: DriveService,
    private val remoteConfig: RemoteConfig
) : BasePresenter<View>() {
    /**
     * Holds only the reverse-geocoding lookups started by showPickup and showDropoff, so they can
     * be dropped without touching the other subscriptions.
     */
    private var disposables: CompositeDisposable = CompositeDisposable()

    /**
     * Both trips are lateinit, so reading them before attachView has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var ownTrip: Trip
    lateinit var trip: Trip

    override fun attachView(view: View) {
        super.attachView(view)

        // These must be assigned before the show and load calls below, because every one of those
        // helpers reads ownTrip or trip.
        ownTrip = view.ownTrip
        trip = view.trip

        showTripDetails()
        showUserDetails()
        loadOtherPassengers()

        // Only the two favorite actions are handled; any other BookAction reaching this stream is
        // ignored. The user comes from the action's own trip, not from the presenter's trip field.
        subscriptions() += view.actions()
            .subscribe {
                when (it) {
                    is ScreenAction.FavoriteUser -> {
                        view.showLoading()
                        addFavorite(it.trip.user)
                    }
                    is ScreenAction.UnFavoriteUser -> {
                        view.showLoading()
                        removeFavorite(it.trip.user)
                    }
                }
            }
        // Live updates for the matched user, delivered on the main thread so the handler can touch
        // the view directly.
        subscriptions() += usersInteractor.observe(trip.user.id)
            .observeOn(AndroidSchedulers.mainThread())
            .finallyDetach()
            .subscribe({ handleUserUpdates(it) })
    }

    private fun loadOtherPassengers() {
        // Other passengers are fetched only when the own trip is a passenger trip and the matched
        // trip is confirmed; otherwise neither passenger view method is called.
        if (ownTrip.role == TripRole.PAX && trip.status == InvitationStatus.CONFIRMED) {
            subscriptions() += driveService.getOtherCarpoolers(ownTrip.id, trip.id)
                .observeOn(AndroidSchedulers.mainThread())
                .finallyDetach()
                .subscribe {
                    // An empty list switches the view to its empty state instead of showing an
                    // empty list.
                    if (it.isNotEmpty()) view.showOtherPassengers(it)
                    else view.showEmptyPassengers()
                }
        }
    }

    private fun handleUserUpdates(user: User) {
        // A blocked user takes precedence, so the favorite state is not shown for that update.
        if (user.isBlocked) view.showBlocked()
        else view.showFavorite(user.isFavorite)
    }

    private fun showTripDetails() {
        // Drops lookups still pending from an earlier attach so their results cannot overwrite the
        // newly rendered waypoints.
        disposables.clear()
        view.showOrigin(
            trip.origin.address!!,
            when (trip.role) {
                TripRole.DAX -> trip.time
                TripRole.PAX -> {
                    val it = trip.pickup
                    if (it?.time != null) null else trip.time
                }
            }
        )
        view.showDestination(trip.destination.address!!)
        trip.pickup?.let { showPickup(it) }
        trip.dropoff?.let { showDropoff(it) }
        view.completeTripInfo()
    }

    /**
     * When the flag is on, an address already known to findAddress is shown at once; if
     * findAddress returns null, lookupAddress runs and the waypoint is shown when the result
     * arrives. When the flag is off, the waypoint's own address is shown.
     */
    private fun showPickup(waypoint: TripWaypoint) {
        if (remoteConfig.isEnabled("feature_match_details_show_pickup_dropoff_location")) {
            adjustedLocationsService.findAddress(waypoint.address.coordinate)
                ?.let {
                    view.showPickupLocation(TripWaypoint(waypoint.address.copy(address = it), waypoint.time))
                } ?: run {
                disposables += adjustedLocationsService.lookupAddress(waypoint.address.coordinate)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        view.showPickupLocation(TripWaypoint(waypoint.address.copy(address = it), waypoint.time))
                    }
            }
        } else {
            view.showPickupLocation(TripWaypoint(waypoint.address, waypoint.time))
        }
    }

    /**
     * Same flag and fallback steps as showPickup, applied to the dropoff and sent to
     * showDropoffLocation.
     */
    private fun showDropoff(waypoint: TripWaypoint) {
        if (remoteConfig.isEnabled("feature_match_details_show_pickup_dropoff_location")) {
            adjustedLocationsService.findAddress(waypoint.address.coordinate)
                ?.let {
                    view.showDropoffLocation(TripWaypoint(waypoint.address.copy(address = it), waypoint.time))
                } ?: run {
                disposables += adjustedLocationsService.lookupAddress(waypoint.address.coordinate)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        view.showDropoffLocation(TripWaypoint(waypoint.address.copy(address = it), waypoint.time))
                    }
            }
        } else {
            view.showDropoffLocation(TripWaypoint(waypoint.address, waypoint.time))
        }
    }


    private fun showUserDetails() {
        view.showOnlineStatus(trip.user.isOnline())
        view.showUser(trip.user)
        view.showFavorite(trip.user.isFavorite)
        view.showUserStatus(trip.user)
        view.showAverageRating(trip.user.averageRating)
        view.showDriverCarpoolCount(trip.user.driverCarpoolCount)
        view.showPassengerCarpoolCount(trip.user.passengerCarpoolCount)

        // When the own trip is a driver trip, the matched trip belongs to a passenger and the
        // passenger layout is used; otherwise the matched user is the driver.
        if (ownTrip.role == TripRole.DAX) {
            view.showDriverTrips(trip, ownTrip)
            view.showFare(trip.grossPrice.formatted)
            view.showPassengerView()
            view.showOriginLabel(DriveResources.string.match_screen_origin_label_passenger)
        } else {
            view.showGrossPrice(trip.grossPrice.formatted)
            view.showDriverView()
            trip.vehicle?.let {
                var licensePlate = it.licensePlate
                // The plate stays masked until the booking is confirmed
                if (trip.status != InvitationStatus.CONFIRMED && licensePlate.length > 2) {
                    licensePlate = licensePlate.take(2) + "*".repeat(licensePlate.length - 2)
                }

                view.showVehicle(it.name, licensePlate)
                // Seat occupancy is shown only when the trip has a vehicle.
                view.showOccupiedSeats(occupied = trip.occupiedSeats, seats = trip.seats)
            }
            // There are three outcomes: no driver's-licence entry at all gives
            // showNoVerifications; an entry for which hasVerification is true gives
            // showLicenseVerified; any other entry gives showLicenseMissing.
            if (trip.user.verifications.any { it.type == UserVerificationType.DRIVERS_LICENSE }) {
                if (trip.user.hasVerification(UserVerificationType.DRIVERS_LICENSE)) {
                    view.showLicenseVerified()
                } else {
                    view.showLicenseMissing()
                }
            } else {
                view.showNoVerifications()
            }
            view.showPassengerTrips(trip, ownTrip)
            view.showOriginLabel(DriveResources.string.match_screen_origin_label_driver)
        }
    }

    private fun addFavorite(user: User) {
        // The star is set before the request completes; a failure below sets it back to false.
        view.showFavorite(true)
        view.showLoading()

        subscriptions() += favoriteCarpoolersInteractor.addFavorite(user.id)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Success hides the progress and shows a confirmation message; failure shows the
                // error and restores the previous favorite state.
                when (it) {
                    is Result2.Success -> {
                        view.hideProgress()
                        view.showMessage(DriveResources.string.favorite_carpooler_added_toast_message)
                    }
                    is Result2.Failure -> {
                        view.showError(it.error)
                        view.showFavorite(false)
                    }
                }
            }
    }

    /**
     * Mirrors addFavorite with the states inverted; the loading indicator here comes only from the
     * action handler in attachView.
     */
    private fun removeFavorite(user: User) {
        view.showFavorite(false)
        subscriptions() += favoriteCarpoolersInteractor.removeFavorite(user.id)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                when (it) {
                    is Result2.Success -> {
                        view.hideProgress()
                        view.showMessage(DriveResources.string.favorite_carpooler_removed_toast_message)
                    }
                    is Result2.Failure -> {
                        view.showError(it.error)
                        view.showFavorite(true)
                    }
                }
            }
    }

    /**
     * Clears the local address lookups after the base detach, so no lookup result is delivered to
     * a detached view.
     */
    override fun detachView() {
        super.detachView()
        disposables.clear()
    }

    /**
     * The view supplies both trips and the action stream; every other member is a rendering
     * callback that the presenter calls on the main thread.
     */
    interface View : BaseView {
        val ownTrip: Trip
        val trip: Trip

        fun showUser(user: User)
        fun showOrigin(address: String, time: Date?)
        fun showOriginLabel(labelResId: Int)
        fun showDestination(address: String)
        fun showGrossPrice(price: String)
        fun showDriverTrips(selectedTrip: Trip, ownTrip: Trip)
        fun showBlocked()
        fun actions(): Observable<BookAction>
        fun showFavorite(isFavorite: Boolean)
        fun showUserStatus(trip: User)
        fun showAverageRating(averageRating: Double)
        fun showPassengerCarpoolCount(passengerCarpoolCount: Int)
        fun showDriverCarpoolCount(driverCarpoolCount: Int)
        fun showLoading()
        fun showFare(formatted: String)
        fun showPassengerView()
        fun showDriverView()
        fun showOccupiedSeats(occupied: Int, seats: Int)
        fun hideProgress()
        fun showMessage(resId: Int)
        fun showError(error: Throwable)
        fun showVehicle(vehicle: String, licensePlate: String)
        fun completeTripInfo()
        fun showPickupLocation(pickup: TripWaypoint)
        fun showDropoffLocation(dropoff: TripWaypoint)
        fun showOnlineStatus(isOnline: Boolean)
        fun showPassengerTrips(selectedTrip: Trip, ownTrip: Trip)
        fun showLicenseVerified()
        fun showLicenseMissing()
        fun showNoVerifications()
        fun showOtherPassengers(users: List<User>)
        fun showEmptyPassengers()
    }
}
