/*
 * Loads routine trips into the view and turns card and list events into service calls. attachView
 * fetches trips and subscribes twice to view.actions(), once for RoutineEvent and once for
 * RoutineListAction. Each routine's trip and viewState live in a RoutineWrapper inside routines,
 * which is the list every showRoutines call redraws. Updates and deletes mark the wrapper Loading,
 * redraw, then redraw again from the service Result. Service results are observed on
 * mainScheduler, and all subscriptions are added to disposables.
 */
package org.lorvalia.android.drive.routine

import io.reactivex.Observable
import io.reactivex.Maybe
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.plusAssign
import org.lorvalia.android.BasePresenter
import org.lorvalia.android.analytics.AnalyticsTracker
import org.lorvalia.android.common.Result
import org.lorvalia.android.common.ViewState
import org.lorvalia.android.drive.book.DriveDetailsEvent
import org.lorvalia.android.drive.routine.model.RoutineTrip
import org.lorvalia.android.drive.routine.service.RoutineTripService

class RoutineListPresenter(private val routinesInteractor: RoutineTripService, private val eventTracker: AnalyticsTracker, private val mainScheduler: Scheduler) : BasePresenter<RoutineListPresenter.RoutineListView>() {
    var routines: List<RoutineWrapper> = emptyList()

    override fun attachView(view: RoutineListView) {
        super.attachView(view)
        // showLoading runs at subscription time inside attachView, since doOnSubscribe sits before
        // observeOn; only the results are moved to mainScheduler.
        disposables += routinesInteractor.fetchTrips().doOnSubscribe(LoadingConsumer(view)).observeOn(mainScheduler).subscribe { result -> handleRoutinesResult(result) }

        // ofType both filters and casts, so the when covers all five RoutineEvent subclasses;
        // there is no observeOn here, so handlers run on whatever thread the view emits on.
        disposables += view.actions().ofType(RoutineEvent::class.java).subscribe {
            event ->
            when (event) {
                is RoutineEvent.Pause -> {
                    eventTracker.routineTracker.trackRoutinePaused()
                    // Pause sends the trip with active = false and Resume sends it with active =
                    // true.
                    updateRoutine(event.routine, false)
                }
                is RoutineEvent.Resume -> updateRoutine(event.routine, true)
                is RoutineEvent.Delete -> confirmDelete(event.routine)
                is RoutineEvent.Edit, is RoutineEvent.Select -> {
                    // Edit and Select only track the event and open the editor, with no
                    // service call.
                    eventTracker.routineTracker.trackRoutineView(event.routine.routineTrip)
                    view.showRoutineUpdated(event.routine.routineTrip)
                }
            }
        }

        disposables += view.actions().ofType(RoutineListAction::class.java).subscribe {
            action ->
            when (action) {
                is RoutineListAction.Reload -> disposables += routinesInteractor.fetchTrips().observeOn(mainScheduler).subscribe { result -> handleRoutinesResult(result) }
                is RoutineListAction.Navigate -> {
                    eventTracker.routineTracker.trackRoutineAddView("RideRoutines")
                    view.showContent()
                }
            }
        }
    }

    /**
     * Every success rebuilds all wrappers as Idle, replacing earlier ones: three trips give three
     * Idle cards via showRoutines, zero trips give showEmptyState without hideLoading.
     */
    private fun handleRoutinesResult(it: Result<List<RoutineTrip>>) {
        if (it is Result.Success) {
            val result = it.data
            routines = result.map { RoutineWrapper(it, ViewState.Idle) }
            if (routines.isNotEmpty()) {
                view.hideLoading()
                view.showRoutines(routines)
            } else {
                view.showEmptyState()
            }
        } else if (it is Result.Failure) {
            view.showLoadError(it.throwable)
        }
    }

    private fun updateRoutine(routine: RoutineWrapper, active: Boolean) {
        // copy changes only active, and a Success replaces the wrapper's trip with the one the
        // service returns.
        disposables += routinesInteractor.updateTrip(routine.routineTrip.copy(active = active))
            .observeOn(mainScheduler)
            .doOnSubscribe {
                // The wrapper is mutated in place, so redrawing the shared routines list shows its
                // Loading state.
                routine.viewState = ViewState.Loading
                view.showRoutines(routines)
            }
            .doOnTerminate(ResetStateAction(routine))
            .subscribe { result ->
                if (result is Result.Success) {
                    routine.routineTrip = result.data
                    view.showRoutines(routines)
                } else if (result is Result.Failure) {
                    // Failure only reports the error; ResetStateAction sets the wrapper back to
                    // Idle on termination but nothing here calls showRoutines.
                    view.showError(result.throwable)
                }
            }
    }

    // Deletes the routine once the user confirms the request
    private fun confirmDelete(routine: RoutineWrapper) {
        // The delete runs only if this Maybe emits; an empty completion deletes nothing. A new
        // confirmation subscription is made for each Delete event.
        disposables += view.deleteRequests().subscribe {
            eventTracker.routineTracker.trackRoutineDeleted()
            disposables += routinesInteractor.deleteTrip(routine.routineTrip)
                .observeOn(mainScheduler)
                .doOnSubscribe {
                    routine.viewState = ViewState.Loading
                    view.showRoutines(routines)
                }
                .subscribe { result ->
                    if (result is Result.Success) {
                        // The filter drops every wrapper equal to this one by RoutineWrapper's
                        // equals and assigns a new list rather than mutating the old one.
                        routines = routines.filter { it != routine }
                        view.showRoutines(routines)
                    } else if (result is Result.Failure) {
                        // With no doOnTerminate on this chain, Idle is restored by hand on Failure
                        // only; on Success the wrapper is removed and needs no reset.
                        routine.viewState = ViewState.Idle
                        view.showRoutines(routines)
                        view.showError(result.throwable)
                    }
                }
        }
    }

    /**
     * Used as doOnSubscribe for the initial fetch; the Disposable argument is ignored.
     */
    private class LoadingConsumer(private val view: RoutineListView) : Consumer<Disposable> {
        override fun accept(t: Disposable) {
            view.showLoading()
        }
    }

    /**
     * Used as doOnTerminate in updateRoutine; it changes the wrapper's state without redrawing the
     * list.
     */
    private class ResetStateAction(private val routine: RoutineWrapper) : Action {
        override fun run() {
            routine.viewState = ViewState.Idle
        }
    }

    interface RoutineListView : BasePresenter.View2 {
        fun showLoading()
        fun showContent()
        fun hideLoading()
        fun showEmptyState()
        fun showRoutines(trips: List<RoutineWrapper>)
        fun showRoutineUpdated(tripUpdated: RoutineTrip)
        fun showError(it: Throwable)
        fun showLoadError(throwable: Throwable)
        /**
         * confirmDelete treats any emission as the user's confirmation.
         */
        fun deleteRequests(): Maybe<Unit>
        /**
         * Carries both RoutineEvent and RoutineListAction, which attachView splits with ofType.
         */
        fun actions(): Observable<DriveDetailsEvent>
    }
}
