/*
 * Shows a trip overview screen for a DriveOverviewTripState passed in the launching intent, and
 * hands a trip state back as the activity result. onCreate attaches the injected presenter, which
 * reads the trip state through getTripState, sets the button label and switches between the
 * loading, error and content views. Once the presenter delivers a trip state, an OverviewFragment
 * is added or reused. Each result from that fragment is stored under ARG_TRIP_STATE with RESULT_OK
 * before the activity finishes. Callers use startForResult to receive that state as a Maybe.
 */
package org.lorvalia.android.drive.create.overview

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.annotation.StringRes
import android.support.design.widget.CollapsingToolbarLayout
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import android.support.v4.content.res.ResourcesCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.Button
import io.reactivex.Maybe
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import org.koin.android.ext.android.inject
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.extension.enableLightStatusBar
import org.lorvalia.android.common.rx.CompositeLifecycleDisposable
import org.lorvalia.android.common.ui.widget.LoadingView
import org.lorvalia.android.drive.R
import org.lorvalia.android.drive.create.common.DriveOverviewTripState
import rx_activity_result2.Result
import rx_activity_result2.RxActivityResult

class CreateDriveOverviewActivity : AppCompatActivity(), CreateDriveOverviewPresenter.View {

    private val presenter: CreateDriveOverviewPresenter by inject()

    private val loadingView: LoadingView by bindView(LOADING_VIEW)
    private val button: Button by bindView(BUTTON)
    private val loadingViewLayout: View by bindView(LOADING_VIEW_LAYOUT)
    private val toolbar: Toolbar by bindView(R.id.toolbar)
    private val collapsingToolbar: CollapsingToolbarLayout by bindView(R.id.collapsing_toolbar)
    private val lifecycleDisposable = CompositeLifecycleDisposable(this)
    /**
     * Holds a trip state that arrived after the fragment manager had saved its state; onResume
     * replays it once and then clears it.
     */
    private var pendingTripState: DriveOverviewTripState? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.edit_ride_activity)
        // The light status bar and its colour are applied only from API 23 (M) on; older devices
        // keep the theme's status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.enableLightStatusBar()
            window.statusBarColor = ContextCompat.getColor(this@CreateDriveOverviewActivity, R.color.light_grey)
        }
        configureCollapsingToolbar()
        collapsingToolbar.title = getString(R.string.create_ride_overview_title)
        toolbar.setNavigationOnClickListener { finish() }
        // Must come after setContentView, because attachView immediately calls back into
        // setButtonText and getTripState, and may trigger showLoading.
        presenter.attachView(this)
    }

    override fun onResume() {
        super.onResume()
        // Clearing the pending state after replaying it keeps a later resume from adding a second
        // fragment subscription.
        pendingTripState?.let { observeResult(it) }
        pendingTripState = null
    }

    override fun setButtonText(@StringRes textRes: Int) {
        button.text = getString(textRes)
    }

    /**
     * Requires the extras bundle written by createIntent; an intent without extras fails on !!,
     * and a value of another type fails the cast.
     */
    override fun getTripState() = intent.extras!!.getSerializable(ARG_TRIP_STATE) as DriveOverviewTripState

    override fun showError(throwable: Throwable) {
        loadingViewLayout.visibility = View.VISIBLE
        loadingView.showError(throwable)
    }

    override fun showLoading() {
        loadingViewLayout.visibility = View.VISIBLE
        loadingView.showLoading()
    }

    override fun retryClicks() = loadingView.retryEvents()

    override fun showTripState(tripState: DriveOverviewTripState) {
        // Hides the whole loading and error overlay so that the fragment content underneath
        // becomes visible.
        loadingViewLayout.visibility = View.GONE
        // Deferred until onResume
        if (supportFragmentManager.isStateSaved) {
            pendingTripState = tripState
        } else {
            observeResult(tripState)
        }
    }

    private fun observeResult(tripState: DriveOverviewTripState) {
        // Reuses a fragment already registered under FRAGMENT_TAG, for example one restored after
        // recreation, and adds a new one only when none is found.
        val fragment = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG) as? OverviewFragment
            ?: addOverviewFragment(tripState)

        // Each emitted trip state becomes the activity result under ARG_TRIP_STATE with RESULT_OK,
        // which ResultOkFilter and ResultTripExtractor in startForResult read back.
        val subscription = fragment.results().subscribe {
            val data = Intent()
            data.putExtra(ARG_TRIP_STATE, it)
            setResult(Activity.RESULT_OK, data)
            finish()
        }

        lifecycleDisposable.add(subscription)
    }

    private fun addOverviewFragment(tripState: DriveOverviewTripState): OverviewFragment {
        val fragment = OverviewFragment.newInstance(tripState)
        supportFragmentManager
            .beginTransaction()
            .add(R.id.container, fragment, FRAGMENT_TAG)
            .commit()
        // Returns the new instance directly rather than looking it up by tag, since commit()
        // schedules the transaction instead of running it at once.
        return fragment
    }

    private fun configureCollapsingToolbar() {
        collapsingToolbar.setExpandedTitleTextAppearance(R.style.TextAppearance_Wunder_BigHeadline)
        collapsingToolbar.setCollapsedTitleTextAppearance(R.style.TextAppearance_Wunder_Headline)
        collapsingToolbar.setExpandedTitleTypeface(ResourcesCompat.getFont(this, R.font.font_averta_black))
        collapsingToolbar.setCollapsedTitleTypeface(ResourcesCompat.getFont(this, R.font.font_averta_bold))
    }

    override fun onBackPressed() {
        // While the overview fragment exists, it receives the back press instead of the activity;
        // super.onBackPressed() runs only when no fragment has been added yet, such as during
        // loading or error.
        val fragment = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG) as? OverviewFragment
        if (fragment != null) {
            fragment.onBackPressed()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    companion object {

        internal val FRAGMENT_TAG = "org.lorvalia.android.drive.create.overview"
        /**
         * The same key carries the input trip state in createIntent and the returned trip state in
         * observeResult.
         */
        internal val ARG_TRIP_STATE = "org.lorvalia.android.drive.create.overview:activity"
        private val LOADING_VIEW = R.id.loading_view
        private val BUTTON = R.id.button
        private val LOADING_VIEW_LAYOUT = R.id.loading_view_layout

        /**
         * Emits the returned trip state at most once: results other than RESULT_OK are dropped by
         * ResultOkFilter, so a canceled screen yields no value, and firstElement keeps only the
         * first match.
         */
        fun startForResult(activity: FragmentActivity, tripState: DriveOverviewTripState): Maybe<DriveOverviewTripState> {
            return RxActivityResult.on(activity)
                .startIntent(createIntent(activity, tripState))
                .filter(ResultOkFilter)
                .map(ResultTripExtractor)
                .firstElement()
        }

        private fun createIntent(activity: Activity, tripState: DriveOverviewTripState): Intent {
            val intent = Intent(activity, CreateDriveOverviewActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable(ARG_TRIP_STATE, tripState)
            intent.putExtras(bundle)
            return intent
        }

        private object ResultOkFilter : Predicate<Result<FragmentActivity>> {
            override fun test(data: Result<FragmentActivity>): Boolean {
                return data.resultCode() == Activity.RESULT_OK
            }
        }

        private object ResultTripExtractor : Function<Result<FragmentActivity>, DriveOverviewTripState> {
            override fun apply(data: Result<FragmentActivity>): DriveOverviewTripState {
                // Only RESULT_OK results reach this point, and observeResult puts a
                // DriveOverviewTripState under ARG_TRIP_STATE for them.
                return data.data().getSerializableExtra(ARG_TRIP_STATE) as DriveOverviewTripState
            }
        }
    }

}
