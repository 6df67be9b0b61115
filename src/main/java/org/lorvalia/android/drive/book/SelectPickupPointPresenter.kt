/*
 * Drives a pickup-point picker. On attach it renders the summary from the view's model, selects
 * the model's initial point and then reacts to the view's actions. Each selection goes through
 * selectPoint, which shows the address, price, optional time, optional route and map center.
 * selectedPoint is the shared state that Confirm and Back read.
 */
package org.lorvalia.android.drive.book

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import java.util.Date
import org.lorvalia.android.BasePresenter
import org.lorvalia.android.drive.book.service.GeocodeCache
import org.lorvalia.android.drive.model.Address
import org.lorvalia.android.drive.model.Coordinate
import org.lorvalia.android.drive.model.PickupPoint
import org.lorvalia.android.drive.model.Route

class SelectPickupPointPresenter(private val adjustedLocationsService: GeocodeCache) : BasePresenter<SelectPickupPointPresenter.SelectPickupPointView>() {

    /**
     * Set in attachView before actions are subscribed, so Confirm and Back never read it
     * uninitialized.
     */
    private lateinit var selectedPoint: PickupPoint
    /**
     * Holds only the pending address lookup, so a new selection can cancel it without touching the
     * action subscriptions.
     */
    private val disposables = CompositeDisposable()

    override fun attachView(view: SelectPickupPointView) {
        super.attachView(view)
        val model = view.model
        view.showSummary(model.route, model.selectedPoint, model.daxOrigin, model.daxDestination, model.pickupPoints, model.paxOrigin)
        // The isInitialized guard in selectPoint lets this first call through.
        selectPoint(model.selectedPoint)
        view.actions
                .subscribe { action ->
                    when (action) {
                        is SelectPickupPointAction.PointSelected -> selectPoint(action.point)
                        SelectPickupPointAction.Confirm -> view.showPickupPoint(selectedPoint)
                        SelectPickupPointAction.Back -> {
                            // A changed selection is only dropped after the discard dialog is confirmed
                            if (selectedPoint != model.selectedPoint) {
                                // The screen finishes only if the Maybe emits; if it completes
                                // empty, the screen stays open with the changed selection.
                                compositeDisposable += view.observeDiscardDialog().subscribe { view.finish() }
                            } else {
                                view.finish()
                            }
                        }
                    }
                }.let { compositeDisposable += it }
    }

    private fun selectPoint(point: PickupPoint) {
        // Reselecting the current point is ignored, so no lookup or redraw is repeated.
        if (::selectedPoint.isInitialized && selectedPoint == point) return
        selectedPoint = point
        loadAddress(selectedPoint.location)
        view.showPrice(selectedPoint.grossPrice.formatted)
        val time = selectedPoint.time
        if (time != null) view.showTime(time)
        val paxOrigin = view.model.paxOrigin
        if (paxOrigin != null) {
            // The route has two points, from paxOrigin to the chosen point.
            val coordinates = listOf(paxOrigin, selectedPoint.location.coordinate)
            view.showRoute(Route(coordinates))
        }
        view.showMapCenter(selectedPoint.location.coordinate)
    }

    private fun loadAddress(address: Address) {
        // Cancels a lookup still pending for the previous point, so its late result cannot
        // overwrite this point's address.
        disposables.clear()
        // Uses the point's own address text first, then the cached address for its coordinate, and
        // looks up asynchronously only when both are null.
        val syncAddress = address.address ?: adjustedLocationsService.getCachedAddress(address.coordinate)
        if (syncAddress != null) {
            view.showAddress(syncAddress)
        } else {
            adjustedLocationsService.lookupAddress(address.coordinate)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { view.showAddress(it) }
                    .let {
                        disposables += it
                        compositeDisposable += it
                    }
        }
    }

    interface SelectPickupPointView : BasePresenter.BaseView {
        fun showSummary(route: Route, pickupPoint: PickupPoint, daxOrigin: Coordinate, daxDestination: Coordinate, pickupPoints: List<PickupPoint>, paxOrigin: Coordinate?)
        fun observeDiscardDialog(): io.reactivex.Maybe<Unit>

        fun showRoute(route: Route)
        fun showAddress(address: String)
        fun showTime(time: Date)
        fun showMapCenter(coordinate: Coordinate)
        fun showPrice(price: String)
        fun showPickupPoint(point: PickupPoint)
        val model: SelectPickupPointModel
        val actions: Observable<SelectPickupPointAction>
        fun finish()
    }

}
