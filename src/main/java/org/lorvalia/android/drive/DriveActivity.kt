/*
 * Hosts a map beneath one content fragment, which is either a trip-creation flow or a trip-details
 * flow chosen from arguments stored in the launching Intent. onCreate builds the Dagger component,
 * injects the presenter and map layers, attaches the map fragment and then attaches itself to
 * DrivePresenter. The presenter reads the arguments back through getArguments and calls
 * showCreateTrip or showBookTrip. Locate-me clicks go to the presenter as LatLng values and come
 * back as animateCamera calls. onDestroy clears subscriptions, detaches the map and detaches the
 * presenter.
 */
package org.lorvalia.android.drive

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import java.io.Serializable
import java.util.Date
import javax.inject.Inject
import org.lorvalia.android.App
import org.lorvalia.android.R
import org.lorvalia.android.common.Cancelable
import org.lorvalia.android.common.extension.bindDimen
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.extension.onLaidOut
import org.lorvalia.android.common.extension.toLatLng
import org.lorvalia.android.common.extension.transitionBack
import org.lorvalia.android.common.extension.transitionForward
import org.lorvalia.android.common.map.LocateMeButton
import org.lorvalia.android.common.map.MapController
import org.lorvalia.android.common.module.ContextModule
import org.lorvalia.android.drive.book.DriveDetailsFragment
import org.lorvalia.android.drive.create.CreateDriveFragment
import org.lorvalia.android.drive.create.MapMarkers
import org.lorvalia.android.drive.injection.DaggerDriveComponent
import org.lorvalia.android.drive.injection.DriveComponent
import org.lorvalia.android.drive.model.Address
import org.lorvalia.android.drive.model.Trip
import org.lorvalia.android.drive.model.TripRole

class DriveActivity : AppCompatActivity(), DrivePresenter.View2 {

    companion object {
        /**
         * With the default argument every CreateTrip field is null. The forward transition runs
         * only when the context is an Activity.
         */
        fun start(context: Context, arguments: Arguments = Arguments.CreateTrip()) {
            context.startActivity(createIntent(context, arguments))
            val activity = context as? Activity
            if (activity != null) {
                activity.transitionForward()
            }
        }

        fun createIntent(context: Context, arguments: Arguments): Intent {
            return Intent(context, DriveActivity::class.java).apply {
                // The "arguments" key must match the one read in getArguments, and Arguments is
                // Serializable so either subclass fits in the extra.
                putExtra("arguments", arguments)
            }
        }
    }

    /**
     * Assigned in onCreate before injection, so reading it any earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var component: DriveComponent
    @Inject lateinit var presenter: DrivePresenter
    @Inject lateinit var mapLayer: MapController
    @Inject lateinit var markersLayer: MapMarkers
    @Inject lateinit var locationObservable: Maybe<Location>

    private val disposables = CompositeDisposable()
    private val locateMeButton: LocateMeButton by bindView(R.id.map_locate_me_button)
    /**
     * Base bottom margin of the locate-me button, to which setMapPadding adds the map's bottom
     * padding.
     */
    private val locateMeButtonMargin by bindDimen(R.dimen.grid_1)
    /**
     * Holds the fragment added last, so that onBackPressed can offer it the back press.
     */
    private var currentFragment: Fragment? = null

    lateinit var mapFragment: SupportMapFragment

    /**
     * CreateTrip prefills optional fields of a new trip, while BookTrip carries either a trip
     * object or identifiers, plus three flags that all default to false.
     */
    sealed class Arguments : Serializable {
        data class CreateTrip(
                val origin: Address? = null,
                val destination: Address? = null,
                val role: TripRole? = null,
                val time: Date? = null
        ) : Arguments()

        data class BookTrip(
                val trip: Trip? = null,
                val tripId: String? = null,
                val invitationId: String? = null,
                val startDrive: Boolean = false,
                val finishDrive: Boolean = false,
                val showPaymentDialog: Boolean = false
        ) : Arguments()
    }

    @SuppressLint("MissingPermission")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.drive_details_activity)

        // The component has to be built before inject, since it supplies the presenter, map layers
        // and location source.
        component = DaggerDriveComponent.builder()
                .contextModule(ContextModule(this))
                .appComponent((application as App).component)
                .build()
        component.inject(this)

        // Throws ClassCastException if the layout's map id is not a SupportMapFragment.
        mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment

        mapLayer.attach(mapFragment)
        mapLayer.updateCamera()

        // Attaching comes last because the presenter immediately calls back into showCreateTrip or
        // showBookTrip and observeLocateMeClicks, which need the injected fields and bound views.
        presenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
        mapLayer.detach()
        presenter.detachView()
    }

    override fun observeLocateMeClicks(): Observable<LatLng> {
        return locateMeButton.locationUpdates.map { it.toLatLng() }
    }

    // The shown fragment handles back first when it can be cancelled.
    override fun onBackPressed() {
        if (currentFragment is Cancelable) {
            (currentFragment as Cancelable).cancel()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * If the extra is absent, getSerializableExtra returns null and the cast to the non-null type
     * throws.
     */
    override fun getArguments(): Arguments = intent.getSerializableExtra("arguments") as Arguments

    override fun showCreateTrip(arguments: Arguments.CreateTrip) {
        currentFragment = CreateDriveFragment.newInstance(arguments)
        // The fragment is added to content_frame rather than replacing it, and no back-stack entry
        // is recorded.
        supportFragmentManager.beginTransaction()
                .add(R.id.content_frame, currentFragment!!)
                .commit()
    }

    override fun showBookTrip(arguments: Arguments.BookTrip) {
        currentFragment = DriveDetailsFragment.newInstance(arguments)
        supportFragmentManager.beginTransaction()
                .add(R.id.content_frame, currentFragment!!)
                .commit()
    }

    override fun animateCamera(latLng: LatLng) {
        // Zoom level 16 is always used, whatever the current zoom.
        mapLayer.withMap { animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16f)) }
    }

    // Keeps the locate-me button above the map's bottom padding.
    fun setMapPadding(left: Int, top: Int, right: Int, bottom: Int) {
        mapLayer.setPadding(left, top, right, bottom)
        // If the base margin resolves to 8 px and bottom is 200, bottomMargin becomes 208, so the
        // button stays visible above the padded area.
        locateMeButton.layoutParams = (locateMeButton.layoutParams as ViewGroup.MarginLayoutParams).apply {
            bottomMargin = locateMeButtonMargin.toInt() + bottom
        }
    }

    fun showLocateMeButton() {
        locateMeButton.visibility = View.VISIBLE
    }

    fun hideLocateMeButton() {
        locateMeButton.visibility = View.GONE
    }

    fun bindLocateMeClicks() {
        // Waits until the button has been laid out and then clicks it programmatically, so its own
        // click handling runs once.
        locateMeButton.onLaidOut()
                .subscribe {
                    locateMeButton.performClick()
                }
    }

    override fun finish() {
        // Every finish, including the system's, goes through the back transition.
        finishWithTransition(true)
    }

    fun finishWithTransition(withTransition: Boolean) {
        // Calls super.finish directly, because calling finish here would recurse through the
        // override, and passing false skips the back animation.
        super.finish()
        if (withTransition) transitionBack()
    }
}
