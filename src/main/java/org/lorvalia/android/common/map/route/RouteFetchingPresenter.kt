/*
 * Turns a view's action stream into route requests against GetRoutesInteractor and reports back
 * through the view's card methods and its route event subject. attachView subscribes to the
 * actions. Fetch and retry both go through fetchRoutes, which keeps one request at a time in
 * routeSubscription, and cancel disposes that request. Results are observed on the main scheduler.
 * A non-empty success hides the card and publishes the routes, while an empty list or a failure
 * shows the error.
 */
package org.lorvalia.android.common.map.route

import com.google.android.gms.maps.model.LatLng
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.subjects.Subject
import org.lorvalia.android.BasePresenter
import org.lorvalia.android.common.Result
import org.lorvalia.android.drive.book.DriveDetailsEvent
import org.lorvalia.android.drive.create.service.GetRoutesInteractor

class RouteFetchingPresenter(
    private val routesInteractor: GetRoutesInteractor,
    private val mainScheduler: Scheduler
) : BasePresenter<RouteFetchingPresenter.RouteFetchingView>() {

    /**
     * Starts already disposed, so the first dispose in fetchRoutes and a cancel before any fetch
     * do nothing.
     */
    private var routeSubscription: Disposable = Disposables.disposed()
    /**
     * The last requested ends, kept for retry and null until the first fetch; RetryRoute reads
     * them unchecked, so a retry needs an earlier Fetch.
     */
    private var origin: LatLng? = null
    private var destination: LatLng? = null

    override fun attachView(view: RouteFetchingView) {
        super.attachView(view)
        disposables += view.actions()
            .subscribe(Consumer { action ->
                when (action) {
                    is RouteAction.Fetch -> fetchRoutes(action.origin, action.destination)
                    is RouteAction.CancelRoute -> routeSubscription.dispose()
                    is RouteAction.RetryRoute -> fetchRoutes(origin!!, destination!!)
                }
            })
    }

    // Remembers the last request so it can be retried, and drops any request still running.
    private fun fetchRoutes(origin: LatLng, destination: LatLng) {
        this.origin = origin
        this.destination = destination
        // Disposing first stops a slow earlier response from reaching the view after a new request
        // is made.
        routeSubscription.dispose()
        routeSubscription = routesInteractor.getRoutes(origin, destination)
            .observeOn(mainScheduler)
            .doOnSubscribe(Consumer {
                view.showLoading()
            })
            .doOnSubscribe(Consumer {
                // Both doOnSubscribe hooks run on subscription, before any result arrives, so the
                // loading state shows and FetchStarted is published ahead of Data.
                view.routeEvents().onNext(RouteFetchEvent.FetchStarted)
            })
            .subscribe(Consumer { result ->
                when (result) {
                    is Result.Success -> {
                        if (result.data.isNotEmpty()) {
                            view.hideCard()
                            view.routeEvents().onNext(RouteFetchEvent.Data(origin, destination, result.data))
                        } else {
                            view.showError()
                        }
                    }
                    is Result.Failure -> {
                        view.showError()
                    }
                }
            })
    }

    override fun detachView() {
        super.detachView()
        // Drops any running request, so no result touches the view after it is detached.
        routeSubscription.dispose()
    }

    interface RouteFetchingView : BasePresenter.View2 {
        fun showLoading()
        fun hideCard()
        fun showError()

        fun actions(): Observable<DriveDetailsEvent>
        fun routeEvents(): Subject<RouteFetchEvent>
    }
}
