/*
 * Shows a list of past trips and turns the user's actions on each trip into screen changes. On
 * attach, the presenter subscribes to the view's action stream, the repository's data stream
 * (observed on mainScheduler) and retry clicks, keeping each subscription in disposables. It then
 * shows Loading until the first repository emission arrives. Each emission pairs a result with the
 * repository state, and onTripsResult turns that pair into a view state.
 */
package org.lorvalia.android.home

import timber.log.Timber
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.rxkotlin.plusAssign
import java.util.Date
import org.lorvalia.android.BasePresenter
import org.lorvalia.android.analytics.AnalyticsTracker
import org.lorvalia.android.common.Result
import org.lorvalia.android.common.ViewState
import org.lorvalia.android.common.repository.HistoryRepository
import org.lorvalia.android.common.repository.Repository
import org.lorvalia.android.drive.model.Address
import org.lorvalia.android.drive.model.Trip
import org.lorvalia.android.drive.model.TripRole
import org.lorvalia.android.home.model.HistoryViewContentWrapper

class HistoryActivityPresenter(private val repository: HistoryRepository,
                               private val eventTracker: AnalyticsTracker,
                               private val mainScheduler: Scheduler)
  : BasePresenter<HistoryActivityPresenter.HistoryView>() {

  /**
   * Assigned only by buildViewItems, just before showItems reads it, so it is never read
   * uninitialised. An empty result leaves the previous list in place.
   */
  private lateinit var viewItemsList: List<HistoryViewContentWrapper>

  override fun attachView(view: HistoryView) {
    super.attachView(view)

    // ofType passes only TripAction subclasses here, and the when matches each of the five
    // subclasses.
    disposables += view.actions.ofType(ViewAction.TripAction::class.java).subscribe {
          Timber.d("ViewAction called")
          when (it) {
            is ViewAction.TripAction.RepeatTripAction -> {
              eventTracker.rideCreateTracker.trackRideCreateView("Repeat", "History")
              // Repeat keeps the trip's direction, role and time.
              view.showTripRoute(it.trip.origin, it.trip.destination, it.trip.role, it.trip.time)
            }
            is ViewAction.TripAction.ReturnTripAction -> {
              eventTracker.rideCreateTracker.trackRideCreateView("Return", "History")
              // Return swaps the endpoints and keeps role and time: a trip from A to B opens a
              // route from B to A.
              view.showTripRoute(it.trip.destination, it.trip.origin, it.trip.role, it.trip.time)
            }
            is ViewAction.TripAction.ShareTripAction -> {
              eventTracker.routineTracker.trackRoutineAddView("History")
              view.shareTrip(it.trip)
            }
            is ViewAction.TripAction.TripDetailsAction -> {
              view.openTripDetails(it.trip)
            }
            is ViewAction.TripAction.ReportTripAction -> {
              view.reportTrip(it.trip)
            }
          }
        }

    // Unlike retryClicks, this fetch does not show the Loading state first. The result still
    // arrives through the repository.observeData() subscription.
    disposables += view.actions.ofType(ViewAction.RetryAction::class.java).subscribe {
          repository.load()
        }

    // Get the data
    disposables += repository.observeData().observeOn(mainScheduler).subscribe { (result, state) -> onTripsResult(result, state) }

    // Unlike RetryAction, a retry click first replaces the screen with Loading and then reloads.
    disposables += view.retryClicks().subscribe { fetchTrips() }

    // This is the initial state until the first result from repository.observeData() is handled.
    view.showState(ViewState.Loading)
  }

  private fun fetchTrips() {
    view.showState(ViewState.Loading)
    repository.load()
  }

  /**
   * Success while still LOADING shows the trips with a loading indicator over them. Failure while
   * LOADING shows the full Loading state instead of an error, so Failure only appears once loading
   * has ended.
   */
  private fun onTripsResult(result: Result<List<Trip>>, state: Repository.State) {
    when (result) {
      is Result.Success -> {
        showTrips(result.data)
        if (state == Repository.State.LOADING)
          view.showLoading()
        else
          view.hideLoading()
      }
      is Result.Failure -> {
        view.hideLoading()
        if (state == Repository.State.LOADING)
          view.showState(ViewState.Loading)
        else
          view.showState(ViewState.Failure(result.throwable))
      }
    }
  }

  /**
   * A non-empty list gives Idle plus items, and an empty list gives Done without rebuilding the
   * items.
   */
  private fun showTrips(trips: List<Trip>) {
    if (trips.isNotEmpty()) {
      buildViewItems(trips)
      view.showState(ViewState.Idle)
      view.showItems(viewItemsList)
    } else {
      view.showState(ViewState.Done)
    }
  }

  private fun buildViewItems(trips: List<Trip>) {
    // Each trip is wrapped with its own Idle state, in the repository's order.
    viewItemsList = trips.map { trip -> HistoryViewContentWrapper(trip, ViewState.Idle) }.toMutableList()
  }

  interface HistoryView : BasePresenter.View2 {
    val actions: Observable<ViewAction>
    fun showState(state: ViewState)
    fun showLoading()
    fun hideLoading()

    fun showItems(items: List<HistoryViewContentWrapper>)
    fun reportTrip(trip: Trip)
    fun showTripRoute(
        origin: Address,
        destination: Address,
        role: TripRole,
        time: Date
    )
    fun retryClicks(): Observable<Unit>
    fun shareTrip(trip: Trip)
    fun openTripDetails(trip: Trip)
  }

  /**
   * TripAction subclasses carry the trip to act on, and RetryAction subclasses carry no data.
   */
  sealed class ViewAction {
    sealed class TripAction(val trip: Trip) : ViewAction() {
      class TripDetailsAction(tripToOpen: Trip) : TripAction(tripToOpen)
      class RepeatTripAction(tripToRepeat: Trip) : TripAction(tripToRepeat)
      class ReturnTripAction(tripToReturn: Trip) : TripAction(tripToReturn)
      class ShareTripAction(tripToShare: Trip) : TripAction(tripToShare)
      class ReportTripAction(tripToReport: Trip) : TripAction(tripToReport)
    }

    sealed class RetryAction : ViewAction() {
      /**
       * This is the only RetryAction, and it triggers repository.load().
       */
      object FetchTripsAction : RetryAction()
    }
  }
}
