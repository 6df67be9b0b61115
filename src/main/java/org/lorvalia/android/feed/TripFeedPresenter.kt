/*
 * Drives the trip feed screen by subscribing to the repository's result stream and to the view's
 * action stream, and turning both into view calls. Loading starts with the repository's load(),
 * whose return is unused; results reach the screen only through the observeData subscription. Feed
 * events and trip actions share one actions() stream and are split with ofType. Every
 * subscription, including each cancel request, goes into disposables from BasePresenter.
 */
package org.lorvalia.android.feed

import timber.log.Timber
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.rxkotlin.plusAssign
import org.lorvalia.android.BasePresenter
import org.lorvalia.android.analytics.AnalyticsTracker
import org.lorvalia.android.common.BackendException
import org.lorvalia.android.common.Result
import org.lorvalia.android.common.extension.reportError
import org.lorvalia.android.common.repository.Repository
import org.lorvalia.android.drive.book.DriveDetailsEvent
import org.lorvalia.android.drive.model.Address
import org.lorvalia.android.drive.model.Trip
import org.lorvalia.android.drive.model.TripFeedItem
import org.lorvalia.android.drive.model.TripRole
import org.lorvalia.android.drive.model.TripStatus
import org.lorvalia.android.drive.service.DriveService
import java.util.Date

class TripFeedPresenter constructor(
        private val mainScheduler: Scheduler,
        private val driveService: DriveService,
        private val eventTracker: AnalyticsTracker,
        private val tripFeedRepository: TripFeedRepository
) : BasePresenter<TripFeedPresenter.View>() {

    companion object {}

    override fun attachView(view: View) {
        super.attachView(view)

        // Each emission pairs a result with the repository state. observeOn moves the handling to
        // mainScheduler, because it calls into the view.
        disposables += tripFeedRepository.observeData()
                .observeOn(mainScheduler)
                .subscribe { (result: Result<List<TripFeedItem>>, state: Repository.State) ->
                    showTripsResult(result, state) }

        // LoadEvent shows the full loading view and RefreshEvent shows the pull indicator, and
        // both then reload the repository. CreateEvent is tracked before the create form opens.
        disposables += view.actions()
                .ofType(TripFeedEvent::class.java)
                .subscribe {
                    when (it) {
                        is TripFeedEvent.LoadEvent -> showLoadingState()
                        is TripFeedEvent.RefreshEvent -> showRefreshState()
                        is TripFeedEvent.CreateEvent -> {
                            eventTracker.rideCreateTracker.trackRideCreateView("New", "RideFeed")
                            view.openCreateTrip()
                        }
                    }
                }

        // The trip actions are handled by what the code does, not by their names: TripRoleAction
        // confirms cancellation, TripShareAction opens editing, and TripMessageAction opens
        // routine creation.
        disposables += view.actions()
                .ofType(TripFeedAction::class.java)
                .subscribe { when (it) {
                    is TripFeedAction.TripDetailsAction -> {
                        eventTracker.onTripListed(it.trip)
                        view.showTripDetails(it.trip)
                    }

                    is TripFeedAction.TripStatusAction -> {
                        eventTracker.onTripListed(it.trip)
                        // Upcoming and started trips open their own screens by id. Finished trips
                        // and any other status show details, and an unknown status is also
                        // reported as an error.
                        when (it.trip.tripStatus) {
                            TripStatus.UPCOMING -> view.openUpcomingTrip(it.trip.id)
                            TripStatus.STARTED -> view.openStartedTrip(it.trip.id)
                            TripStatus.FINISHED -> view.showTripDetails(it.trip)
                            else -> {
                                reportError("Unknown trip status: ${it.trip.tripStatus}")
                                view.showTripDetails(it.trip)
                            }
                        }
                    }

                    is TripFeedAction.TripRoleAction -> {
                        eventTracker.rideCancelTracker.trackRideCancelView(it.trip.role, "RideFeed")
                        view.confirmCancelTrip(it.trip)
                    }

                    is TripFeedAction.TripShareAction -> {
                        eventTracker.rideEditTracker.trackRideEditView(it.trip, "RideFeed")
                        view.openEditTrip(it.trip)
                    }

                    is TripFeedAction.CancelTripAction -> {
                        eventTracker.rideCancelTracker.trackRideCancelled()
                        // The cancel Single becomes an Observable whose subscription is added to
                        // disposables. Success reloads the feed with the refresh indicator, and
                        // failure shows an error message.
                        disposables += driveService.cancelTrip(it.trip.id)
                                .toObservable()
                                .observeOn(mainScheduler)
                                .subscribe {
                                    when (it) {
                                        is Result.Success -> showRefreshState()
                                        is Result.Failure -> showTripError(it)
                                    }
                                }
                    }

                    is TripFeedAction.RebookTripAction -> {
                        eventTracker.rideCreateTracker.trackRideCreateView("Return", "RideFeed")
                        // A return trip swaps the ends: a trip from A to B opens the form from B
                        // to A, keeping its role and time.
                        view.openTripForm(origin = it.trip.destination, destination = it.trip.origin, role = it.trip.role, time = it.trip.time)
                    }

                    is TripFeedAction.RepeatTripAction -> {
                        eventTracker.rideCreateTracker.trackRideCreateView("Repeat", "RideFeed")
                        // A repeat keeps origin and destination as they are.
                        view.openTripForm(origin = it.trip.origin, destination = it.trip.destination, role = it.trip.role, time = it.trip.time)
                    }

                    is TripFeedAction.TripMessageAction -> {
                        eventTracker.routineTracker.trackRoutineAddView("RideFeed")
                        view.openCreateRoutine(it.trip)
                    }
                }
                }

        // This starts the first load only after all three subscriptions are in place.
        showLoadingState()
    }

    private fun showLoadingState() {
        view.showLoading()
        tripFeedRepository.load()
    }

    private fun showRefreshState() {
        view.showRefresh()
        tripFeedRepository.load()
    }

    private fun showEmptyState() {
        view.showEmptyState()
    }

    /**
     * A BackendException supplies its first error message. Any other throwable is logged, and the
     * view gets the default null message.
     */
    private fun showTripError(failure: Result.Failure<Trip>) {
        val exception = failure.throwable
        if (exception is BackendException) {
            view.showErrorMessage(exception.firstErrorMessage)
        } else {
            Timber.e(exception)
            view.showErrorMessage()
        }
    }

    private fun showTripsResult(result: Result<List<TripFeedItem>>, state: Repository.State) {
        // With data, the items are shown first, and the state then picks the indicator: LOADING
        // keeps the refresh spinner over the shown items, and any other state hides it.
        if (result is Result.Success<List<TripFeedItem>>) {
            showTrips(result.data)

            if (state == Repository.State.LOADING) {
                view.showRefresh()
            } else {
                view.hideRefresh()
            }
        } else if (result is Result.Failure<*>) {
            // A failure hides the refresh indicator. While the state is still LOADING, the full
            // loading view is shown instead of the error, and the throwable is reported only in
            // another state.
            view.hideRefresh()

            if (state == Repository.State.LOADING) {
                view.showLoading()
            } else {
                view.showTripsError(result.throwable)
            }
        }
    }

    private fun showTrips(items: List<TripFeedItem>) {
        // An empty list shows the empty state and clears the saved priority trip, because there
        // is no trip to keep.
        if (items.isNotEmpty()) {
            choosePriorityTrip(items.map { it.trip })
            view.showTrips(items)
        } else {
            showEmptyState()
            view.clearPriorityTrip()
        }
    }

    // Saves the first started trip as the priority trip, else finished, else upcoming, else
    // scheduled.
    private fun choosePriorityTrip(trips: List<Trip>) {
        // Each search takes the first match in list order. If no trip has any of these statuses,
        // nothing is saved.
        val started = trips.firstOrNull { it.tripStatus == TripStatus.STARTED }
        // Started outranks finished regardless of list order, so [FINISHED t1, STARTED t2] saves
        // t2.
        if (started != null) {
            view.savePriorityTrip(started.id)
            return
        }

        val justFinished = trips.firstOrNull { it.tripStatus == TripStatus.FINISHED }
        if (justFinished != null) {
            view.savePriorityTrip(justFinished.id)
            return
        }

        val next = trips.firstOrNull { it.tripStatus == TripStatus.UPCOMING }
        if (next != null) {
            view.savePriorityTrip(next.id)
            return
        }

        val future = trips.firstOrNull { it.tripStatus == TripStatus.SCHEDULED }
        if (future != null) {
            view.savePriorityTrip(future.id)
        }
    }

    /**
     * actions() is the presenter's only input from the screen, carrying both TripFeedEvent and
     * TripFeedAction values.
     */
    interface View : BasePresenter.View {
        fun confirmCancelTrip(trip: Trip)

        fun openEditTrip(trip: Trip)

        fun showTrips(trips: List<TripFeedItem>)

        fun showTripsError(throwable: Throwable)

        fun showTripDetails(trip: Trip)

        fun openUpcomingTrip(tripId: String)

        fun openStartedTrip(tripId: String)

        fun openCreateTrip()

        fun openCreateRoutine(trip: Trip)

        fun showEmptyState()

        fun savePriorityTrip(tripId: String)

        fun showLoading()

        fun showRefresh()

        fun hideRefresh()

        fun clearPriorityTrip()

        /**
         * Both rebook and repeat use this form, differing only in which address goes where.
         */
        fun openTripForm(origin: Address, destination: Address, role: TripRole, time: Date)

        /**
         * The presenter passes a message only for a BackendException and leaves it null otherwise.
         */
        fun showErrorMessage(message: String? = null)

        fun actions(): Observable<DriveDetailsEvent>
    }
}
