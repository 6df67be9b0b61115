/*
 * Shows the user's saved routines in a list and lets them add, edit, reload and delete them, with
 * a presenter doing the work. The activity acts as the presenter's view: button clicks, empty-view
 * actions, pull-to-refresh and retries become events on actionSubject, and actions() merges these
 * with the adapter's item events for the presenter. The presenter answers by calling the show/hide
 * methods, which switch between list, full-screen loading, empty and error states. Injection must
 * run before attachView, and detachView runs in onDestroy.
 */
package org.lorvalia.android.drive.routine

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import com.jakewharton.rxbinding2.support.v4.widget.refreshes
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import org.lorvalia.android.App
import org.lorvalia.android.R
import org.lorvalia.android.common.ListSpacingDecoration
import org.lorvalia.android.common.ui.dialog.LoadingDialog
import org.lorvalia.android.common.extension.bindApp
import org.lorvalia.android.common.extension.bindDimen
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.extension.transitionBack
import org.lorvalia.android.common.extension.transitionForward
import org.lorvalia.android.common.ui.widget.LoadingView
import org.lorvalia.android.drive.book.DriveDetailsEvent
import org.lorvalia.android.drive.routine.component.RoutineComponentImpl
import org.lorvalia.android.drive.routine.model.RoutineTrip

class RoutineListActivity : AppCompatActivity(), RoutineListPresenter.RoutineListView {

    @Inject
    lateinit var presenter: RoutineListPresenter

    val toolbar: Toolbar by bindView(R.id.routine_toolbar)
    private val newRoutineButton: FloatingActionButton by bindView(R.id.routine_add_new)
    private val list: RecyclerView by bindView(R.id.routine_list)
    private val swipeRefresh: SwipeRefreshLayout by bindView(R.id.routine_swipe)
    private val loadingView: LoadingView by bindView(R.id.loading_view)
    private val verticalCardMargin: Float by bindDimen(R.dimen.grid_1)
    val app: App by bindApp()

    private val adapter = RoutineListAdapter()
    private val actionSubject = PublishSubject.create<DriveDetailsEvent>()
    private val loadingDialog by lazy { LoadingDialog(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.routine_activity)

        // Must run before presenter.attachView, because presenter is lateinit and is filled in
        // only here.
        RoutineComponentImpl.builder()
                .appComponent(app.component)
                .build()
                .inject(this)

        this.setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setTitle(R.string.routine_screen_title)

        swipeRefresh.setColorSchemeColors(ContextCompat.getColor(this, R.color.success))
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        list.addItemDecoration(ListSpacingDecoration(verticalCardMargin.toInt()))

        //  Add item

        Observable.merge(newRoutineButton.clicks(), loadingView.emptyActionEvents())
                .subscribe { actionSubject.onNext(RoutineListAction.Navigate) }

        presenter.attachView(this)

        //  Reload
        Observable.merge(
                swipeRefresh.refreshes(),
                loadingView.retryEvents().doOnNext { showLoading() })
                .subscribe { actionSubject.onNext(RoutineListAction.Reload) }

    }

    override fun onStart() {
        super.onStart()
        // Runs on every return to the foreground, for example after coming back from
        // EditRoutineActivity, so the list is reloaded each time. A PublishSubject keeps no
        // history, so this Reload reaches only whoever is subscribed to actions() at that moment.
        actionSubject.onNext(RoutineListAction.Reload)
    }

    override fun showContent() {
        // Opens the editor with no arguments, which is the path for a new routine.
        EditRoutineActivity.LAUNCHER.start(this)
    }

    override fun showRoutineUpdated(routineTrip: RoutineTrip) {
        EditRoutineActivity.LAUNCHER.start(this, EditRoutineActivity.Arguments.EditRoutine(routineTrip))
    }

    override fun showRoutines(list: List<RoutineWrapper>) {
        swipeRefresh.isEnabled = true
        swipeRefresh.isRefreshing = false
        newRoutineButton.visibility = View.VISIBLE
        // Setting the adapter's routines replaces the whole list shown.
        adapter.routines = list
    }

    override fun showLoading() {
        newRoutineButton.visibility = View.GONE
        swipeRefresh.isRefreshing = false
        // Pull-to-refresh is blocked while the full-screen loader is up, so a second reload can't
        // be started from the list.
        swipeRefresh.isEnabled = false
        loadingView.showLoading()
    }

    override fun hideLoading() {
        newRoutineButton.visibility = View.VISIBLE
        loadingView.hide()
    }

    override fun showEmptyState() {
        // The button is hidden here because the empty view shows its own action, which also leads
        // to Navigate.
        newRoutineButton.visibility = View.GONE
        swipeRefresh.isEnabled = true
        swipeRefresh.isRefreshing = false
        loadingView.showEmptyView(
                iconRes = R.drawable.ic_search_white_48dp,
                title = getString(R.string.ride_routine_empty_title),
                descriptionText = getString(R.string.ride_routine_empty_description),
                actionText = R.string.ride_routine_empty_button)
    }

    override fun showLoadError(error: Throwable) {
        newRoutineButton.visibility = View.GONE
        // The swipe stays disabled in the error state, so the only way to reload is the error
        // view's retry, which goes through retryEvents.
        swipeRefresh.isEnabled = false
        swipeRefresh.isRefreshing = false
        loadingView.showError(error)
    }

    /**
     * Errors that don't replace the screen content go to a dialog, not the loading view.
     */
    override fun showError(error: Throwable) = loadingDialog.showError(error)

    override fun finish() {
        super.finish()
        this.transitionBack()
    }

    /**
     * Each subscription opens a new confirmation dialog. The Maybe emits Unit only when Delete is
     * pressed, and completes empty on Cancel, back or any dismiss. Dismiss also fires after
     * Delete, but the emitter ignores that later onComplete.
     */
    override fun deleteRequests(): Maybe<Unit> = Maybe.create { emitter ->
        AlertDialog.Builder(this)
                .setTitle(R.string.routine_delete_dialog_title)
                .setMessage(R.string.routine_delete_dialog_message)
                .setPositiveButton(R.string.action_delete) { _, _ ->
                    emitter.onSuccess(Unit)
                }
                .setNegativeButton(R.string.action_cancel, null)
                .setOnCancelListener {
                    emitter.onComplete()
                }
                .setOnDismissListener {
                    emitter.onComplete()
                }
                .create()
                .show()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        // Returns true for every item, not just home, so the menu event is always treated as
        // handled.
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    /**
     * Combines the activity's own events with the item events from the list adapter into one
     * stream for the presenter.
     */
    override fun actions(): Observable<DriveDetailsEvent> = Observable.merge(actionSubject, adapter.actions())

    companion object {

        fun createIntent(context: Context): Intent {
            return Intent(context, RoutineListActivity::class.java)
        }

        fun start(context: Context, finishCurrent: Boolean = true) {
            val intent = createIntent(context)
            // REORDER_TO_FRONT brings an existing instance of this screen to the front instead of
            // stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            context.startActivity(intent)
            // The forward transition is applied only when finishCurrent is true and the context is
            // an Activity.
            if (finishCurrent) {
                (context as? Activity)?.transitionForward()
            }
        }
    }
}
