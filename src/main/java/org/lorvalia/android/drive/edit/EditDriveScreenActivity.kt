/*
 * Runs the trip-editing screen as the view of EditDriveScreenPresenter: the presenter, attached in
 * onCreate, drives it through loading, error and save calls and reads user input back as Rx
 * streams. When the presenter passes a trip state to mapOverviewState, an overview fragment is
 * shown and each of its results is relayed through one shared subject back to the presenter. If
 * the fragment manager has already saved its state, the trip state is parked in pendingTripState
 * and the overview is added on the next resume. Saving ends by setting a result intent with the
 * trip id and showing a success dialog that finishes the activity.
 */
package org.lorvalia.android.drive.edit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.design.widget.CollapsingToolbarLayout
import android.support.v4.content.ContextCompat
import android.support.v4.content.res.ResourcesCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.View
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.koin.android.ext.android.inject
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.extension.setLightStatusBarIcons
import org.lorvalia.android.common.rx.CompositeLifecycleDisposable
import org.lorvalia.android.common.rx.plusAssign
import org.lorvalia.android.common.ui.dialog.LoadingDialog
import org.lorvalia.android.common.ui.widget.LoadingView
import org.lorvalia.android.drive.DriveResources
import org.lorvalia.android.drive.common.ui.dialog.update.UpdateRideDialog
import org.lorvalia.android.drive.create.common.DriveOverviewTripState
import org.lorvalia.android.drive.create.overview.OverviewFragment
import org.lorvalia.android.drive.edit.dialog.ConfirmCancelDialog

class EditDriveScreenActivity : AppCompatActivity(),
    EditDriveScreenPresenter.View2 {

    /**
     * Injected through Koin, attached in onCreate and unbound in onDestroy, so its calls into this
     * view fall between those two points.
     */
    private val presenter: EditDriveScreenPresenter by inject()

    private val loadingView: LoadingView by bindView(DriveResources.id.loading_view)
    private val loadingViewLayout: View by bindView(DriveResources.id.loading_view_layout)
    private val toolbar: Toolbar by bindView(DriveResources.id.toolbar)
    private val collapsingToolbar: CollapsingToolbarLayout by bindView(DriveResources.id.collapsing_toolbar)
    private val loadingDialog: LoadingDialog by lazy {
        LoadingDialog(this)
    }
    /**
     * Trip state that arrived while fragment transactions were not allowed; onResume shows it and
     * clears it.
     */
    private var pendingTripState: DriveOverviewTripState? = null

    /**
     * Expects an intent built by createIntent; with no extras or no id stored, this call throws
     * instead of returning null.
     */
    override fun getTripId(): String = intent.extras.getString(EXTRA_TRIP_ID)

    /**
     * A PublishSubject, so overview results emitted before the presenter subscribes are not
     * replayed.
     */
    private val tripStateSubject = PublishSubject.create<DriveOverviewTripState>()
    /**
     * Holds the subscriptions to overview fragment results made in showOverview.
     */
    private val lifecycleDisposables = CompositeLifecycleDisposable(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(DriveResources.layout.edit_ride_activity)

        // Guarded to Android M and newer; below that the status bar keeps whatever the theme gives
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.setLightStatusBarIcons()
            window.statusBarColor = ContextCompat.getColor(this, DriveResources.color.light_grey)
        }

        setupTitleFonts()
        toolbar.setNavigationOnClickListener { finish() }

        // Done after setContentView, so the presenter's first calls into this view can reach the
        // bound views.
        presenter.attach(this)
    }

    override fun onResume() {
        super.onResume()
        // Replays an overview deferred by mapOverviewState because the state had already been
        // saved.
        pendingTripState?.let {
            showOverview(it)
        }
        pendingTripState = null
    }

    override fun showLoading() {
        loadingViewLayout.visibility = View.VISIBLE
        loadingView.showLoading()
    }

    override fun showError(error: Throwable) {
        loadingViewLayout.visibility = View.VISIBLE
        loadingView.showError(error)
    }

    override fun retryClicks(): Observable<Unit> = loadingView.retryEvents()

    /**
     * The overview is shown when the returned stream is subscribed to, not when this method is
     * called, and the stream emits the fragment's results rather than tripState itself.
     */
    override fun mapOverviewState(tripState: DriveOverviewTripState): Observable<DriveOverviewTripState> {
        return tripStateSubject.doOnSubscribe {
            // Fragment transactions can't run after the state was saved; show the overview on resume instead
            if (supportFragmentManager.isStateSaved) {
                pendingTripState = tripState
            } else {
                showOverview(tripState)
            }
        }
    }

    private fun showOverview(tripState: DriveOverviewTripState) {
        loadingViewLayout.visibility = View.GONE
        val overviewFragment = OverviewFragment.newInstance(tripState, hasDefaultFlow = true)

        // Each result is pushed into tripStateSubject, which is what the stream from
        // mapOverviewState emits.
        lifecycleDisposables += overviewFragment.results()
            .subscribe { tripStateSubject.onNext(it) }

        // The tag used here must match the one onBackPressed looks up, or back presses skip the
        // fragment.
        supportFragmentManager
            .beginTransaction()
            .add(
                DriveResources.id.container,
                overviewFragment,
                "org.lorvalia.android.drive.create.overview"
            )
            .commit()
    }

    override fun showLoadError(throwable: Throwable) =
        loadingDialog.showErrorThrowable(throwable)

    /**
     * getTripId(data) in the companion reads this id back for the caller, yielding null when none
     * was put.
     */
    override fun postSuccess(tripId: String?) {
        val data = Intent()
        if (tripId != null) {
            data.putExtra(EXTRA_TRIP_ID, tripId)
        }
        setResult(Activity.RESULT_OK, data)
        // finish runs only from the success dialog's callback, after the result above has been
        // set.
        loadingDialog.showSuccess { finish() }
    }

    override fun dismiss() {
        // Shows a saving progress dialog; it shares loadingDialog with postSuccess and
        // showLoadError.
        loadingDialog.showProgress(DriveResources.string.saving)
    }

    /**
     * A CANCEL choice is filtered out, so the Maybe completes empty; any other choice maps to true
     * only for UPDATE_ALL and to false otherwise.
     */
    override fun askUpdateAll(hasPassengers: Boolean): Maybe<Boolean> =
        UpdateRideDialog(this, hasPassengers)
            .show()
            .filter { it != UpdateRideDialog.UpdateRideResult.CANCEL }
            .map { it == UpdateRideDialog.UpdateRideResult.UPDATE_ALL }

    override fun dismissClicks(): Maybe<Unit> =
        ConfirmCancelDialog(this).show()

    private fun setupTitleFonts() {
        collapsingToolbar.setExpandedTitleTextAppearance(DriveResources.style.TextAppearance_Wunder_BigHeadline)
        collapsingToolbar.setCollapsedTitleTextAppearance(DriveResources.style.TextAppearance_Wunder_Headline)
        collapsingToolbar.setExpandedTitleTypeface(
            ResourcesCompat.getFont(
                this,
                DriveResources.font.font_averta_black
            )
        )
        collapsingToolbar.setCollapsedTitleTypeface(
            ResourcesCompat.getFont(
                this,
                DriveResources.font.font_averta_bold
            )
        )
    }

    /**
     * When a fragment with the overview tag is found, back is forwarded to it; only without one
     * does the default back handling run.
     */
    override fun onBackPressed() {
        val overviewFragment = supportFragmentManager.findFragmentByTag(
            "org.lorvalia.android.drive.create.overview"
        ) as? OverviewFragment

        overviewFragment?.let {
            overviewFragment.onBackPressed()
        } ?: super.onBackPressed()
    }

    override fun onDestroy() {
        // The presenter is unbound before super.onDestroy, so it stops calling into this view as
        // the activity is torn down.
        presenter.unbind()
        super.onDestroy()
    }

    companion object {

        /**
         * One key serves both the launch intent's extras and the result intent, so both getTripId
         * methods read the same entry.
         */
        private const val EXTRA_TRIP_ID = "org.lorvalia.android.drive.edit.EditDriveScreenActivity:TRIP_ID"

        fun createIntent(context: Context, tripId: String): Intent {
            val intent = Intent(context, EditDriveScreenActivity::class.java)
            val args = Bundle()
            args.putString(EXTRA_TRIP_ID, tripId)
            intent.putExtras(args)
            return intent
        }

        fun start(context: Context, tripId: String) {
            context.startActivity(createIntent(context, tripId))
        }

        fun getTripId(data: Intent): String? =
            data.extras?.getString(EXTRA_TRIP_ID)

    }
}
