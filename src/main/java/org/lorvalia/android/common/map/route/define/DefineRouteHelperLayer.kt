/*
 * Wraps a lazily built DefineRouteMapHelper and a DefineRouteHelperPresenter. attachToMap gives
 * the helper a map view and then attaches the helper to the presenter as its view. The publish
 * methods push predefined addresses, coordinate pairs and states into the helper's subjects.
 * detach disposes the helper and detaches the presenter, and back presses are passed to the
 * presenter.
 */
package org.lorvalia.android.common.map.route.define

import android.content.Context
import android.view.ViewGroup
import com.google.android.gms.maps.model.LatLng
import io.reactivex.subjects.BehaviorSubject
import org.lorvalia.android.common.map.MapController
import org.lorvalia.android.common.map.picker.MapPickerController
import org.lorvalia.android.common.map.route.define.DefineRouteHelperPresenter.DefineRouteState
import org.lorvalia.android.drive.model.Address

class DefineRouteHelperLayer(
    private val mapLayer: MapController,
    private val pickerHelperLayer: MapPickerController,
    private val presenter: DefineRouteHelperPresenter,
    private val context: Context
) {

    /**
     * Built on first access, so the helper exists only once a subject getter or attachToMap
     * touches it.
     */
    private val delegate: DefineRouteMapHelper by lazy {
        DefineRouteMapHelper(mapLayer, pickerHelperLayer, context)
    }

    /**
     * Last padding given to setBottomPadding; it stays zero until the first call.
     */
    private var currentPadding = 0

    val addressSubject: BehaviorSubject<Pair<DefineRouteState, String?>>
        get() = delegate.addressLineSubject

    val locationSubject: BehaviorSubject<Pair<DefineRouteState, LatLng?>>
        get() = delegate.locationSubject

    data class PredefinedData(val origin: Address, val destination: Address?, val initialState: DefineRouteState)

    /**
     * The second argument is false whenever the previous padding is 0, as on the first call.
     */
    fun setBottomPadding(bottomPadding: Int) {
        pickerHelperLayer.setPickerMode(bottomPadding, currentPadding != 0)
        /**
         * Stored after the call so the next call compares against it; for example, 0 then 120
         * passes false, and a later 80 passes true.
         */
        currentPadding = bottomPadding
    }

    fun attachToMap(mapView: ViewGroup, showPin: Boolean = true) {
        // presenter.attachView calls updateView and subscribes to the helper's streams straight
        // away, so the helper gets its map view first.
        delegate.setMapView(mapView, showPin)

        presenter.attachView(delegate)
    }

    fun detach() {
        delegate.dispose()
        presenter.detachView()
    }

    fun publishPredefinedData(origin: Address, destination: Address?, initialState: DefineRouteState) {
        delegate.predefinedLocationsSubject.onNext(PredefinedData(origin, destination, initialState))
    }

    fun publishLocations(origin: LatLng, destination: LatLng) {
        delegate.routeLocationsSubject.onNext(origin to destination)
    }

    fun publishState(state: DefineRouteState) {
        delegate.stateSubject.onNext(state)
    }

    fun onBackPressed(): Boolean {
        // True means the presenter's state differed from its last externally set state and goBack
        // ran; false means nothing was undone.
        return presenter.checkStateChanged()
    }
}
