/*
 * Decides which content the drive screen shows and relays locate-me clicks to camera moves. On
 * attach it branches on the activity's sealed Arguments to show the creation or booking flow, then
 * subscribes to locate-me clicks. bookTrip lets a caller switch to booking a specific trip.
 */
package org.lorvalia.android.drive

import com.google.android.gms.maps.model.LatLng
import io.reactivex.Observable
import org.lorvalia.android.BasePresenter
import org.lorvalia.android.drive.DriveActivity.Arguments
import org.lorvalia.android.drive.model.Trip

class DrivePresenter : BasePresenter<DrivePresenter.View2>() {

    interface View2 : BasePresenter.View2 {
        fun animateCamera(latLng: LatLng)
        fun showBookTrip(arguments: Arguments.BookTrip)
        fun showCreateTrip(arguments: Arguments.CreateTrip)
        fun observeLocateMeClicks(): Observable<LatLng>
        fun getArguments(): Arguments
    }

    override fun attachView(view: DrivePresenter.View2) {
        super.attachView(view)

        val arguments = view.getArguments()
        // The when is exhaustive over the two sealed subclasses, so a new subclass needs a branch
        // here.
        when (arguments) {
            is Arguments.CreateTrip -> view.showCreateTrip(arguments)
            is Arguments.BookTrip -> view.showBookTrip(arguments)
        }

        // The subscription goes into the base presenter's disposables, and each emitted LatLng is
        // passed straight to animateCamera.
        disposables.add(view.observeLocateMeClicks().subscribe { view.animateCamera(it) })
    }

    fun bookTrip(trip: Trip) {
        // Only the trip is set, so tripId and invitationId stay null and every flag is false.
        view.showBookTrip(Arguments.BookTrip(trip = trip))
    }
}
