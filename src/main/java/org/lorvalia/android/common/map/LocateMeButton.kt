/*
 * Floating action button that turns each click into a location lookup and republishes any location
 * found through locationUpdates. A click asks for fine location permission, runs the location
 * settings check for a high-accuracy request, then reads the last known location. The chain is
 * subscribed on attach and disposed on detach, so locations arrive only while the view is
 * attached.
 */
package org.lorvalia.android.common.map

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.location.Location
import android.support.design.widget.FloatingActionButton
import android.util.AttributeSet
import com.google.android.gms.location.LocationRequest
import com.jakewharton.rxbinding2.internal.AnyToUnit
import com.jakewharton.rxbinding2.view.RxView
import com.patloew.rxlocation.RxLocation
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.subjects.PublishSubject

class LocateMeButton @JvmOverloads constructor(context: Context, attributes: AttributeSet? = null, defStyleAttr: Int = 0) :
    FloatingActionButton(context, attributes, defStyleAttr) {
    private val locationRequest: LocationRequest = LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)

    private val disposables = CompositeDisposable()

    /**
     * Hot subject: a locationUpdates subscriber sees only locations emitted after it subscribes.
     */
    private val locationSubject = PublishSubject.create<Location>()

    /**
     * Both helpers are created on the first click rather than at construction.
     */
    private val rxLocationLazy = lazy { RxLocation(context) }

    private val rxPermissionsLazy = lazy { RxPermissions(context as Activity) }

    val locationUpdates: Observable<Location> get() = locationSubject

    private val rxLocation by rxLocationLazy

    private val rxPermissions by rxPermissionsLazy

    @SuppressLint("MissingPermission")
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Skipped for layout-editor previews. A failed last-location read is retried once and then
        // dropped, so that click emits nothing.
        if (!isInEditMode) {
            // On click: ask for the location permission, then settings, then emit the last known location
            disposables += RxView.clicks(this)
                .map(AnyToUnit)
                .flatMap { rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION) }
                .filter(TruthPredicate)
                .flatMap { rxLocation.settings().checkAndHandleResolution(locationRequest).toObservable() }
                .flatMap { rxLocation.location().lastLocation().retry(1L).onErrorResumeNext(Maybe.empty<Location>()).toObservable() }
                .subscribe { locationSubject.onNext(it) }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // clear() disposes the click chain but leaves the container reusable, so a later reattach
        // subscribes again.
        disposables.clear()
    }
}
