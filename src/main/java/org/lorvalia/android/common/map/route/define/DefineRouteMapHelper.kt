/*
 * Implements the route presenter's view contract on top of a map controller and a picker
 * controller. Camera, pin and hint commands from the presenter are forwarded to those two
 * controllers, and text resources are resolved into strings before being passed on. Inputs to the
 * presenter come from public subjects that outside code feeds, while results the presenter shows
 * are pushed into subjects other code can subscribe to. setMapView attaches the picker layer and
 * records whether the map is visible, and dispose clears subscriptions and detaches the layer.
 */
package org.lorvalia.android.common.map.route.define

import android.content.Context
import android.view.ViewGroup
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import org.lorvalia.android.R
import org.lorvalia.android.common.map.MapController
import org.lorvalia.android.common.map.picker.MapPickerController
import org.lorvalia.android.common.map.route.define.DefineRouteHelperPresenter.DefineRouteState
import org.lorvalia.android.common.map.route.define.DefineRouteHelperLayer.PredefinedData

internal class DefineRouteMapHelper(
        private val mapLayer: MapController,
        private val pickerHelperLayer: MapPickerController,
        private val context: Context
) : DefineRouteHelperPresenter.DefineRouteHelperView {

    private val disposables = CompositeDisposable()
    private val scrollDistance: Float by lazy { context.resources.getDimension(R.dimen.drive_create_scroll_distance) }

    /**
     * Set only by setMapView; while false, hideFloatingHint leaves the picker alone.
     */
    private var mapVisible = true

    /**
     * BehaviorSubject keeps the last pair, so a subscriber that arrives later still receives the
     * current state and address; the second value may be null and is passed on unchanged, as it is
     * in locationSubject.
     */
    val addressLineSubject: BehaviorSubject<Pair<DefineRouteState, String?>> = BehaviorSubject.create()
    val locationSubject: BehaviorSubject<Pair<DefineRouteState, LatLng?>> = BehaviorSubject.create()
    /**
     * A PublishSubject drops values emitted while no one is subscribed, and
     * predefinedLocationObservable takes only the first one that arrives after it subscribes.
     */
    val predefinedLocationsSubject: Subject<PredefinedData> = PublishSubject.create()
    val routeLocationsSubject: Subject<Pair<LatLng, LatLng>> = PublishSubject.create()
    val stateSubject: Subject<DefineRouteState> = PublishSubject.create()

    fun setMapView(mapView: ViewGroup, visible: Boolean) {
        mapVisible = visible
        // The visibility flag decides whether the picker is shown right away or starts collapsed.
        pickerHelperLayer.attachTo(mapView, visible)
        if (visible) pickerHelperLayer.showPicker() else pickerHelperLayer.collapsePicker()
    }

    fun dispose() {
        disposables.clear()
        pickerHelperLayer.detach()
    }

    override fun updateLocationObservable(): Observable<Pair<LatLng, LatLng>> {
        return routeLocationsSubject
    }

    override fun stateObservable(): Observable<DefineRouteState> {
        return stateSubject
    }

    override fun hidePinPrompt() {
        mapLayer.withMap {
            // Scrolls the camera by scrollDistance pixels on both axes over 400 ms, with no
            // completion callback.
            it.animateCamera(CameraUpdateFactory.scrollBy(scrollDistance, scrollDistance), 400, null)
        }
    }

    override fun moveCamera(latLng: LatLng, animate: Boolean, zoom: Float) {
        // A zoom above zero also sets that zoom level, for example 15f; zero or a negative value
        // moves the camera and keeps the current zoom.
        val update = when {
            zoom > 0 -> CameraUpdateFactory.newLatLngZoom(latLng, zoom)
            else -> CameraUpdateFactory.newLatLng(latLng)
        }
        mapLayer.withMap {
            if (animate) it.animateCamera(update) else it.moveCamera(update)
        }
    }

    override fun predefinedLocationObservable(): Maybe<PredefinedData> {
        // The Maybe completes with the first emitted value, or without a value if the subject
        // completes first.
        return predefinedLocationsSubject.firstElement()
    }

    override fun pickerClicked(): Observable<LatLng> {
        return pickerHelperLayer.cameraTargets
    }

    override fun mapMovesObservable(): Observable<LatLng> {
        return mapLayer.observeMoves()
    }

    override fun showLocation(location: Pair<DefineRouteState, LatLng?>) {
        locationSubject.onNext(location)
    }

    override fun showAddress(addressLine: Pair<DefineRouteState, String?>) {
        addressLineSubject.onNext(addressLine)
    }

    override fun showFloatingHint() {
        // Showing the floating hint is done by resetting the picker.
        pickerHelperLayer.resetPicker()
    }

    override fun hideFloatingHint() {
        if (mapVisible) {
            pickerHelperLayer.showPicker()
        }
    }

    override fun showHintText(resId: Int) {
        pickerHelperLayer.showHintText(context.getString(resId))
    }

    override fun showHintTitle(resId: Int) {
        pickerHelperLayer.showHintTitle(context.resources.getString(resId))
    }

    override fun showPinLabel(resId: Int) {
        pickerHelperLayer.showPickerText(context.resources.getString(resId))
    }

    override fun showPin() {
        // Showing the pin collapses the picker, and hidePin below expands it.
        pickerHelperLayer.collapsePicker()
    }

    override fun hidePin() {
        pickerHelperLayer.expandPicker()
    }
}
