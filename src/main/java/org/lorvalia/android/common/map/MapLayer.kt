package org.lorvalia.android.common.map

import android.view.ViewGroup
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import org.lorvalia.android.common.extension.onLaidOut

// The map of the newer screens: holds the screen's map fragment and hands out its map once laid out.
class MapLayer {

    private var mapFragment: SupportMapFragment? = null
    private val disposables = CompositeDisposable()

    // An address looked up for a map position: the position and its address, or the position and
    // the error's message.
    sealed class AddressChange {
        data class Data(val data: Pair<LatLng, String>) : AddressChange()
        data class Error(val error: Pair<LatLng, String>) : AddressChange()
    }

    fun attach(mapFragment: SupportMapFragment) {
        this.mapFragment = mapFragment
    }

    fun initialize() {
        disposables += mapReady().subscribe { map ->
            with(map.uiSettings) {
                setCompassEnabled(false)
                setMapToolbarEnabled(false)
                setMyLocationButtonEnabled(false)
                setIndoorLevelPickerEnabled(false)
            }
        }
    }

    fun mapReady(): Single<GoogleMap> = Single.create<GoogleMap> { emitter ->
        mapFragment!!.getMapAsync { emitter.onSuccess(it) }
    }
        .toObservable()
        .flatMap { map -> mapFragment!!.view!!.onLaidOut().map { map } }
        .firstOrError()

    fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        disposables += mapReady().subscribe { map -> map.setPadding(left, top, right, bottom) }
    }

    fun rootView(): ViewGroup? = mapFragment?.view as ViewGroup?

    fun mapView(): ViewGroup? = rootView()

    fun release() {
        disposables.clear()
        mapFragment = null
    }

    fun destroy() {
        release()
        disposables.dispose()
    }
}
