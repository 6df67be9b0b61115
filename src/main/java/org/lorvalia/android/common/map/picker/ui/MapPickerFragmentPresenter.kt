/*
 * Drives a map picker screen: on bind it shows any preset trip model and reports address errors.
 * It turns each map tap into an address through AddressService, switching results to the main
 * thread. Once location permission is reported, it centers on the user and, if no trip route
 * exists, shows the first accurate fix.
 */
package org.lorvalia.android.common.map.picker.ui

import android.location.Location

import com.google.android.gms.maps.model.LatLng

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.plusAssign

import org.lorvalia.android.BasePresenter
import org.lorvalia.android.common.Result
import org.lorvalia.android.common.extension.toCoordinate
import org.lorvalia.android.common.extension.toLatLng
import org.lorvalia.android.common.map.MapLayer.AddressChange
import org.lorvalia.android.common.service.routes.toRoute
import org.lorvalia.android.drive.create.service.AddressService
import org.lorvalia.android.drive.model.Address
import org.lorvalia.android.drive.model.NullableTripMapModel

class MapPickerFragmentPresenter(
    private val addressService: AddressService,
    private val locationObservable: Observable<Location>
) : BasePresenter<MapPickerFragmentPresenter.View>() {

    override fun bind(view: View) {
        super.bind(view)

        // Read once here; the same value also gates the location stream below.
        val tripMapModel = view.tripMapModel
        if (tripMapModel != null) {
            view.showTripMapModel(tripMapModel)
        }

        disposables += view.addressChanges().subscribe {
            if (it is AddressChange.Error) {
                // Only the second element of the error pair is shown as the message.
                view.showAddressError(it.error.second)
            }
        }

        disposables += view.pickerClicks()
            .doOnNext { view.clearPendingAddress() }
            .flatMap { location ->
                addressService.fromLocation(location).observeOn(AndroidSchedulers.mainThread()).toObservable().map { result ->
                    if (result is Result.Success) {
                        location.toCoordinate() to result.value
                    } else {
                        // Any non-success result still yields the tapped coordinate, with an empty
                        // address string.
                        location.toCoordinate() to ""
                    }
                }
            }
            .doOnNext { view.hideAddressSheet() }
            .subscribe { view.showAddress(Address(it.first, it.second)) }

        disposables += view.locationPermissionChanges()
            .toObservable()
            .doOnNext { view.centerOnUser() }
            .filter { tripMapModel?.toRoute() == null }
            .flatMap { locationObservable }
            .filter { it.accuracy < 100 } // meter
            .firstElement()
            .filter { view.hasLocationPermission() }
            .subscribe { view.showLocation(it.toLatLng()) }
    }

    interface View : BasePresenter.BaseView {

        val tripMapModel: NullableTripMapModel?

        fun locationPermissionChanges(): Maybe<Boolean>

        fun addressChanges(): Observable<AddressChange>

        fun pickerClicks(): Observable<LatLng>

        fun clearPendingAddress()

        fun hideAddressSheet()

        fun centerOnUser()

        fun hasLocationPermission(): Boolean

        fun showTripMapModel(model: NullableTripMapModel)

        fun showAddress(address: Address)

        fun showAddressError(message: String)

        fun showLocation(location: LatLng)
    }
}
