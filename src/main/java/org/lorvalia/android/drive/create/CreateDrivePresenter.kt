package org.lorvalia.android.drive.create

import com.google.android.gms.maps.model.LatLng
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposables
import io.reactivex.k
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.subjects.BehaviorSubject
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import org.lorvalia.android.BasePresenter
import org.lorvalia.android.R
import org.lorvalia.android.analytics.AnalyticsTracker
import org.lorvalia.android.common.Result
import org.lorvalia.android.common.getOrThrow
import org.lorvalia.android.common.isSome
import org.lorvalia.android.common.toOptional
import org.lorvalia.android.common.extension.toCoordinate
import org.lorvalia.android.common.extension.toLatLng
import org.lorvalia.android.common.repository.Repository
import org.lorvalia.android.drive.DriveActivity
import org.lorvalia.android.drive.DrivePresenter
import org.lorvalia.android.drive.create.service.PlacesService
import org.lorvalia.android.drive.model.Address
import org.lorvalia.android.drive.model.Route
import org.lorvalia.android.drive.model.Trip
import org.lorvalia.android.drive.model.TripRole
import org.lorvalia.android.drive.service.DriveService
import org.lorvalia.android.settings.car.data.Car
import org.lorvalia.android.settings.car.data.CarRepository
import org.lorvalia.android.user.di.UserSessionManager

class CreateDrivePresenter(
        private val parentPresenter: DrivePresenter,
        private val mainScheduler: Scheduler,
        private val addressService: PlacesService,
        private val driveService: DriveService,
        private val userService: UserSessionManager,
        private val carRepository: CarRepository,
        private val eventTracker: AnalyticsTracker
) : BasePresenter<CreateDrivePresenter.View2>() {

    companion object {
        /**
         * Two hours in milliseconds: 2 × 60 × 60 × 1000 = 7,200,000.
         */
        private const val TWO_HOURS = 2 * 60 * 60 * 1000L
    }

    private val viewStateSubject = BehaviorSubject.d(ViewState())

    private var viewDisposable = Disposables.a()

    private val viewStates = viewStateSubject.a(mainScheduler)

    override fun attachView(view: View2) {
        super.attachView(view)

        val now = System.currentTimeMillis()
        val arguments = view.createTripArguments
        // A requested time in the past is raised to now, and a missing time falls back to now.
        // Both cases use the single `now` read above.
        val nextStartTime = arguments.time?.let { Math.max(it.time, now) } ?: now
        val initialState = viewStateSubject.b()
        // The default start is two hours after that instant. For example, a requested time of now
        // − 1 h gives a start of now + 7,200,000 ms.
        viewStateSubject.a_(initialState.copy(
                startTime = TWO_HOURS + nextStartTime,
                isGuest = userService.isLoggedOut(),
                originPinSet = arguments.origin?.coordinate != null,
                originLocation = arguments.origin?.coordinate?.toLatLng(),
                originAddress = arguments.origin?.address,
                destinationPinSet = arguments.destination?.coordinate != null,
                destinationLocation = arguments.destination?.coordinate?.toLatLng(),
                destinationAddress = arguments.destination?.address,
                role = arguments.role ?: driveService.lastRole()
        ))
        // The "origin missing" prompt appears when either endpoint lacks a coordinate, not only
        // the origin.
        if (arguments.origin?.coordinate == null || arguments.destination?.coordinate == null)
            view.showOriginMissing()
        view.showRole(viewStateSubject.b().role)

        disposables.addAll(
                view.originMapMoves().c {
                    // Map moves update the origin until its pin is set, then the destination. Once
                    // both pins are set, moves change nothing.
                    if (!viewStateSubject.b().originPinSet) {
                        viewStateSubject.a_(viewStateSubject.b().copy(originLocation = it))
                    } else if (!viewStateSubject.b().destinationPinSet) {
                        viewStateSubject.a_(viewStateSubject.b().copy(destinationLocation = it))
                    }
                },
                view.destinationMapMoves()
                        .c(1000, TimeUnit.MILLISECONDS)
                        .a(mainScheduler)
                        .c(this::onLocationPicked),

                view.roleChanges().c {
                    viewStateSubject.a_(viewStateSubject.b().copy(role = it))
                },
                view.originConfirmClicks().c { observeOriginAddress() },
                view.destinationConfirmClicks().c { observeDestinationAddress() },
                view.originFieldClicks().c { onAddressesReady() },
                view.destinationFieldClicks()
                        .b { viewStates.e(1) }
                        .a { if (it.isGuest) view.showTimePicker() }
                        .a { !it.isGuest }
                        .b {
                            // A driver with no car model does not create a trip on this path. The
                            // flow goes to tracking and route selection instead.
                            if (it.role == TripRole.DAX && it.carModel.isEmpty()) {
                                view.timeChanges()
                                    .c { trackCreateRide() }
                                    .b { Observable.e<Result<Trip>>() }
                            } else {
                                // requestTrip needs origin, destination and a selected route to be
                                // present, or it throws.
                                requestTrip().b {
                                    view.showSearching()
                                }
                            }
                        }
                        .a(mainScheduler)
                        .c {
                            // A created trip is handed to the parent presenter for booking. A
                            // failure is only shown to the user.
                            when (it) {
                                is Result.Success -> onTripCreated(it.data)
                                is Result.Failure -> view.showError(it.throwable)
                            }
                        },
                view.timeFieldClicks()
                        .b { pickStartTime(viewStateSubject.b().startTime).w_() }
                        .c { viewStateSubject.a_(viewStateSubject.b().copy(startTime = it)) },
                view.submitClicks()
                        .c(1000, TimeUnit.MILLISECONDS)
                        .a(mainScheduler)
                        .c { trackCreateRide() },
                view.cancelClicks().c {
                    onMapPinConfirmed()
                },
                view.closeClicks().c {
                    showRouteSummary()
                },

                // Changes
                viewStates.e { it.originPinSet to it.destinationPinSet }
                        .g()
                        .c { (originSet, destinationSet) ->
                            showFloatingPin(originSet, destinationSet)
                            showPinHint(originSet, destinationSet)
                            showSubmitState(originSet, destinationSet)
                            showRouteButton(originSet, destinationSet)
                        },

                viewStates.e { it.originPinSet && it.destinationPinSet }
                        .g()
                        .c {
                            // Both pins set opens the route summary. Clearing either pin hides the
                            // searching state.
                            if (it) showRouteSummary()
                            else view.hideSearching()
                        },

                viewStates.e { it.originLocation.toOptional() }
                        .g()
                        .a { it.isSome() }.e { it.getOrThrow() }
                        .i { addressService.reverseGeocode(it).d() }
                        .a(mainScheduler)
                        .c { viewStateSubject.a_(viewStateSubject.b().copy(originAddress = it)) },

                viewStates.e { it.destinationLocation.toOptional() }
                        .g()
                        .a { it.isSome() }.e { it.getOrThrow() }
                        .i { addressService.reverseGeocode(it).d() }
                        .a(mainScheduler)
                        .c { viewStateSubject.a_(viewStateSubject.b().copy(destinationAddress = it)) },

                viewStates.e { Triple(it.originPinSet, it.originLocation, it.role) }
                        .g()
                        .c { (pinSet, pin, role) -> showRoleMarker(pinSet, pin, role) },

                viewStates.e { it.destinationPinSet to it.destinationLocation }
                        .g()
                        .c { (pinSet, pin) -> showPinLocation(pinSet, pin) },

                viewStates.e { it.originAddress ?: "" }
                        .g()
                        .c { view.showOriginAddress(it) },

                viewStates.e { it.destinationAddress ?: "" }
                        .g()
                        .c { view.showDestinationAddress(it) },

                viewStates.c { showStartTime(it.startTime) },

                viewStates.e { it.selectedRoute.toOptional() }
                        .g()
                        .c { if (it.isSome()) view.hideLoading() else view.showLoading() },

                viewStates.e { it.originPinSet to it.destinationPinSet }
                        .g()
                        .b(50, TimeUnit.MILLISECONDS)
                        .a(mainScheduler)
                        .c { (set1, set2) -> showFloatingHint(set1, set2) },

                viewStates.e { it.role to it.isGuest }
                        .g()
                        .c { (role, isGuest) -> updateRoleHint(role, isGuest) },

                viewStates.e { it.carModel }
                        .g()
                        .c { showCarModel(it) }
        )
        // The car model is only loaded for logged-in users. Only the first car's model is used,
        // and an empty car list leaves carModel as "".
        if (!userService.isLoggedOut()) {
            disposables += carRepository.get()
                .a { it.state == Repository.State.IDLE }
                .e { it.data }.b(Result.Success::class.java).e { it.data as List<Car> }
                .a { it.isNotEmpty() }.e { it[0].model }
                .c { viewStateSubject.a_(viewStateSubject.b().copy(carModel = it)) }
        }
        disposables += view.routeSelectionChanges().c { viewStateSubject.a_(viewStateSubject.b().copy(selectedRoute = it)) }
    }

    private fun trackCreateRide() {
        eventTracker.paymentTracker.trackEvent("CreateRide")
        view.showRouteSelection()
    }

    override fun detachView() {
        super.detachView()
        viewDisposable.a()
    }

    private fun requestTrip(): Observable<Result<Trip>> {
        val state = viewStateSubject.b()
        // The `!!` here throws if no origin has been picked.
        eventTracker.rideCreateTracker.trackRideCreated(state.role, state.originLocation!!)
        val originLocation = Address(state.originLocation!!.toCoordinate(), state.originAddress)
        val destinationLocation = Address(state.destinationLocation!!.toCoordinate(), state.destinationAddress)
        val startTime = Date(state.startTime)
        // A trip cannot be requested before a route is selected. The role saved here is what
        // lastRole() supplies when the arguments carry no role.
        return driveService.createTrip(originLocation, destinationLocation, startTime, state.role, state.selectedRoute!!)
                .a { driveService.saveLastRole(state.role) }
                .d()
    }

    private fun onTripCreated(trip: Trip) {
        view.showTripCreated()
        parentPresenter.bookTrip(trip)
    }

    /**
     * The picker starts at the current start time, and the chosen value comes back as epoch
     * milliseconds.
     */
    private fun pickStartTime(time: Long): k<Long> {
        val calendar = Calendar.getInstance().apply { timeInMillis = time }
        return view.observeTimeChanged(calendar).c { it.timeInMillis }
    }

    /**
     * Each call steps back one stage. It clears the destination pin first, then the origin pin
     * together with the whole destination. With neither set, it returns to the default state.
     */
    fun onMapPinConfirmed() {
        if (viewStateSubject.b().destinationPinSet) {
            viewStateSubject.a_(viewStateSubject.b().copy(destinationPinSet = false))
            // This relies on a set destination pin always having a location. onLocationPicked sets
            // both together.
            view.focusMap(viewStateSubject.b().destinationLocation!!)
        } else if (viewStateSubject.b().originPinSet) {
            viewStateSubject.a_(viewStateSubject.b().copy(
                    originPinSet = false,
                    destinationAddress = null,
                    destinationLocation = null
            ))
            // Clearing the origin also drops the destination, so both are picked again in order.
            view.focusMap(viewStateSubject.b().originLocation!!)
        } else {
            view.showDefaultState()
        }
    }

    /**
     * The first pick sets the origin and the second sets the destination.
     */
    private fun onLocationPicked(coordinates: LatLng) {
        when {
            !viewStateSubject.b().originPinSet -> {
                viewStateSubject.a_(viewStateSubject.b().copy(originLocation = coordinates, originPinSet = true))
                view.showOriginPinRequired()
            }
            // A pick after both pins are set throws IllegalStateException.
            viewStateSubject.b().destinationPinSet -> error("Shouldn't be here")
            else -> {
                viewStateSubject.a_(viewStateSubject.b().copy(destinationLocation = coordinates, destinationPinSet = true))
            }
        }
    }

    private fun showRouteSummary() {
        // Both locations must be non-null, otherwise this throws.
        val origin = viewStateSubject.b().originLocation!!.toCoordinate()
        val destination = viewStateSubject.b().destinationLocation!!.toCoordinate()
        view.showRouteSummary(Address(origin), Address(destination), viewStateSubject.b().selectedRoute)
    }

    private fun updateRoleHint(role: TripRole, isGuest: Boolean) {
        // Guests always get the passenger hint, even when the role is DAX.
        if (role == TripRole.DAX && !isGuest) view.showRoleDax()
        else view.showRolePax()
    }

    private fun showCarModel(model: String) {
        // The default empty model counts as blank and shows the prompt.
        if (model.isBlank()) view.showCarModelPrompt()
        else view.showCarModel(model)
    }

    private fun showSubmitState(originSet: Boolean, destinationSet: Boolean) {
        if (originSet && destinationSet) view.enableSubmit()
        else view.disableSubmit()
    }

    private fun observeOriginAddress() {
        // Re-picking the origin resets the destination completely, so it has to be chosen again
        // after the new origin.
        viewStateSubject.a_(viewStateSubject.b().copy(originPinSet = false, destinationAddress = null, destinationLocation = null, destinationPinSet = false))
        viewDisposable = view.observeOriginAddress(viewStateSubject.b().originAddress).d {
            view.focusMap(it)
        }
    }

    private fun observeDestinationAddress() {
        // Confirming the destination before the origin is set only marks the origin as set. The
        // destination lookup does not open.
        if (!viewStateSubject.b().originPinSet) {
            viewStateSubject.a_(viewStateSubject.b().copy(originPinSet = true))
            view.showOriginPinRequired()
        } else {
            viewStateSubject.a_(viewStateSubject.b().copy(destinationPinSet = false))
            // This replaces any earlier lookup held in viewDisposable, so only the latest one is
            // kept there.
            viewDisposable = view.observeDestinationAddress(viewStateSubject.b().destinationAddress).d {
                view.focusMap(it)
            }
        }
    }

    private fun onAddressesReady() {
        val state = viewStateSubject.b()
        // Origin and destination are swapped only when both pins are set. The pin flags stay as
        // they are, because both are already true.
        if (state.originPinSet && state.destinationPinSet) {
            viewStateSubject.a_(state.copy(
                    originAddress = state.destinationAddress,
                    originLocation = state.destinationLocation,

                    destinationAddress = state.originAddress,
                    destinationLocation = state.originLocation
            ))
            showRouteSummary()
        }
    }

    private fun showFloatingPin(originSet: Boolean, destinationSet: Boolean) {
        when {
            // The first unset pin decides which floating pin is shown: origin before destination.
            !originSet -> view.showOriginFloating()
            !destinationSet -> view.showDestinationFloating()
            else -> view.showBothFloating()
        }
    }

    private fun showFloatingHint(originSet: Boolean, destinationSet: Boolean) {
        if (!originSet) {
            view.showHint(R.string.drive_create_floating_hint_origin_title, R.string.drive_create_floating_hint_origin)
        } else if (!destinationSet) {
            view.showHint(R.string.drive_create_floating_hint_destination_title, R.string.drive_create_floating_hint_destination)
        } else {
            view.hideFloatingHint()
        }
    }

    private fun showRoleMarker(originPinSet: Boolean, pin: LatLng?, role: TripRole) {
        // A passenger's origin is drawn with the origin pin, and a driver's origin with the
        // destination pin. Any other role draws nothing.
        if (originPinSet && pin != null) {
            when (role) {
                TripRole.PAX -> view.showOriginPin(pin)
                TripRole.DAX -> view.showDestinationPin(pin)
                else -> {
                }
            }
        } else {
            view.hidePinLocation()
        }
    }

    private fun showPinLocation(pinSet: Boolean, pin: LatLng?) {
        // Both the flag and a location are needed to draw the pin. Otherwise it is hidden.
        if (pinSet && pin != null) {
            view.showPin(pin)
        } else {
            view.hidePin()
        }
    }

    private fun showPinHint(originPinSet: Boolean, destinationPinSet: Boolean) {
        if (!originPinSet) {
            view.showOriginGuestHint()
        } else if (!destinationPinSet) {
            view.showDestinationGuestHint()
        } else {
            view.showBothGuestHint()
        }
    }

    private fun showRouteButton(originPinSet: Boolean, destinationPinSet: Boolean) {
        if (originPinSet && destinationPinSet) view.showRouteEnabled()
        else view.hideRouteButton()
    }

    private fun showStartTime(time: Long) {
        view.showStartTime(time)
    }

    /**
     * The default startTime is computed when the object is created. attachView replaces it with
     * the clamped argument time plus two hours.
     */
    data class ViewState(
            val isGuest: Boolean = false,
            val role: TripRole = TripRole.PAX,
            val originAddress: String? = null,
            val originLocation: LatLng? = null,
            val originPinSet: Boolean = false,
            val destinationAddress: String? = null,
            val destinationLocation: LatLng? = null,
            val destinationPinSet: Boolean = false,
            val carModel: String = "",
            val routes: List<Route>? = null,
            val selectedRoute: Route? = null,
            val startTime: Long = System.currentTimeMillis() + TWO_HOURS)

    /**
     * Streams of user input and rendering calls used by the presenter. The pin-related calls
     * follow the origin-then-destination order kept in ViewState.
     */
    interface View2 : BasePresenter.View2 {

        val createTripArguments: DriveActivity.Arguments.CreateTrip

        fun showStartTime(time: Long)

        fun originMapMoves(): Observable<LatLng>

        fun destinationMapMoves(): Observable<LatLng>

        fun observeTimeChanged(time: Calendar): k<Calendar>

        fun showTimePicker()

        fun timeFieldClicks(): Observable<Unit>

        fun timeChanges(): k<Unit>

        fun focusMap(location: LatLng)

        fun originFieldClicks(): Observable<Unit>

        fun destinationFieldClicks(): Observable<Unit>

        fun cancelClicks(): Observable<Unit>

        fun closeClicks(): Observable<Unit>

        fun originConfirmClicks(): Observable<Unit>

        fun destinationConfirmClicks(): Observable<Unit>

        fun roleChanges(): Observable<TripRole>

        fun submitClicks(): Observable<Unit>

        fun observeDestinationAddress(address: String?): k<LatLng>

        fun observeOriginAddress(address: String?): k<LatLng>

        fun showError(throwable: Throwable)

        fun showRole(role: TripRole)

        fun showOriginAddress(address: String)

        fun showDestinationAddress(address: String)

        fun showOriginPin(location: LatLng)

        fun showDestinationPin(location: LatLng)

        fun showPin(location: LatLng)

        fun hidePin()

        fun showDefaultState()

        fun showSearching()

        fun hideSearching()

        fun showRouteSummary(start: Address, end: Address, route: Route?)

        fun showTripCreated()

        fun showOriginPinRequired()

        fun showOriginMissing()

        fun hidePinLocation()

        fun enableSubmit()

        fun disableSubmit()

        fun showLoading()

        fun hideLoading()

        fun routeSelectionChanges(): Observable<Route>

        fun showRouteSelection()

        fun showRouteEnabled()

        fun hideRouteButton()

        fun showCarModelPrompt()

        fun showCarModel(model: String)

        fun showOriginGuestHint()

        fun showDestinationGuestHint()

        fun showBothGuestHint()

        fun showOriginFloating()

        fun showDestinationFloating()

        fun showBothFloating()

        fun showRolePax()

        fun showRoleDax()

        fun showHint(titleRes: Int, messageRes: Int)

        fun hideFloatingHint()
    }
}
