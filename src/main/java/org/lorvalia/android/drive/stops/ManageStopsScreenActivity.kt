/*
 * Lets the user edit the stops of a trip and returns the edited TripMapModel to the caller as an
 * activity result. Callers go through the Launcher companion: observeStops or
 * observeStopsWithParams build the intent with createIntent and turn an OK result into a Maybe. On
 * M and newer, onCreate waits for the first window insets before calling showStopsEditor; older
 * versions call it at once. showStopsEditor either opens ManageStopsFragment directly or first
 * runs CreateTripScreen and passes the chosen address in as a waypoint. All subscriptions go into
 * one lifecycle-bound composite.
 */
package org.lorvalia.android.drive.stops

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.view.View
import io.reactivex.Maybe
import org.lorvalia.android.StatusBarHeightProvider
import org.lorvalia.android.common.Result
import org.lorvalia.android.common.asSuccess
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.rx.CompositeLifecycleDisposable
import org.lorvalia.android.common.rx.plusAssign
import org.lorvalia.android.drive.R
import org.lorvalia.android.drive.create.CreateTripScreen
import org.lorvalia.android.drive.model.NullableTripMapModel
import org.lorvalia.android.drive.model.TripMapModel
import org.lorvalia.android.drive.model.TripWaypoint
import org.lorvalia.android.drive.model.UpdateTripParams
import rx_activity_result2.RxActivityResult

class ManageStopsScreenActivity : AppCompatActivity(), StatusBarHeightProvider {

    private val container: View by bindView(R.id.container)

    override val statusBarHeight: Int
        get() = statusBarInset

    private val disposables = CompositeLifecycleDisposable(this)
    /**
     * -1 means no insets have arrived yet. statusBarHeight reports -1 until then. The listener
     * checks for -1 so that showStopsEditor runs once, even though insets can be applied many
     * times.
     */
    private var statusBarInset = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_manage_stops_activity)
        // Set before anything else so that closing by back press, by a CreateTripScreen failure or
        // by a non-success fragment result reports RESULT_CANCELED. Only showStops replaces it
        // with RESULT_OK.
        setResult(Activity.RESULT_CANCELED)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.statusBarColor = ContextCompat.getColor(this, R.color.transparent)
            // Content is shown only once the status bar height is known from the first insets.
            container.setOnApplyWindowInsetsListener { _, insets ->
                if (statusBarInset == -1) {
                    statusBarInset = insets.systemWindowInsetTop
                    showStopsEditor()
                }
                insets
            }
        } else {
            // Below M no insets listener is installed, so statusBarInset and statusBarHeight stay
            // at -1.
            showStopsEditor()
        }
    }

    override fun onBackPressed() {
        // Back presses go to the stops fragment when one is registered under this tag. Otherwise
        // the default handling finishes the activity, still with RESULT_CANCELED.
        val fragment = supportFragmentManager.findFragmentByTag("ManageStopsScreenFragment") as? ManageStopsFragment
        if (fragment != null) {
            fragment.handleBackPress()
        } else super.onBackPressed()
    }

    @SuppressLint("CheckResult")
    private fun showStopsEditor() {
        // The non-null assertion throws if the activity was started without extras. The intent is
        // expected to come from createIntent.
        val tripMapModel = intent.extras!!.getSerializable(PARAM_TRIP_MAP_MODEL) as TripMapModel
        // Without stops the address search comes first, unless the list was requested up front.
        if (intent.extras!!.getBoolean(PARAM_SHOW_LIST_FIRST) || tripMapModel.tripWaypoints.isNotEmpty()) {
            showStops(tripMapModel, readUpdateParams(), isShowEnabled())
        } else disposables += CreateTripScreen.Launcher.launch(
            supportFragmentManager = supportFragmentManager,
            containerId = R.id.container,
            tag = null,
            title = getString(intent.extras!!.getSerializable(PARAM_TITLE) as? Int ?: R.string.manage_stops),
            model = NullableTripMapModel(
                    role = tripMapModel.role,
                    startTime = tripMapModel.startTime,
                    route = tripMapModel.route,
                    origin = tripMapModel.origin,
                    destination = tripMapModel.destination,
                    tripWaypoints = tripMapModel.tripWaypoints
            ),
            showOverview = true,
            enableTimeSelection = true,
            isShowEnabled = true
        ).subscribe { result ->
            when (result) {
                is Result.Success -> {
                    val address = result.asSuccess().value
                    // A null address from the search injects no waypoint, so the list opens with
                    // only the model's own waypoints. A non-null address becomes one TripWaypoint
                    // built from it, null and false.
                    showStops(tripMapModel, readUpdateParams(), isShowEnabled(), address?.let { TripWaypoint(it, null, false) })
                }
                is Result.Failure -> finish()
            }
        }
    }

    private fun isShowEnabled() = intent.extras!!.getBoolean(IS_SHOW_ENABLED, false)

    private fun readUpdateParams() = intent.extras!!.getSerializable(PARAM_UPDATE_TRIP) as? UpdateTripParams

    private fun showStops(model: TripMapModel, params: UpdateTripParams?, showEnabled: Boolean, waypoint: TripWaypoint? = null) {
        // Turns the optional waypoint into a list of zero or one elements for the fragment.
        val inject = waypoint?.let { listOf(waypoint) }.orEmpty()
        // If UpdateTripParams were passed, the overload that takes them is used; otherwise the
        // overload without them is used.
        val observable = params?.let {
            ManageStopsFragment.observeFragment(supportFragmentManager, R.id.container, model, inject, it, showEnabled)
        } ?: ManageStopsFragment.observeFragment(supportFragmentManager, R.id.container, model, inject, showEnabled)
        disposables += observable.subscribe {
            // Only a success stores its value under RESULT_STOPS_ADDRESS and sets RESULT_OK. Any
            // emission finishes the activity, so a non-success ends as cancelled.
            if (it is Result.Success) {
                val result = Intent().putExtra(RESULT_STOPS_ADDRESS, it.asSuccess().value)
                setResult(Activity.RESULT_OK, result)
            }
            finish()
        }
    }

    companion object Launcher {

        private const val PARAM_UPDATE_TRIP = "org.lorvalia.android.drive.stops.PARAM_UPDATE_TRIP"
        private const val PARAM_TRIP_MAP_MODEL = "org.lorvalia.android.drive.stops.PARAM_TRIP_MAP_MODEL"
        private const val PARAM_TITLE = "org.lorvalia.android.drive.routeItems.PARAM_TITLE"
        private const val PARAM_SHOW_LIST_FIRST = "org.lorvalia.android.drive.routeItems.PARAM_SHOW_LIST_FIRST"
        private const val IS_SHOW_ENABLED = "org.lorvalia.android.drive.routeItems.IS_SHOW_ENABLED"
        private const val RESULT_STOPS_ADDRESS = "org.lorvalia.android.drive.routeItems.RESULT_STOPS_ADDRESS"

        /**
         * titleRes is nullable, so it is stored as a serializable Integer. showStopsEditor reads
         * it back with getSerializable and falls back to R.string.manage_stops when it is absent.
         */
        fun createIntent(context: Context, tripMapModel: TripMapModel, updateTripParams: UpdateTripParams?, showListFirst: Boolean, titleRes: Int?, showEnabled: Boolean) =
                Intent(context, ManageStopsScreenActivity::class.java)
                        .putExtra(PARAM_TRIP_MAP_MODEL, tripMapModel)
                        .putExtra(PARAM_UPDATE_TRIP, updateTripParams)
                        .putExtra(PARAM_TITLE, titleRes)
                        .putExtra(IS_SHOW_ENABLED, showEnabled)
                        .putExtra(PARAM_SHOW_LIST_FIRST, showListFirst)

        fun observeStops(
                activity: Activity,
                tripMapModel: TripMapModel,
                isShowEnabled: Boolean,
                showListFirst: Boolean = false,
                title: Int? = null
        ): Maybe<TripMapModel> {
            // The activity is cast to FragmentActivity, which throws if it is any other Activity.
            // Filtering on RESULT_OK and taking firstElement makes the Maybe complete empty when
            // the user cancels. On OK it emits the TripMapModel stored under RESULT_STOPS_ADDRESS.
            return RxActivityResult
                    .on(activity as FragmentActivity)
                    .startIntent(createIntent(activity, tripMapModel, null, showListFirst, title, isShowEnabled))
                    .filter { it.resultCode() == Activity.RESULT_OK }
                    .firstElement()
                    .map { it.data().extras!!.getSerializable(RESULT_STOPS_ADDRESS) as TripMapModel }
        }

        fun observeStopsWithParams(
                activity: Activity,
                tripMapModel: TripMapModel,
                updateTripParams: UpdateTripParams,
                showListFirst: Boolean,
                title: Int? = null
        ): Maybe<TripMapModel> {
            // Works like observeStops, but it also passes the UpdateTripParams and always enables
            // showing. The activity then uses the fragment overload that takes the params.
            return RxActivityResult.on(activity as FragmentActivity)
                    .startIntent(createIntent(activity, tripMapModel, updateTripParams, showListFirst, title, true))
                    .filter { it.resultCode() == Activity.RESULT_OK }
                    .firstElement()
                    .map { it.data().extras!!.getSerializable(RESULT_STOPS_ADDRESS) as TripMapModel }
        }
    }

}
