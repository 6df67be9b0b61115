/*
 * Presents the paged trip history and turns user actions from the view into view calls. Attaching
 * hands the view to the paged list presenter, requests a repository refresh, and then subscribes
 * to refresh events and to the view's action stream. Both subscriptions are added to the base
 * presenter's disposables. Each Refresh event reloads the repository again while the view stays
 * attached. Detaching calls the base presenter first and then detaches the paged list presenter.
 */
package org.lorvalia.android.history

import logging.util.Logger
import io.reactivex.Observable
import io.reactivex.rxkotlin.plusAssign
import org.lorvalia.android.BasePresenter
import org.lorvalia.android.common.repository.events.Event
import org.lorvalia.android.common.repository.events.EventManager
import org.lorvalia.android.drive.model.Address
import org.lorvalia.android.drive.model.TripRole
import org.lorvalia.android.drive.model.TripVisibility
import org.lorvalia.android.drive.model.TripWaypoint
import org.lorvalia.android.history.HistoryActions.Action
import org.lorvalia.android.history.repository.HistoryRepository
import org.lorvalia.android.paging.PagedListPresenter

class HistoryActivityPresenter(
        private val repository: HistoryRepository,
        private val eventManager: EventManager) :
        BasePresenter<HistoryActivityPresenter.View>() {

    override fun attachView(view: View) {
        super.attachView(view)
        pagedListPresenter.attach(view)
        repository.refresh()
        subscribeToEvents()
    }

    override fun detachView() {
        super.detachView()
        pagedListPresenter.detachView()
    }

    /**
     * The mapping lambda returns its argument unchanged.
     */
    private val pagedListPresenter = PagedListPresenter(repository, { it })

    private fun subscribeToEvents() {
        // Only Event.Refresh passes the filter, so other events are ignored and each Refresh
        // triggers another repository refresh.
        disposables() += eventManager.observe()
                .filter { it == Event.Refresh }
                .doOnError { Logger.e(it, "Error on eventManager.observe()") }
                .subscribe { repository.refresh() }
        // ofType keeps only emissions that are Action instances, so any other HistoryActions
        // subtype never reaches handleViewAction.
        disposables() += view.actions().ofType(Action::class.java)
                .doOnError { Logger.e(it, "Error on view.actions()") }
                .subscribe { handleViewAction(it) }
    }

    private fun handleViewAction(action: HistoryActions.Action) {
        Logger.d("ViewAction called")
        // Each case passes the trip's fields straight to the view, and the waypoints keep their
        // order even for the reversed trip.
        when (action) {
            is HistoryActions.Action.ShowTrip -> view.showTrip(action.trip.origin, action.trip.destination, action.trip.waypoints, action.trip.role, action.trip.visibility)
            // Same trip shown with origin and destination swapped
            is HistoryActions.Action.ShowReversedTrip -> view.showTrip(action.trip.destination, action.trip.origin, action.trip.waypoints, action.trip.role, action.trip.visibility)
            is HistoryActions.Action.ShowMessage -> view.showMessage(action.message.text)
            is HistoryActions.Action.ShowError -> view.showError(action.message.text)
        }
    }

    interface View : BasePresenter.BaseView, PagedListPresenter.PagedListView<HistoryItem> {

        fun actions(): Observable<HistoryActions>

        fun showTrip(origin: Address, destination: Address, waypoints: List<TripWaypoint>, role: TripRole, visibility: TripVisibility)

        fun showMessage(text: String)

        fun showError(text: String)
    }
}
