/*
 * Holds the ride being edited as an immutable Trip in currentTrip and wires every view event
 * stream in attachView to replace it with an updated copy, then redraw the affected view parts.
 * Picker and dialog calls return Maybe values, so a completion without a value leaves the trip
 * unchanged. Back clicks compare currentTrip with the snapshot in originalTrip to decide whether a
 * discard confirmation is needed. Done clicks read the car list from CarRepository once, then
 * either send a DAX trip without cars to car settings or save through DriveService and broadcast
 * TripUpdated.
 */
package org.lorvalia.android.drive.edit

import com.google.android.gms.maps.model.LatLng
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.plusAssign
import java.util.Calendar
import java.util.Date
import org.lorvalia.android.BasePresenter
import org.lorvalia.android.analytics.AnalyticsTracker
import org.lorvalia.android.common.Result
import org.lorvalia.android.common.extension.applyDate
import org.lorvalia.android.common.extension.toLatLng
import org.lorvalia.android.common.map.route.define.DefineRouteHelperPresenter
import org.lorvalia.android.common.map.route.define.DefineRouteHelperPresenter.DefineRouteState.DESTINATION
import org.lorvalia.android.common.map.route.define.DefineRouteHelperPresenter.DefineRouteState.ORIGIN
import org.lorvalia.android.common.repository.Repository
import org.lorvalia.android.common.repository.store.AppState
import org.lorvalia.android.common.repository.store.StateRelay
import org.lorvalia.android.drive.model.Address
import org.lorvalia.android.drive.model.Route
import org.lorvalia.android.drive.model.Trip
import org.lorvalia.android.drive.model.TripRole
import org.lorvalia.android.drive.model.TripRole.DAX
import org.lorvalia.android.drive.model.TripRole.PAX
import org.lorvalia.android.drive.route.DefineRouteScreenActivity
import org.lorvalia.android.drive.service.DriveService
import org.lorvalia.android.settings.car.data.Car
import org.lorvalia.android.settings.car.data.CarRepository

class EditRideScreenPresenter(private val eventManager: StateRelay,
                              private val eventTracker: AnalyticsTracker,
                              private val driveService: DriveService,
                              private val carRepository: CarRepository,
                              private val mainScheduler: Scheduler) : BasePresenter<EditRideScreenPresenter.View>() {
    /**
     * Never mutated in place: each edit assigns a new copy(), so the back handler's comparison
     * sees every change through Trip's equals.
     */
    private lateinit var currentTrip: Trip
    /**
     * Snapshot taken once in loadTrip; only the back handler reads it.
     */
    private lateinit var originalTrip: Trip
    private var disposable: Disposable? = null

    override fun attachView(view: View) {
        super.attachView(view)
        // Must run before the subscriptions and showRouteOnMap, which read the lateinit
        // currentTrip and would throw UninitializedPropertyAccessException otherwise.
        loadTrip()
        showRouteOnMap()
        // Only the route field changes here; refreshRouteDisplay runs in doOnNext, before the new
        // route is stored.
        disposables += view.routeSelectionChanges().doOnNext { view.refreshRouteDisplay() }.subscribe { route ->
            currentTrip = currentTrip.copy(route = route)
        }
        // Unsaved changes have to be confirmed before leaving the screen
        disposables += view.backClicks()
                .flatMap {
                    // If anything differs, finish waits on the discard dialog's Maybe; an empty
                    // completion makes an empty inner Observable, so nothing reaches finish and
                    // the screen stays open.
                    if (originalTrip != currentTrip) view.discardDialogClicks().toObservable()
                    else Observable.just(Unit)
                }
                .subscribe { view.finish() }
        // Shows the first car's model; an empty list is filtered out, so no name is shown and
        // later repository updates can still refresh it.
        disposables += loadCars().filter { it.isNotEmpty() }.map { it[0].model }.subscribe { view.showCarName(it) }

        disposables += view.dateClicks()
                .flatMapMaybe {
                    val now = Calendar.getInstance().apply { timeInMillis = System.currentTimeMillis() }
                    val initialState = Calendar.getInstance().applyDate(currentTrip.time)
                    view.pickDate(initialState, now)
                }
                .subscribe {
                    // Calendar.time is a Date; the date picker and the time picker both overwrite
                    // the whole trip time.
                    currentTrip = currentTrip.copy(time = it.time)
                    view.showTime(it.time)
                }
        disposables += view.carClicks().subscribe {
            trackCarClick()
        }
        disposables += view.timeClicks()
                .flatMapMaybe {
                    // The time picker starts from the trip's current time, so a date chosen
                    // earlier is carried into the initial Calendar.
                    val initialState = Calendar.getInstance().applyDate(currentTrip.time)
                    view.pickTime(initialState)
                }
                .subscribe {
                    currentTrip = currentTrip.copy(time = it.time)
                    view.showTime(it.time)
                }

        disposables += view.roleClicks()
                .map { if (currentTrip.role == PAX) DAX else PAX }
                .subscribe { role ->
                    currentTrip = currentTrip.copy(role = role)
                    showRoleState(currentTrip.role)
                }

        // ORIGIN tells the route picker which end is editable; the result replaces origin,
        // destination and route together, since moving one end can change the route.
        disposables += view.originClicks().flatMapMaybe {
            view.pickRoute(currentTrip.origin, currentTrip.destination, currentTrip.role, ORIGIN)
        }.subscribe { (origin, destination, route) ->
            currentTrip = currentTrip.copy(origin = origin, destination = destination, route = route)
            // Addresses are expected to be non-null; !! throws NullPointerException otherwise.
            view.showOriginAddress(origin.address!!)
            view.showDestinationAddress(destination.address!!)
            showTripState(currentTrip)
            // Runs after showTripState, whose clearMap and clearRouteLine calls come first, so the
            // route is drawn on the cleared map.
            showRouteOnMap()
        }

        disposables += view.destinationClicks().flatMapMaybe {
            view.pickRoute(currentTrip.origin, currentTrip.destination, currentTrip.role, DESTINATION)
        }.subscribe { (origin, destination, route) ->
            currentTrip = currentTrip.copy(origin = origin, destination = destination, route = route)
            view.showOriginAddress(origin.address!!)
            view.showDestinationAddress(destination.address!!)
            showTripState(currentTrip)
            showRouteOnMap()
        }

        // Swaps the two ends but keeps currentTrip.route as it was.
        disposables += view.swapClicks().subscribe {
            val tmpOrigin = currentTrip.origin
            val tmpDestination = currentTrip.destination
            currentTrip = currentTrip.copy(origin = tmpDestination, destination = tmpOrigin)
            view.showOriginAddress(currentTrip.origin.address!!)
            view.showDestinationAddress(currentTrip.destination.address!!)
            showTripState(currentTrip)
            showRouteOnMap()
        }

        // A driver without any car is sent to the car settings instead of saving
        disposables += view.doneClicks()
                .doOnNext { view.showDoneProgress() }
                .flatMap {
                    // take(1) makes each done click use a single car-list snapshot and lets the
                    // inner stream complete, so later repository emissions cannot trigger another
                    // save.
                    loadCars().take(1).flatMap { cars ->
                        val isEmptyCars = cars.isEmpty()
                        // Example: role DAX with an empty list shows the warning and saves
                        // nothing; PAX, or DAX with at least one car, goes to updateTrip.
                        if (currentTrip.role == DAX && isEmptyCars) {
                            view.showNoPassengersWarning()
                            view.passengerWarningClicks().doOnSuccess {
                                trackCarClick()
                            }.flatMapObservable { Observable.empty<Result<Trip>>() }
                        } else driveService.updateTrip(currentTrip).toObservable()
                    }
                }
                .observeOn(mainScheduler)
                .doOnNext { eventTracker.onTripListed(currentTrip) }
                .subscribe { result ->
                    when (result) {
                        is Result.Success -> {
                            // Broadcasts the trip id so other listeners of StateRelay can react to
                            // the update.
                            eventManager.emit(AppState.TripUpdated(currentTrip.id))
                            view.onTripSaved()
                        }
                        is Result.Failure -> view.showError(result.throwable)
                    }
                }
    }

    private fun loadTrip() {
        currentTrip = view.trip
        // The snapshot later compared in the back handler.
        originalTrip = currentTrip.copy()
        showTripDetails(currentTrip)
        showTripState(currentTrip)
    }

    /**
     * hideRoute first, so the previous route is removed before the current one is drawn.
     */
    private fun showRouteOnMap() {
        with(view) {
            hideRoute()
            showRoute(currentTrip.origin, currentTrip.destination, currentTrip.route)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun loadCars(): Observable<List<Car>> {
        return carRepository
                .observeData()
                .observeOn(mainScheduler)
                .filter { it.state == Repository.State.IDLE }
                .map { it.data }
                .ofType(Result.Success::class.java)
                .map { it.data as List<Car> }
    }

    /**
     * Shows one control set and hides the other, so the two sets are never visible at once.
     */
    private fun showRoleState(role: TripRole) {
        when (role) {
            PAX -> {
                view.showPaxControls()
                view.hideDaxControls()
            }
            DAX -> {
                view.showDaxControls()
                view.hidePaxControls()
            }
        }
    }

    /**
     * Clears the map before drawing markers; the origin marker style depends on the trip's role,
     * and the destination marker is the same for both roles.
     */
    private fun showTripState(trip: Trip) {
        with(view) {
            clearMap()
            clearRouteLine()
            when (trip.role) {
                DAX -> showDaxOriginMarker(trip.origin.coordinate.toLatLng())
                PAX -> showPaxOriginMarker(trip.origin.coordinate.toLatLng())
            }
            showDestinationMarker(trip.destination.coordinate.toLatLng())
        }
    }

    override fun detachView() {
        super.detachView()
        disposable?.dispose()
    }

    /**
     * Initial render only, called from loadTrip; later edits update individual fields instead.
     */
    private fun showTripDetails(trip: Trip) {
        with(view) {
            showRoleState(trip.role)
            moveCameraToOrigin(trip.origin.coordinate.toLatLng())
            showTime(trip.time)
            showOriginAddress(trip.origin.address!!)
            showDestinationAddress(trip.destination.address!!)
        }
    }

    /**
     * Shared by car clicks and the no-car warning: logs the click with the "EditRide" label, then
     * opens car settings.
     */
    private fun trackCarClick() {
        eventTracker.settingsTracker.trackCarClick("EditRide")
        view.openCarSettings()
    }

    /**
     * Repeated user actions are Observables; pickers and dialogs return Maybe, where completing
     * without a value leads to no change in the presenter.
     */
    interface View : BasePresenter.View {
        val trip: Trip

        fun moveCameraToOrigin(location: LatLng)

        fun pickDate(initialState: Calendar, now: Calendar): Maybe<Calendar>

        fun showTime(departureTime: Date)

        fun pickTime(initialState: Calendar): Maybe<Calendar>

        fun showOriginAddress(address: String)

        fun showDestinationAddress(address: String)

        fun showRoute(origin: Address, destination: Address, route: Route)

        fun showPaxOriginMarker(location: LatLng)

        fun showDaxOriginMarker(location: LatLng)

        fun showDestinationMarker(location: LatLng)

        fun showCarName(name: String)

        fun originClicks(): Observable<Unit>

        fun roleClicks(): Observable<Unit>

        fun dateClicks(): Observable<Unit>

        fun timeClicks(): Observable<Unit>

        fun carClicks(): Observable<Unit>

        fun swapClicks(): Observable<Unit>

        fun routeSelectionChanges(): Observable<Route>

        fun doneClicks(): Observable<Unit>

        fun destinationClicks(): Observable<Unit>

        fun backClicks(): Observable<Unit>

        fun discardDialogClicks(): Maybe<Unit>

        fun onTripSaved()

        fun showPaxControls()

        fun showDaxControls()

        fun hidePaxControls()

        fun hideDaxControls()

        fun pickRoute(origin: Address, destination: Address, role: TripRole, editableEnd: DefineRouteHelperPresenter.DefineRouteState): Maybe<DefineRouteScreenActivity.Result>

        fun showError(throwable: Throwable)

        fun showDoneProgress()

        fun showNoPassengersWarning()

        fun passengerWarningClicks(): Maybe<Unit>

        fun finish()

        fun openCarSettings()

        fun clearRouteLine()

        fun clearMap()

        fun hideRoute()

        fun refreshRouteDisplay()
    }
}
