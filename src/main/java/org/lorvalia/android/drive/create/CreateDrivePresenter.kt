/*
 * Runs the trip-creation screen by folding every view input into one immutable ViewState held in a
 * BehaviorSubject. Separate subscriptions on that state push only the changed slices back to the
 * view. attachView seeds the state from the activity arguments, wires every input and registers
 * each subscription; most handlers read the latest state with value!! and emit a changed copy.
 * Pins are placed origin first, then destination, and once both are set the route summary appears.
 * With a selected route, a destination-field click calls DriveService.createTrip and hands the
 * resulting Trip to the parent DrivePresenter.
 */
package org.lorvalia.android.drive.create

import com.google.android.gms.maps.model.LatLng
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposables
import io.reactivex.Maybe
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

/**
 * mainScheduler is where view-facing results are observed; the other collaborators are only called
 * from attachView's subscriptions, requestTrip and trackCreateRide.
 */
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
         * 2 × 60 × 60 × 1000 = 7,200,000 ms, added to the start time in attachView and in the
         * ViewState default.
         */
        private const val TWO_HOURS = 2 * 60 * 60 * 1000L
    }

    /**
     * Starts from a default ViewState, so value!! is non-null from construction onward; every
     * update emits a copy instead of mutating the current value.
     */
    private val viewStateSubject = BehaviorSubject.createDefault(ViewState())

    /**
     * Holds only the latest address-search subscription. It is not in disposables, so
     * observeOriginAddress and observeDestinationAddress dispose the previous one before replacing
     * it, and detachView disposes the last one.
     */
    private var viewDisposable = Disposables.empty()

    /**
     * Each subscriber first receives the current value from the BehaviorSubject, so every render
     * subscription paints once right after attach.
     */
    private val viewStates = viewStateSubject.observeOn(mainScheduler)

    override fun attachView(view: View2) {
        super.attachView(view)

        val now = System.currentTimeMillis()
        val arguments = view.createTripArguments
        // The start time is never earlier than now. For example, an argument time of 09:00 while
        // now is 12:00 gives 12:00, which becomes 14:00 with TWO_HOURS. A null time uses now
        // directly.
        val nextStartTime = arguments.time?.let { Math.max(it.time, now) } ?: now
        // Copies the existing value rather than a fresh ViewState, so fields not listed below,
        // such as carModel or selectedRoute, survive a second attach.
        val initialState = viewStateSubject.value!!
        viewStateSubject.onNext(initialState.copy(
                startTime = TWO_HOURS + nextStartTime,
                isGuest = userService.isLoggedOut(),
                originPinSet = arguments.origin?.coordinate != null,
                originLocation = arguments.origin?.coordinate?.toLatLng(),
                originAddress = arguments.origin?.address,
                destinationPinSet = arguments.destination?.coordinate != null,
                destinationLocation = arguments.destination?.coordinate?.toLatLng(),
                destinationAddress = arguments.destination?.address,
                role = arguments.role ?: driveService.getPreferredRole()
        ))
        // Shown when either endpoint lacks a coordinate, even if the other one has one.
        if (arguments.origin?.coordinate == null || arguments.destination?.coordinate == null)
            view.showOriginMissing()
        // Reads back the state just emitted, so the role is the argument's role or, when that is
        // null, DriveService's preferred role.
        view.showRole(viewStateSubject.value!!.role)

        // Every subscription here goes into disposables. The origin and destination location
        // streams are reverse-geocoded through switchMap, so a newer location cancels a pending
        // lookup and an older address cannot overwrite a newer one. Writing the address back
        // re-emits the state, but distinctUntilChanged on the location stops another lookup.
        // Destination map moves are throttled to the first one per second before reaching
        // onLocationPicked.
        disposables.addAll(
                view.originMapMoves().subscribe {
                    // Origin map moves follow whichever pin is still being placed: the origin
                    // while it is unset, then the destination. Once both are set, moves are
                    // ignored.
                    if (!viewStateSubject.value!!.originPinSet) {
                        viewStateSubject.onNext(viewStateSubject.value!!.copy(originLocation = it))
                    } else if (!viewStateSubject.value!!.destinationPinSet) {
                        viewStateSubject.onNext(viewStateSubject.value!!.copy(destinationLocation = it))
                    }
                },
                view.destinationMapMoves()
                        .throttleFirst(1000, TimeUnit.MILLISECONDS)
                        .observeOn(mainScheduler)
                        .subscribe(this::onLocationPicked),

                view.roleChanges().subscribe {
                    // Only updates state; the role-marker and role-hint subscriptions below redraw
                    // from it.
                    viewStateSubject.onNext(viewStateSubject.value!!.copy(role = it))
                },
                view.originConfirmClicks().subscribe { observeOriginAddress() },
                view.destinationConfirmClicks().subscribe { observeDestinationAddress() },
                view.originFieldClicks().subscribe { onAddressesReady() },
                view.destinationFieldClicks()
                        .flatMap { viewStates.take(1) }
                        .doOnNext { if (it.isGuest) view.showTimePicker() }
                        .filter { !it.isGuest }
                        .flatMap {
                            // Guests were already shown the time picker and filtered out just
                            // above. For TripRole.DAX with an empty car model, the chain waits for
                            // one timeChanges emission, tracks it and opens route selection, but
                            // emits no Result. Without a selected route nothing is emitted.
                            // Otherwise a trip is requested.
                            if (it.role == TripRole.DAX && it.carModel.isEmpty()) {
                                view.timeChanges()
                                    .doOnSuccess { trackCreateRide() }
                                    .flatMapObservable { Observable.empty<Result<Trip>>() }
                            } else if (it.selectedRoute == null) {
                                // No route is selected yet, so there is nothing to request.
                                Observable.empty<Result<Trip>>()
                            } else {
                                // requestTrip runs eagerly while flatMap maps this item, so its
                                // tracking call and state snapshot happen before showSearching
                                // fires on subscribe.
                                requestTrip().doOnSubscribe {
                                    view.showSearching()
                                }
                            }
                        }
                        .observeOn(mainScheduler)
                        .subscribe {
                            // A failure delivered as a Result.Failure value is shown without
                            // ending the click stream, so later clicks still work.
                            when (it) {
                                is Result.Success -> onTripCreated(it.data)
                                is Result.Failure -> view.showError(it.throwable)
                            }
                        },
                view.timeFieldClicks()
                        .flatMap { pickStartTime(viewStateSubject.value!!.startTime).toObservable() }
                        .subscribe { viewStateSubject.onNext(viewStateSubject.value!!.copy(startTime = it)) },
                view.submitClicks()
                        .throttleFirst(1000, TimeUnit.MILLISECONDS)
                        .observeOn(mainScheduler)
                        .subscribe { trackCreateRide() },
                view.cancelClicks().subscribe {
                    // Steps back one pin stage; see onMapPinConfirmed.
                    onMapPinConfirmed()
                },
                view.closeClicks().subscribe {
                    // showRouteSummary dereferences both locations with !!, so this expects both
                    // to be set.
                    showRouteSummary()
                },

                // Changes
                viewStates.map { it.originPinSet to it.destinationPinSet }
                        .distinctUntilChanged()
                        .subscribe { (originSet, destinationSet) ->
                            showFloatingPin(originSet, destinationSet)
                            // The pin-flag pair drives four renderers; distinctUntilChanged means
                            // they run only when a flag flips, not on address, time or route
                            // updates.
                            showPinHint(originSet, destinationSet)
                            showSubmitState(originSet, destinationSet)
                            showRouteButton(originSet, destinationSet)
                        },

                viewStates.map { it.originPinSet && it.destinationPinSet }
                        .distinctUntilChanged()
                        .subscribe {
                            // Both pins set shows the summary, and any other combination hides the
                            // searching indicator. Because showRouteSummary uses !!, this depends
                            // on each pin flag being true only while its location is set.
                            if (it) showRouteSummary()
                            else view.hideSearching()
                        },

                viewStates.map { it.originLocation.toOptional() }
                        .distinctUntilChanged()
                        .filter { it.isSome }.map { it.getOrThrow() }
                        .switchMap { addressService.reverseGeocode(it).toObservable() }
                        .observeOn(mainScheduler)
                        .subscribe { viewStateSubject.onNext(viewStateSubject.value!!.copy(originAddress = it)) },

                viewStates.map { it.destinationLocation.toOptional() }
                        .distinctUntilChanged()
                        .filter { it.isSome }.map { it.getOrThrow() }
                        .switchMap { addressService.reverseGeocode(it).toObservable() }
                        .observeOn(mainScheduler)
                        .subscribe { viewStateSubject.onNext(viewStateSubject.value!!.copy(destinationAddress = it)) },

                viewStates.map { Triple(it.originPinSet, it.originLocation, it.role) }
                        .distinctUntilChanged()
                        .subscribe { (pinSet, pin, role) -> showRoleMarker(pinSet, pin, role) },

                viewStates.map { it.destinationPinSet to it.destinationLocation }
                        .distinctUntilChanged()
                        .subscribe { (pinSet, pin) -> showPinLocation(pinSet, pin) },

                viewStates.map { it.originAddress ?: "" }
                        .distinctUntilChanged()
                        .subscribe { view.showOriginAddress(it) },

                viewStates.map { it.destinationAddress ?: "" }
                        .distinctUntilChanged()
                        .subscribe { view.showDestinationAddress(it) },

                viewStates.subscribe { showStartTime(it.startTime) },

                viewStates.map { it.selectedRoute.toOptional() }
                        .distinctUntilChanged()
                        .subscribe { if (it.isSome) view.hideLoading() else view.showLoading() },

                viewStates.map { it.originPinSet to it.destinationPinSet }
                        .distinctUntilChanged()
                        .debounce(50, TimeUnit.MILLISECONDS)
                        .observeOn(mainScheduler)
                        .subscribe { (set1, set2) -> showFloatingHint(set1, set2) },

                viewStates.map { it.role to it.isGuest }
                        .distinctUntilChanged()
                        .subscribe { (role, isGuest) -> updateRoleHint(role, isGuest) },

                viewStates.map { it.carModel }
                        .distinctUntilChanged()
                        .subscribe { showCarModel(it) }
        )
        // Loaded only for logged-in users, matching isGuest. The first car of an idle, successful,
        // non-empty result becomes carModel, which the TripRole.DAX branch above checks.
        if (!userService.isLoggedOut()) {
            disposables += carRepository.observeData()
                .filter { it.state == Repository.State.IDLE }
                .map { it.data }.ofType(Result.Success::class.java).map { it.data as List<Car> }
                .filter { it.isNotEmpty() }.map { it[0].model }
                .subscribe { viewStateSubject.onNext(viewStateSubject.value!!.copy(carModel = it)) }
        }
        // A selected route unlocks requestTrip in the destination-field flow and hides the loading
        // indicator through the selectedRoute subscription.
        disposables += view.routeSelectionChanges().subscribe { viewStateSubject.onNext(viewStateSubject.value!!.copy(selectedRoute = it)) }
    }

    /**
     * Reached from submit clicks and from the TripRole.DAX branch after a time change. It logs the
     * event, then opens route selection.
     */
    private fun trackCreateRide() {
        eventTracker.settingsTracker.trackCarView("CreateRide")
        view.showRouteSelection()
    }

    /**
     * viewDisposable is kept outside disposables, so it is disposed here explicitly.
     */
    override fun detachView() {
        super.detachView()
        viewDisposable.dispose()
    }

    /**
     * Reads originLocation, destinationLocation and selectedRoute with !!, so all three must be
     * set. The Single becomes an Observable so it can be flatMapped into the click stream.
     */
    private fun requestTrip(): Observable<Result<Trip>> {
        val state = viewStateSubject.value!!
        // Tracked before the request, so the event is logged even when creation fails.
        eventTracker.rideCreateTracker.trackRideCreated(state.role, state.originLocation!!)
        val originLocation = Address(state.originLocation!!.toCoordinate(), state.originAddress)
        val destinationLocation = Address(state.destinationLocation!!.toCoordinate(), state.destinationAddress)
        // Epoch milliseconds, as set in attachView or by the time picker.
        val startTime = Date(state.startTime)
        // The role is saved as preferred only when creation succeeds.
        return driveService.createTrip(originLocation, destinationLocation, startTime, state.role, state.selectedRoute!!)
                .doOnSuccess { driveService.setPreferredRole(state.role) }
                .toObservable()
    }

    /**
     * Confirms to the user first, then passes the trip to the parent presenter's bookTrip.
     */
    private fun onTripCreated(trip: Trip) {
        view.showTripCreated()
        parentPresenter.bookTrip(trip)
    }

    /**
     * Seeds the picker with the current start time. An empty Maybe emits nothing through the
     * flatMap, so startTime keeps its value.
     */
    private fun pickStartTime(time: Long): Maybe<Long> {
        val calendar = Calendar.getInstance().apply { timeInMillis = time }
        return view.observeTimeChanged(calendar).map { it.timeInMillis }
    }

    /**
     * Undoes the most recent pin. With the destination pinned, it unpins it and refocuses the map
     * there. With only the origin pinned, it unpins the origin and clears the destination location
     * and address. With neither, the view resets.
     */
    fun onMapPinConfirmed() {
        if (viewStateSubject.value!!.destinationPinSet) {
            viewStateSubject.onNext(viewStateSubject.value!!.copy(destinationPinSet = false))
            // value already holds the new state after onNext; that copy leaves destinationLocation
            // as it was, so the map returns to the unpinned destination.
            view.focusMap(viewStateSubject.value!!.destinationLocation!!)
        } else if (viewStateSubject.value!!.originPinSet) {
            viewStateSubject.onNext(viewStateSubject.value!!.copy(
                    originPinSet = false,
                    destinationAddress = null,
                    destinationLocation = null
            ))
            view.focusMap(viewStateSubject.value!!.originLocation!!)
        } else {
            view.showDefaultState()
        }
    }

    /**
     * Receives throttled destination moves. The first pick fixes the origin, and the next fixes
     * the destination. A pick while both are set throws IllegalStateException from error() inside
     * the subscriber.
     */
    private fun onLocationPicked(coordinates: LatLng) {
        when {
            !viewStateSubject.value!!.originPinSet -> {
                viewStateSubject.onNext(viewStateSubject.value!!.copy(originLocation = coordinates, originPinSet = true))
                view.showOriginPinRequired()
            }
            viewStateSubject.value!!.destinationPinSet -> error("Shouldn't be here")
            else -> {
                viewStateSubject.onNext(viewStateSubject.value!!.copy(destinationLocation = coordinates, destinationPinSet = true))
            }
        }
    }

    /**
     * Addresses here carry coordinates only, and the selected route is passed as is, possibly
     * null.
     */
    private fun showRouteSummary() {
        val origin = viewStateSubject.value!!.originLocation!!.toCoordinate()
        val destination = viewStateSubject.value!!.destinationLocation!!.toCoordinate()
        view.showRouteSummary(Address(origin), Address(destination), viewStateSubject.value!!.selectedRoute)
    }

    /**
     * The DAX hint needs a logged-in user; guests see the PAX hint whatever the role.
     */
    private fun updateRoleHint(role: TripRole, isGuest: Boolean) {
        if (role == TripRole.DAX && !isGuest) view.showRoleDax()
        else view.showRolePax()
    }

    /**
     * Blank covers the empty default, so a user with no loaded car sees the prompt.
     */
    private fun showCarModel(model: String) {
        if (model.isBlank()) view.showCarModelPrompt()
        else view.showCarModel(model)
    }

    private fun showSubmitState(originSet: Boolean, destinationSet: Boolean) {
        if (originSet && destinationSet) view.enableSubmit()
        else view.disableSubmit()
    }

    /**
     * Reopens origin entry by clearing both pins and the destination, then starts a new search
     * seeded with the current origin address. Each found location only refocuses the map.
     */
    private fun observeOriginAddress() {
        viewStateSubject.onNext(viewStateSubject.value!!.copy(originPinSet = false, destinationAddress = null, destinationLocation = null, destinationPinSet = false))
        viewDisposable.dispose()
        viewDisposable = view.observeOriginAddress(viewStateSubject.value!!.originAddress).subscribe {
            view.focusMap(it)
        }
    }

    /**
     * If the origin is not pinned yet, this pins the origin and stops. Otherwise it unpins the
     * destination and opens a destination address search seeded with its current text.
     */
    private fun observeDestinationAddress() {
        if (!viewStateSubject.value!!.originPinSet) {
            viewStateSubject.onNext(viewStateSubject.value!!.copy(originPinSet = true))
            view.showOriginPinRequired()
        } else {
            viewStateSubject.onNext(viewStateSubject.value!!.copy(destinationPinSet = false))
            viewDisposable.dispose()
            viewDisposable = view.observeDestinationAddress(viewStateSubject.value!!.destinationAddress).subscribe {
                view.focusMap(it)
            }
        }
    }

    /**
     * Swaps the endpoints when both are pinned, so A→B becomes B→A. Pin flags and selectedRoute
     * stay as they were, and the summary is redrawn from the swapped state. With either pin unset,
     * nothing happens.
     */
    private fun onAddressesReady() {
        val state = viewStateSubject.value!!
        if (state.originPinSet && state.destinationPinSet) {
            viewStateSubject.onNext(state.copy(
                    originAddress = state.destinationAddress,
                    originLocation = state.destinationLocation,

                    destinationAddress = state.originAddress,
                    destinationLocation = state.originLocation
            ))
            showRouteSummary()
        }
    }

    /**
     * Uses the same three-way order as showFloatingHint and showPinHint: origin first, then
     * destination, then both.
     */
    private fun showFloatingPin(originSet: Boolean, destinationSet: Boolean) {
        when {
            !originSet -> view.showOriginFloating()
            !destinationSet -> view.showDestinationFloating()
            else -> view.showBothFloating()
        }
    }

    /**
     * Arrives debounced by 50 ms, so rapid flag flips settle before the hint changes.
     */
    private fun showFloatingHint(originSet: Boolean, destinationSet: Boolean) {
        if (!originSet) {
            view.showHint(R.string.drive_create_floating_hint_origin_title, R.string.drive_create_floating_hint_origin)
        } else if (!destinationSet) {
            view.showHint(R.string.drive_create_floating_hint_destination_title, R.string.drive_create_floating_hint_destination)
        } else {
            view.hideFloatingHint()
        }
    }

    /**
     * The origin marker depends on role: PAX uses showOriginPin and DAX uses showDestinationPin,
     * both at the origin location. Any other role draws nothing and hides nothing.
     */
    private fun showRoleMarker(originPinSet: Boolean, pin: LatLng?, role: TripRole) {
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

    /**
     * Shows the destination pin; it is hidden when the flag is false or the location is null.
     */
    private fun showPinLocation(pinSet: Boolean, pin: LatLng?) {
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

    /**
     * Runs on every state emission, since its subscription has no distinctUntilChanged.
     */
    private fun showStartTime(time: Long) {
        view.showStartTime(time)
    }

    /**
     * The startTime default is evaluated each time an instance is constructed, giving creation
     * time plus TWO_HOURS; attachView overwrites it.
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
     * Observable inputs stay subscribed for the whole attach, while each Maybe answers a single
     * request with at most one value.
     */
    interface View2 : BasePresenter.View2 {

        /**
         * Read once per attachView to seed the initial state.
         */
        val createTripArguments: DriveActivity.Arguments.CreateTrip

        fun showStartTime(time: Long)

        fun originMapMoves(): Observable<LatLng>

        fun destinationMapMoves(): Observable<LatLng>

        /**
         * Receives the current start time and emits at most one chosen Calendar.
         */
        fun observeTimeChanged(time: Calendar): Maybe<Calendar>

        fun showTimePicker()

        fun timeFieldClicks(): Observable<Unit>

        /**
         * Used only by the TripRole.DAX branch with an empty car model.
         */
        fun timeChanges(): Maybe<Unit>

        fun focusMap(location: LatLng)

        fun originFieldClicks(): Observable<Unit>

        fun destinationFieldClicks(): Observable<Unit>

        fun cancelClicks(): Observable<Unit>

        fun closeClicks(): Observable<Unit>

        fun originConfirmClicks(): Observable<Unit>

        fun destinationConfirmClicks(): Observable<Unit>

        fun roleChanges(): Observable<TripRole>

        fun submitClicks(): Observable<Unit>

        /**
         * Seeded with the current destination text; the emitted LatLng only refocuses the map.
         */
        fun observeDestinationAddress(address: String?): Maybe<LatLng>

        /**
         * Seeded with the current origin text; the emitted LatLng only refocuses the map.
         */
        fun observeOriginAddress(address: String?): Maybe<LatLng>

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

        /**
         * route is nullable because the summary can be shown before any route is selected.
         */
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

        /**
         * Both arguments are string resource ids, not literal text.
         */
        fun showHint(titleRes: Int, messageRes: Int)

        fun hideFloatingHint()
    }
}
