/*
 * Screen listing the user's past trips as cards, driven by HistoryActivityPresenter through the
 * HistoryView interface. onCreate must inject the presenter through HistoryComponentImpl before
 * attachView, and it wires the list and refresh gesture first. User input reaches the presenter as
 * one actions stream that merges adapter card clicks with swipe-to-refresh fetch requests pushed
 * into a PublishSubject. The presenter drives the UI back through showState, showItems, the
 * refresh indicator methods and navigation calls that open the summary, rating, routine and drive
 * screens. detachView in onDestroy ends the binding.
 */
package org.lorvalia.android.history

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import android.widget.ViewFlipper
import com.jakewharton.rxbinding2.support.v4.widget.RxSwipeRefreshLayout
import com.jakewharton.rxbinding2.internal.AnyToUnit
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.lorvalia.android.App
import org.lorvalia.android.R
import org.lorvalia.android.common.ListSpacingDecoration
import org.lorvalia.android.common.ViewState
import org.lorvalia.android.common.extension.bindDimen
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.extension.transitionBack
import org.lorvalia.android.common.extension.transitionForward
import org.lorvalia.android.common.ui.widget.LoadingView
import org.lorvalia.android.drive.DriveActivity
import org.lorvalia.android.drive.active.RatingActivity
import org.lorvalia.android.drive.active.RideSummaryActivity
import org.lorvalia.android.drive.model.Address
import org.lorvalia.android.drive.model.Trip
import org.lorvalia.android.drive.model.TripRole
import org.lorvalia.android.drive.routine.EditRoutineActivity
import org.lorvalia.android.history.di.HistoryComponentImpl
import org.lorvalia.android.home.HistoryActivityPresenter
import org.lorvalia.android.home.model.HistoryViewContentWrapper
import java.util.Date

class HistoryActivity : AppCompatActivity(), HistoryActivityPresenter.HistoryView {

    private val toolbar: Toolbar by bindView(R.id.toolbar)
    private val flipper: ViewFlipper by bindView(R.id.ride_history_flipper)
    private val list: RecyclerView by bindView(R.id.ride_history_list)
    private val emptyView: View by bindView(R.id.ride_history_empty_state)
    private val loadingView: LoadingView by bindView(R.id.ride_history_loading_view)
    private val swipeRefresh: SwipeRefreshLayout by bindView(R.id.ride_history_swipe)
    /**
     * Used as the spacing between cards; at setup it is truncated to whole pixels, so 8.5 becomes
     * 8.
     */
    private val cardsVerticalMargin: Float by bindDimen(R.dimen.grid_1)

    /**
     * Must be assigned before attachView is called in onCreate, and onCreate relies on the inject
     * call coming first; reading it unset throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: HistoryActivityPresenter
    /**
     * A PublishSubject does not replay, so fetch requests emitted before the presenter subscribes
     * to actions are lost.
     */
    private val subject: PublishSubject<HistoryActivityPresenter.ViewAction> = PublishSubject.create()
    private val adapter: HistoryAdapter = HistoryAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.history_activity)

        setSupportActionBar(toolbar)
        title = getString(R.string.ride_history_title)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        HistoryComponentImpl.builder()
                .component((application as App).component)
                .build()
                .inject(this)

        swipeRefresh.setColorSchemeColors(ContextCompat.getColor(this, R.color.success))
        // Each pull-to-refresh gesture becomes a FetchTripsAction on the subject, the same action
        // type the presenter receives as a retry.
        RxSwipeRefreshLayout.refreshes(swipeRefresh)
                .map(AnyToUnit)
                .subscribe {
                    subject.onNext(HistoryActivityPresenter.ViewAction.RetryAction.FetchTripsAction)
                }
        setupRecyclerView()
        // Called last so that any immediate showItems or actions subscription from the presenter
        // meets a configured adapter and subject.
        presenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item?.itemId) {
            // The Up arrow closes the screen through the overridden finish, which plays the back
            // transition; the call still falls through to super.
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setupRecyclerView() {
        val manager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        list.layoutManager = manager
        list.addItemDecoration(ListSpacingDecoration(cardsVerticalMargin.toInt()))
        list.adapter = adapter
    }

    /**
     * The getter builds a new merged Observable on each access; both sources are PublishSubjects,
     * so a subscriber sees only events after it subscribes.
     */
    override val actions: Observable<HistoryActivityPresenter.ViewAction> get() =
            Observable.merge<HistoryActivityPresenter.ViewAction>(adapter.clickEvents(), subject)


    override fun openTripDetails(trip: Trip) {
        RideSummaryActivity.start(this, trip)
    }

    override fun reportTrip(trip: Trip) {
        RatingActivity.start(this, trip)
    }

    override fun retryClicks(): Observable<Unit> = loadingView.retryEvents()

    /**
     * Flipper child 0 holds the list and the empty state, child 1 the loading view. Idle shows the
     * list, Done shows the empty view in its place, and Loading and Failure switch to the loading
     * view with a spinner or with the failure's throwable.
     */
    override fun showState(state: ViewState) {
        when (state) {
            is ViewState.Idle -> {
                flipper.displayedChild = 0
                list.visibility = View.VISIBLE
                emptyView.visibility = View.GONE
            }
            is ViewState.Done -> {
                flipper.displayedChild = 0
                list.visibility = View.GONE
                emptyView.visibility = View.VISIBLE
            }
            is ViewState.Loading -> {
                flipper.displayedChild = 1
                loadingView.showLoading()
            }
            is ViewState.Failure -> {
                flipper.displayedChild = 1
                loadingView.showError(state.throwable)
            }
        }
    }

    override fun showItems(wrappers: List<HistoryViewContentWrapper>) = adapter.setItems(wrappers)

    /**
     * Only stops the swipe indicator; showState controls the full-screen loading view separately.
     */
    override fun hideLoading() {
        swipeRefresh.isRefreshing = false
    }

    /**
     * Opens routine creation with the given trip passed in as CreateRoutine arguments.
     */
    override fun shareTrip(trip: Trip) {
        EditRoutineActivity.start(this, EditRoutineActivity.Arguments.CreateRoutine(trip))
    }

    override fun showLoading() {
        swipeRefresh.isRefreshing = true
    }

    /**
     * Starts a new trip from the given origin, destination, role and time in DriveActivity.
     */
    override fun showTripRoute(origin: Address,
                               destination: Address,
                               role: TripRole,
                               time: Date) {
        DriveActivity.start(
                context = this,
                arguments = DriveActivity.Arguments.CreateTrip(origin, destination, role, time))
    }

    companion object {
        fun createIntent(context: Context) = Intent(context, HistoryActivity::class.java)

        fun start(context: Context) {
            // The forward transition runs only when the caller is an Activity; other contexts
            // start the screen without it.
            context.startActivity(createIntent(context))
            (context as? Activity)?.transitionForward()
        }
    }

    /**
     * Paired with the forward transition in start, so every close, including Up, animates back.
     */
    override fun finish() {
        super.finish()
        transitionBack()
    }

}
