/*
 * Wraps the Google map held by a SupportMapFragment and exposes its clicks, camera moves, padding
 * and the reverse-geocoded map location as RxJava streams. Every map access goes through mapReady,
 * which waits for the map and for the fragment view's layout. attach must run first, because
 * mapReady reads the lateinit fragment. attach forwards polyline clicks and camera-idle positions
 * into subjects, which observePolylines, observeMoves and observeLocation read. Subscriptions from
 * attach, withMap, updateCamera and onMapChanged share one CompositeDisposable, which detach
 * clears.
 */
package org.lorvalia.android.common.map

import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Polyline
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import org.lorvalia.android.common.extension.boundsOf
import org.lorvalia.android.common.extension.onLaidOut
import org.lorvalia.android.drive.create.service.PlacesService

class MapController(private val mapBounds: MapBoundsProvider,
                    private val addressService: PlacesService,
                    private val mainScheduler: Scheduler) {

    private lateinit var mapFragment: SupportMapFragment
    /**
     * Makes repeated attach calls no-ops, so they add no duplicate subscriptions; detach resets it
     * so the controller can be attached again.
     */
    private var initialized = false

    private val disposables = CompositeDisposable()
    private val polylineSubject = PublishSubject.create<Polyline>()
    private val moveSubject = PublishSubject.create<LatLng>()
    /**
     * A BehaviorSubject, so a new observer of observePadding gets the last padding at once.
     */
    private val paddingSubject = BehaviorSubject.create<MapPadding>()
    private var active = true

    sealed class MapEvent {
        object Empty : MapEvent()
        data class Data(val data: Pair<LatLng, String>) : MapEvent()
    }
    data class MapPadding(val left: Int, val top: Int, val right: Int, val bottom: Int)

    /**
     * Synchronized so that two threads cannot both see initialized as false and both subscribe.
     */
    @Synchronized
    fun attach(mapFragment: SupportMapFragment) {
        if (!initialized) {
            initialized = true
            this.mapFragment = mapFragment
            // Clicked polylines go into polylineSubject, which both observePolylines and
            // onMapChanged read.
            disposables += mapReady()
                .flatMapObservable { it.polylineClicks() }
                .subscribe { polylineSubject.onNext(it) }
            disposables += mapReady()
                .flatMapObservable { it.cameraIdles() }
                .subscribe { moveSubject.onNext(it) }
            withMap {
                with(it.uiSettings) {
                    setCompassEnabled(false)
                    setMapToolbarEnabled(false)
                    setMyLocationButtonEnabled(false)
                    setIndoorLevelPickerEnabled(false)
                }
            }
        }
    }

    fun setUiEnabled(enabled: Boolean) {
        withMap {
            with(it.uiSettings) {
                setScrollGesturesEnabled(enabled)
            }
            with(it.uiSettings) {
                setZoomGesturesEnabled(enabled)
            }
            if (!enabled) {
                // A listener that returns true consumes marker clicks, so the map's default click
                // handling is skipped while the UI is disabled; passing null restores it.
                it.setOnMarkerClickListener { true }
            } else {
                it.setOnMarkerClickListener(null)
            }
        }
    }

    /**
     * With no update given, the bounds from mapBounds are fitted with zero edge padding.
     * moveCamera jumps without animation.
     */
    fun updateCamera(update: CameraUpdate? = null) {
        disposables += mapReady()
            .flatMap { map ->
                if (update != null) {
                    Single.just(map to update)
                } else {
                    mapBounds.loadBounds()
                        .map { CameraUpdateFactory.newLatLngBounds(it.boundsOf(), 0) }
                        .map { map to it }
                }
            }
            .subscribe { (m, u) -> m.moveCamera(u) }
    }

    /**
     * body gets the map as both receiver and argument. It runs only after the map is ready, and it
     * never runs if detach clears the subscription first.
     */
    fun withMap(body: GoogleMap.(GoogleMap) -> Unit) {
        disposables += mapReady().subscribe { map: GoogleMap -> body(map, map) }
    }

    // Each settled move first emits Empty, then the resolved address of the latest location.
    fun observeLocation(): Observable<MapEvent> = mapReady()
        .flatMapObservable { moveSubject }
        .debounce(200, TimeUnit.MILLISECONDS)
        .publish { upstream ->
            Observable.merge<MapEvent>(
                upstream.map { MapEvent.Empty },
                upstream.switchMap { location ->
                    addressService.reverseGeocode(location)
                        .map { MapEvent.Data(location to it) }
                        .toObservable()
                })
        }
        .hide()
        .observeOn(mainScheduler)

    fun observePolylines(): Observable<Polyline> = polylineSubject

    fun observePadding(): Observable<MapPadding> = paddingSubject

    /**
     * Each polyline click or map click calls body once; both streams are mapped to Unit so they
     * can be merged.
     */
    fun onMapChanged(body: () -> Unit) {
        disposables += mapReady()
            .toObservable()
            .flatMap {
                Observable.merge(
                    observePolylines().map {},
                    it.mapClicks().map {}
                )
            }
            .subscribe { body() }
    }

    fun observeMoves(): Observable<LatLng> = moveSubject

    /**
     * clear, unlike dispose, leaves the container usable, so a later attach can add new
     * subscriptions.
     */
    fun detach() {
        initialized = false
        disposables.clear()
    }

    // Emits the map once it is ready and the fragment's view has been laid out.
    fun mapReady(): Single<GoogleMap> = Single.create<GoogleMap> { emitter ->
        mapFragment.getMapAsync { googleMap ->
            emitter.onSuccess(googleMap)
        }
    }
        .toObservable()
        .flatMap { map ->
            mapFragment.view!!.onLaidOut().map { map }
        }
        .firstOrError()

    /**
     * The map applies the padding only once it is ready, but paddingSubject emits right away, so
     * observers may see the new padding before the map does.
     */
    fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        withMap {
            it.setPadding(left, top, right, bottom)
        }
        paddingSubject.onNext(MapPadding(left, top, right, bottom))
    }

    companion object
}
