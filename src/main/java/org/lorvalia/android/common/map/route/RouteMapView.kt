/*
 * Implements the presenter's view on top of a map. It puts the loading card into the map's view
 * group, feeds fetch, cancel and retry actions to the presenter through one subject, and
 * republishes the presenter's route events through another. attachToMap must come before the other
 * calls, since it stores the map view, adds the card and attaches the presenter. detachFromMap
 * undoes those steps in turn. While attached, map padding changes are copied onto the card's
 * margins.
 */
package org.lorvalia.android.common.map.route

import android.content.Context
import android.view.ViewGroup
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import org.lorvalia.android.common.extension.toLatLng
import org.lorvalia.android.common.map.MapController
import org.lorvalia.android.drive.book.DriveDetailsEvent
import org.lorvalia.android.drive.model.Address

internal class RouteMapView(
    private val context: Context,
    private val presenter: RouteFetchingPresenter,
    private val mapLayer: MapController
) : RouteFetchingPresenter.RouteFetchingView {

    private lateinit var mapView: ViewGroup
    private val disposables = CompositeDisposable()
    /**
     * A PublishSubject drops events sent while nothing subscribes, so requests made before
     * attachToMap are lost.
     */
    private val actionsSubject: Subject<DriveDetailsEvent> = PublishSubject.create()
    private val routeEventsSubject: Subject<RouteFetchEvent> = PublishSubject.create()
    private val routeLoadingCardView: RouteLoadingCardView by lazy {
        RouteLoadingCardView(context)
    }

    fun attachToMap(mapView: ViewGroup) {
        this.mapView = mapView
        mapView.addView(routeLoadingCardView)
        routeLoadingCardView.retryClicks()
            .subscribe(Consumer {
                actionsSubject.onNext(RouteAction.RetryRoute)
            })

        // Attaching subscribes the presenter to actionsSubject; before this, requestRoute and
        // clearRoute calls reach no one.
        presenter.attachView(this)
        disposables += mapLayer.observePadding()
            .subscribe(Consumer {
                applyPadding(it.left, it.top, it.right, it.bottom)
            })
    }

    fun requestRoute(origin: Address, destination: Address) {
        actionsSubject.onNext(RouteAction.Fetch(origin.coordinate.toLatLng(), destination.coordinate.toLatLng()))
    }

    fun clearRoute() {
        actionsSubject.onNext(RouteAction.CancelRoute)
    }

    fun observeRouteEvents(): Observable<RouteFetchEvent> = routeEventsSubject

    override fun showLoading() = routeLoadingCardView.showLoading()

    override fun hideCard() = routeLoadingCardView.hideAll()

    override fun showError() = routeLoadingCardView.showError()

    override fun actions(): Subject<DriveDetailsEvent> = actionsSubject

    override fun routeEvents(): Subject<RouteFetchEvent> = routeEventsSubject

    fun detachFromMap() {
        presenter.detachView()
        disposables.clear()
        mapView.removeView(routeLoadingCardView)
    }

    // Keeps the card inside the area left free by the map padding.
    private fun applyPadding(leftMargin: Int, topMargin: Int, rightMargin: Int, bottomMargin: Int) {
        (routeLoadingCardView.layoutParams as ViewGroup.MarginLayoutParams).run {
            this.leftMargin = leftMargin
            this.rightMargin = rightMargin
            this.topMargin = topMargin
            this.bottomMargin = bottomMargin
            routeLoadingCardView.layoutParams = this
        }
    }
}
