/*
 * Presenter for editing one focused stop of a trip. It holds a StopOverviewState in a relay and
 * seeds it from the view on attach. Time and address clicks wait for a non-default state, open a
 * picker on the view, and write the result back through states.update. Separate relay
 * subscriptions push time, address and map changes to the view on the main thread. Saving reads
 * the current state once, stores the focused waypoint's time as a pickup time and shows the trip
 * map, while a new route moves any stored time to the newly focused address.
 */
package org.lorvalia.android.drive.stops

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import org.lorvalia.android.BasePresenter
import org.lorvalia.android.common.ViewStateRelay
import org.lorvalia.android.common.rx.mapOptional
import org.lorvalia.android.drive.model.Address
import org.lorvalia.android.drive.model.Route
import org.lorvalia.android.drive.model.TripMapModel
import org.lorvalia.android.drive.service.PreferredPickupTimesService
import java.util.Calendar
import java.util.Date

class StopOverviewScreenPresenter(
    private val preferredPickupTimesService: PreferredPickupTimesService
) : BasePresenter<StopOverviewScreenPresenter.View>() {

    interface View : BasePresenter.BaseView {

        fun observeSave(): Observable<Unit>

        fun timeClicks(): Observable<Unit>

        fun addressClicks(): Observable<Unit>

        fun routeSelected(): Observable<Route>

        fun pickTime(time: Calendar): Maybe<Calendar>

        fun pickAddress(address: Address, tripMap: TripMapModel): Maybe<Address>

        fun hideRouteSelection()

        fun updateTime(time: Date)

        fun updateWaypoint(address: Address)

        fun showTripMap(tripMap: TripMapModel)

        fun updateTripMap(map: TripMapModel)

        fun hideProgress()

        val state: StopOverviewState
    }


    companion object {
        /**
         * Used as a sentinel: observeStateChanges skips states equal to it, so a click before the
         * view's state arrives waits instead of acting on the empty default.
         */
        private val defaultState = StopOverviewState()
    }

    private val states = ViewStateRelay(defaultState)

    override fun attachView(view: View) {
        super.attachView(view)
        // Replaces the default with the view's state, which releases any click waiting in
        // observeStateChanges.
        states.update { view.state }

        // Each save reads the latest state once; the focused address is expected to be among the
        // waypoints, since first throws when none matches.
        view.observeSave()
                .flatMap { states.observable.take(1) }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { state ->
                    val waypoint = state.tripMap.tripWaypoints.first { it.address == state.address }
                    waypoint.time?.let { time -> preferredPickupTimesService.setPickupTime(state.address, time) }
                }
                .subscribe { view.showTripMap(it.tripMap) }
                .addTo(subscriptions)

        // The picker opens at the focused waypoint's current time, and a confirmed pick is stored
        // as a customised time on that waypoint.
        view.timeClicks()
                .flatMapMaybe { states.observeStateChanges() }
                .mapOptional { state -> state.tripMap.tripWaypoints.find { it.address == state.address }?.time }
                .flatMapMaybe {
                    view.pickTime(Calendar.getInstance().apply {
                        time = it
                    })
                }
                .subscribe { applyFocusWaypointTime(it.time) }
                .addTo(subscriptions)

        // The address picker gets the map without the focused waypoint, so only the other stops
        // are shown while choosing its replacement.
        view.addressClicks()
                .flatMapMaybe { states.observeStateChanges() }
                .flatMapMaybe { state ->
                    view.pickAddress(state.address, state.tripMap.copy(tripWaypoints = state.tripMap.tripWaypoints.filter { it.address != state.address }))
                }
                .subscribe { applyFocusWaypointAddress(it) }
                .addTo(subscriptions)

        // Pushes the focused waypoint's time only when it differs from the last value pushed.
        states.observable
                .mapOptional { state -> state.tripMap.tripWaypoints.find { it.address == state.address } }
                .mapOptional { it.time }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { view.updateTime(it) }
                .addTo(subscriptions)

        states.observable
                .mapOptional { it.address }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { view.updateWaypoint(it) }
                .addTo(subscriptions)

        // For example, a time edit keeps the addresses [A, B, C], so there is no redraw, while
        // replacing B with D gives [A, D, C] and redraws.
        states.observable
                .mapOptional { it.tripMap }
                // only redraw when the sequence of waypoint addresses changes
                .distinctUntilChanged { old, model ->
                    old.tripWaypoints.map { it.address } == model.tripWaypoints.map { it.address }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    view.hideProgress()
                    view.updateTripMap(it)
                }
                .addTo(subscriptions)

        // hideRouteSelection runs before distinctUntilChanged, so picking the same route again
        // still closes the selector but does not reapply the route.
        view.routeSelected()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { view.hideRouteSelection() }
                .distinctUntilChanged()
                .subscribe {
                    applyNewRoute(it)
                }
                .addTo(subscriptions)
    }

    /**
     * Completes with the first non-default state, or stays pending until one arrives.
     */
    private fun ViewStateRelay<StopOverviewState>.observeStateChanges(): Maybe<StopOverviewState> =
            observable.filter { it != defaultState }.take(1).firstElement()

    private fun applyNewRoute(route: Route) {
        states.update {
            // The waypoint that findCorrespondingWaypoint picks in the new route becomes the new
            // focus.
            val firstChangedAddress = findCorrespondingWaypoint(route.tripWaypoints, it.address).address
            val time = preferredPickupTimesService.getPickupTime(it.address)
            // Moves a stored time only when the focus changes address: if old focus A had 9:00 and
            // the new focus is B, B gets 9:00 and A's entry is removed.
            if (time != null && it.address != firstChangedAddress) {
                preferredPickupTimesService.setPickupTime(firstChangedAddress, time)
                preferredPickupTimesService.removePickupTime(it.address)
            }
            it.copy(
                    address = firstChangedAddress,
                    tripMap = it.tripMap.copy(
                            route = route,
                            tripWaypoints = preferredPickupTimesService.applyPickupTimes(route.tripWaypoints)
                    )
            )
        }
    }

    /**
     * Every waypoint with a matching address gets the date and is marked as customised, and the
     * others stay unchanged.
     */
    private fun TripMapModel.withWaypointTime(address: Address, date: Date) = copy(
            tripWaypoints = tripWaypoints.map {
                when (it.address) {
                    address -> it.copy(time = date, isTimeCustomised = true)
                    else -> it
                }
            }
    )

    private fun applyFocusWaypointTime(date: Date) {
        states.update {
            it.copy(tripMap = it.tripMap.withWaypointTime(it.address, date))
        }
    }

    private fun applyFocusWaypointAddress(address: Address) {
        // Waypoints are matched against the old focused address before the focus moves to the new
        // address, so later edits target the replaced stop.
        states.update { state ->
            val tripWaypoints = state.tripMap.tripWaypoints.map {
                when (it.address) {
                    state.address -> it.copy(address = address)
                    else -> it
                }
            }
            state.copy(
                    address = address,
                    tripMap = state.tripMap.copy(tripWaypoints = tripWaypoints)
            )
        }
    }
}
