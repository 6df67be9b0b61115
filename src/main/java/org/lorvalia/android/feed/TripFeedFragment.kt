/*
 * Shows the trip feed screen and acts as the presenter's view. On view creation it builds a
 * FeedComponent from the hosting HomeActivity's component and sets up the list. It then pushes
 * button, empty-state, refresh and retry events into a PublishSubject. actions() merges that
 * subject with the adapter's clicks into the one stream the presenter reads. The presenter calls
 * back to switch the screen between loading, list, empty and error states, store or clear a
 * priority trip id, confirm cancellation and start other screens. Attachment runs from the end of
 * onViewCreated to onDestroyView.
 */
package org.lorvalia.android.feed

import android.support.design.widget.FloatingActionButton
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jakewharton.rxbinding2.support.v4.widget.RxSwipeRefreshLayout
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.internal.AnyToUnit
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.lorvalia.android.R
import org.lorvalia.android.analytics.AnalyticsTracker
import org.lorvalia.android.common.ListSpacingDecoration
import org.lorvalia.android.common.extension.bindDimen
import org.lorvalia.android.common.extension.bindParentActivity
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.extension.showErrorToast
import org.lorvalia.android.common.ui.widget.LoadingView
import org.lorvalia.android.drive.DriveActivity
import org.lorvalia.android.drive.active.SimpleConfirmationDialog
import org.lorvalia.android.drive.book.DriveDetailsEvent
import org.lorvalia.android.drive.edit.EditRideScreenActivity
import org.lorvalia.android.drive.model.Address
import org.lorvalia.android.drive.model.Trip
import org.lorvalia.android.drive.model.TripFeedItem
import org.lorvalia.android.drive.model.TripRole
import org.lorvalia.android.drive.routine.EditRoutineActivity
import org.lorvalia.android.feed.di.FeedComponent
import org.lorvalia.android.home.HomeActivity
import java.util.Date
import javax.inject.Inject

/**
 * Holds no feed data itself; the trip list goes straight to tripFeedAdapter in showTrips.
 */
class TripFeedFragment : Fragment(), TripFeedPresenter.View {

    @Inject lateinit var presenter: TripFeedPresenter
    @Inject lateinit var preferences: SharedPreferences
    @Inject lateinit var eventTracker: AnalyticsTracker

    @Inject lateinit var tripFeedAdapter: TripFeedAdapter

    /**
     * Each call builds a new merge of the adapter's clicks and the subject, carrying both view
     * events and cancel actions.
     */
    override fun actions(): Observable<DriveDetailsEvent> = Observable.merge(tripFeedAdapter.getClicks(), subject)

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        return inflater.inflate(R.layout.trip_feed_fragment, group, false)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        // The component is rebuilt on every onViewCreated from the parent HomeActivity's
        // component.
        val component = FeedComponent.builder()
                .setComponent(parentActivity.component)
                .build()

        // Reading an @Inject lateinit field before it is set throws
        // UninitializedPropertyAccessException. The first reads follow this call, so it must stay
        // ahead of the adapter and presenter use below.
        component.onFeedItem(this)

        tripFeedList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        tripFeedList.adapter = tripFeedAdapter
        // toInt truncates the pixel dimension, so 8.5f becomes a spacing of 8.
        tripFeedList.addItemDecoration(ListSpacingDecoration(cardsVerticalMargin.toInt()))
        swipeRefresh.setColorSchemeColors(ContextCompat.getColor(requireContext(), R.color.success))

        // AnyToUnit gives both streams the same element type so they can be merged. The floating
        // button and the empty-state action button then raise the same CreateEvent.
        Observable.merge(RxView.clicks(newRideButton).map(AnyToUnit), loadingView.emptyActionEvents())
                .subscribe { subject.onNext(TripFeedEvent.CreateEvent) }

        // A pull gesture raises RefreshEvent. The spinner stays visible until the presenter calls
        // hideRefresh.
        RxSwipeRefreshLayout.refreshes(swipeRefresh).map(AnyToUnit)
                .subscribe { subject.onNext(TripFeedEvent.RefreshEvent) }

        // The retry action on the error view raises LoadEvent.
        loadingView.retryEvents()
                .subscribe { subject.onNext(TripFeedEvent.LoadEvent) }

        // The presenter is attached only after every view source is wired into the subject. It is
        // detached in onDestroyView, so each rebuilt view gets its own presenter.
        presenter.attachView(this)
    }

    override fun onStart() {
        super.onStart()

        // This runs on every start, so returning from any launched activity records another feed
        // view.
        eventTracker.onRideFeedViewed()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        presenter.detachView()
    }

    override fun hideRefresh() {
        swipeRefresh.isRefreshing = false
    }

    override fun showRefresh() {
        swipeRefresh.isRefreshing = true
    }

    /**
     * Disabling the swipe layout stops pull-to-refresh while the full-screen loader is up. The
     * list and the new-ride button are hidden so only the loader shows.
     */
    override fun showLoading() {
        loadingView.showLoading()
        swipeRefresh.isEnabled = false
        tripFeedList.visibility = View.GONE
        newRideButton.visibility = View.GONE
    }

    /**
     * This undoes each change made by showLoading, showEmptyState and showTripsError before
     * handing the items to the adapter.
     */
    override fun showTrips(tripDrives: List<TripFeedItem>) {
        swipeRefresh.isEnabled = true
        loadingView.hide()
        tripFeedList.visibility = View.VISIBLE
        newRideButton.visibility = View.VISIBLE
        tripFeedAdapter.setTrips(tripDrives)
    }

    override fun showTripDetails(trip: Trip) {
        DriveActivity.start(requireContext(), DriveActivity.Arguments.BookTrip(tripId = trip.id))
    }

    /**
     * The flags tell DriveActivity which step to open: startDrive for an upcoming trip,
     * finishDrive for a started one.
     */
    override fun openUpcomingTrip(tripId: String) {
        DriveActivity.start(requireContext(), DriveActivity.Arguments.BookTrip(tripId = tripId, startDrive = true))
    }

    override fun openStartedTrip(tripId: String) {
        DriveActivity.start(requireContext(), DriveActivity.Arguments.BookTrip(tripId = tripId, finishDrive = true))
    }

    /**
     * Swipe stays enabled here so the user can still refresh from the empty state. The empty
     * view's action button feeds CreateEvent through emptyActionEvents.
     */
    override fun showEmptyState() {
        swipeRefresh.isEnabled = true
        loadingView.showEmptyView(
                iconRes = R.drawable.ic_search_white_48dp,
                title = getString(R.string.trip_feed_empty_title),
                descriptionText = getString(R.string.trip_feed_empty_description),
                actionText = R.string.trip_feed_empty_button
        )
        tripFeedList.visibility = View.GONE
        newRideButton.visibility = View.GONE
    }

    /**
     * Swipe is disabled, so recovery from the error goes through the loading view's retry events.
     */
    override fun showTripsError(throwable: Throwable) {
        loadingView.showError(throwable)
        swipeRefresh.isEnabled = false
        tripFeedList.visibility = View.GONE
        newRideButton.visibility = View.GONE
    }

    override fun showErrorMessage(message: String?) {
        showErrorToast(message)
    }

    /**
     * savePriorityTrip and clearPriorityTrip must use the same key literal. apply updates the
     * in-memory preferences at once and writes to disk in the background.
     */
    override fun savePriorityTrip(tripId: String) {
        preferences.edit().putString("org.lorvalia.android.preferences.PRIORITY_TRIP", tripId).apply()
    }

    override fun clearPriorityTrip() {
        preferences.edit().remove("org.lorvalia.android.preferences.PRIORITY_TRIP").apply()
    }

    override fun confirmCancelTrip(trip: Trip) {
        val dialogModel = SimpleConfirmationDialog.ConfirmationDialogModel(
                getString(R.string.drive_details_cancel_trip_dialog_title),
                getString(R.string.drive_details_cancel_trip_dialog_bold_text),
                null,
                "",
                getString(R.string.drive_details_cancel_trip_dialog_positive_button),
                getString(R.string.drive_details_cancel_trip_dialog_negative_button),
                R.drawable.ic_clear_white_72dp,
                SimpleConfirmationDialog.ConfirmationDialogStyle.WARNING)

        // The trip is captured here, so the emitted action carries the same trip that was passed
        // to confirmCancelTrip.
        SimpleConfirmationDialog.newInstance(dialogModel)
                .show(childFragmentManager)
                .subscribe {
                    // The cancel action goes through the same subject as the view events, so the
                    // presenter receives it from actions().
                    subject.onNext(TripFeedAction.CancelTripAction(trip))
                }
    }

    override fun openEditTrip(trip: Trip) {
        EditRideScreenActivity.start(parentActivity, trip)
    }

    override fun openCreateTrip() {
        DriveActivity.start(requireContext())
    }

    /**
     * The given origin, destination, role and time are passed into a CreateTrip form, unlike
     * openCreateTrip, which passes no arguments.
     */
    override fun openTripForm(origin: Address, destination: Address, role: TripRole, time: Date) {
        DriveActivity.start(
                context = requireContext(),
                arguments = DriveActivity.Arguments.CreateTrip(
                        origin = origin,
                        destination = destination,
                        role = role,
                        time = time
                ))
    }

    override fun openCreateRoutine(trip: Trip) {
        EditRoutineActivity.LAUNCHER.start(requireContext(), EditRoutineActivity.Arguments.CreateRoutine(trip))
    }

    /**
     * These views are looked up by id through bindView from the trip_feed_fragment layout inflated
     * in onCreateView.
     */
    private val newRideButton: FloatingActionButton by bindView(R.id.trip_feed_new_trip_button)
    private val loadingView: LoadingView by bindView(R.id.smart_loading_view)
    private val swipeRefresh: SwipeRefreshLayout by bindView(R.id.trip_feed_swipe)
    private val tripFeedList: RecyclerView by bindView(R.id.trip_feed_list)
    private val cardsVerticalMargin: Float by bindDimen(R.dimen.grid_1)

    /**
     * The parent activity is typed as HomeActivity because its component seeds the FeedComponent.
     */
    private val parentActivity: HomeActivity by bindParentActivity()
    /**
     * PublishSubject does not replay. Anything emitted while no one is subscribed to actions() is
     * lost.
     */
    private val subject: PublishSubject<DriveDetailsEvent> = PublishSubject.create()

    companion object TripFeedFragmentFactory {
        // The fragment is created with no arguments; all of its setup happens in onViewCreated.
        fun newInstance(): TripFeedFragment = TripFeedFragment()
    }
}
