/*
 * Activity for creating or editing a favorite place, with a map, an address field and a title that
 * shows a type icon. It serves as the view for EditPlacePresenter: the presenter subscribes to the
 * user's input as Rx streams (locate-me, map moves, address search, type taps, title edits, save)
 * and sends results back through the show and set methods. onCreate has to inject, attach the map
 * and then attach the view, in that order. onDestroy detaches both. The place being edited travels
 * in the launching Intent.
 */
package org.lorvalia.android.settings.places

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.TextViewCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.content.res.AppCompatResources
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import org.lorvalia.android.R
import org.lorvalia.android.common.ui.dialog.LoadingDialog
import org.lorvalia.android.common.auth.InputDialog
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.extension.getAppComponent
import org.lorvalia.android.common.extension.toCoordinate
import org.lorvalia.android.common.extension.toLatLng
import org.lorvalia.android.common.map.LocateMeButton
import org.lorvalia.android.common.map.MapController
import org.lorvalia.android.drive.create.SearchAddressActivity
import org.lorvalia.android.drive.model.Address
import org.lorvalia.android.settings.places.data.FavoritePlace
import org.lorvalia.android.settings.places.data.FavoritePlaceType
import org.lorvalia.android.settings.places.data.getIconRes
import org.lorvalia.android.settings.places.di.DaggerPlacesComponent

class EditPlaceActivity : AppCompatActivity(), EditPlacePresenter.EditPlaceView {
    companion object {
        /**
         * A null place starts the screen without calling putFavoritePlace, so getPlace later reads
         * an intent that never had the extra written.
         */
        fun start(context: Context, place: FavoritePlace? = null) {
            val intent = Intent(context, EditPlaceActivity::class.java)
            place?.let { putFavoritePlace(intent, it) }
            context.startActivity(intent)
        }
    }

    private val toolbar: Toolbar by bindView(R.id.places_toolbar)

    private val locateMeButton: LocateMeButton by bindView(R.id.places_locate_me)
    private val addressText: TextView by bindView(R.id.places_address_input)
    private val titleFloatingText: TextView by bindView(R.id.places_title_floating)

    @Inject
    lateinit var presenter: EditPlacePresenter
    @Inject
    lateinit var mapLayer: MapController

    private val loadingDialog: LoadingDialog by lazy { LoadingDialog(this) }

    /**
     * Turns the Done menu item into a stream, since menu items have no view to call clicks() on. A
     * PublishSubject only delivers to current subscribers, so a tap that arrives before the
     * presenter subscribes to saveClicks() is lost.
     */
    private val saveClicks = PublishSubject.create<Unit>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.places_edit_activity)
        setSupportActionBar(toolbar)

        // The !! depends on setSupportActionBar above having installed the toolbar as the action
        // bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_close_grey_24dp)

        // Injection has to run before mapLayer or presenter is touched, because both are lateinit
        // and would throw if read earlier.
        DaggerPlacesComponent.builder()
                .appComponent(getAppComponent()).build().inject(this)
        // The map is attached before the presenter gets the view, since addressPicks,
        // showDefaultMapArea, showLocation and setLocation all go through mapLayer.
        mapLayer.attach(supportFragmentManager.findFragmentById(R.id.places_map) as SupportMapFragment)
        presenter.attachView(this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_done, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The up arrow is drawn as a close icon and goes through onBackPressed, so it behaves
            // exactly like the system back key.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            R.id.menu_done -> {
                saveClicks.onNext(Unit)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Tears down in the same order as setup, map first and then presenter.
        mapLayer.detach()
        presenter.detachView()
    }

    override fun getPlace(): FavoritePlace? {
        return getFavoritePlace(intent)
    }

    override fun getDefaultTitle(): String {
        return getString(R.string.places_edit_address_title_default)
    }

    override fun locationPicks(): Observable<LatLng> {
        return locateMeButton.locationUpdates.map { it.toLatLng() }
    }

    /**
     * Keeps only Data events from the map and turns each pair of LatLng and address text into an
     * Address holding a coordinate.
     */
    override fun addressPicks(): Observable<Address> {
        return mapLayer.observeLocation()
                .ofType(MapController.MapEvent.Data::class.java)
                .map { it.data }
                .map { (latLng, address) -> Address(latLng.toCoordinate(), address) }
    }

    override fun searchPicks(): Observable<Address> {
        // Each tap opens the search screen prefilled with the current address text. flatMap lets
        // results from repeated taps merge, and a search that yields no result adds nothing to the
        // stream.
        return addressText.clicks().flatMap {
            SearchAddressActivity.launchForResult(this, addressText.text.toString(),
                    getString(R.string.search_address_title_default)).toObservable()
        }
    }

    override fun typePicks(): Observable<Unit> {
        return titleFloatingText.clicks()
    }

    /**
     * Each call opens a new dialog prefilled with the current title, and the Maybe gives the
     * presenter at most one value from it.
     */
    override fun titleEdits(): Maybe<String> {
        return InputDialog.create(this, InputDialog.Options(titleFloatingText.text,
                getString(R.string.places_edit_dialog_title)))
    }

    override fun saveClicks(): Observable<Unit> {
        return saveClicks
    }

    /**
     * Sets the activity's own title, which is separate from setTitle(String) below, which writes
     * the floating title text.
     */
    override fun showTitleRes(titleRes: Int) {
        title = getString(titleRes)
    }

    override fun showDefaultMapArea() {
        mapLayer.updateCamera()
    }

    override fun showLocation(latLng: LatLng) {
        mapLayer.updateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16f))
    }

    /**
     * Unlike showLocation, this animates the camera and only runs once withMap has a map to act
     * on.
     */
    override fun setLocation(latLng: LatLng) {
        mapLayer.withMap {
            animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16f))
        }
    }

    override fun showAddress(address: String) {
        addressText.text = address
    }

    override fun setTitle(title: String) {
        this.titleFloatingText.text = title
    }

    override fun showType(type: FavoritePlaceType) {
        // Puts the type icon at the start edge of the title text, which is the left in
        // left-to-right layouts and the right in right-to-left ones, and clears the other three
        // sides.
        val drawable = AppCompatResources.getDrawable(this, type.getIconRes())
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(titleFloatingText, drawable, null, null, null)
    }

    override fun showProgress() {
        loadingDialog.showProgress()
    }

    override fun closeScreen() {
        // finish runs in the success callback, so the screen closes only after the dialog has
        // shown its success state.
        loadingDialog.showSuccess {
            finish()
        }
    }

    override fun showError(error: Throwable) {
        loadingDialog.showError(error)
    }
}
