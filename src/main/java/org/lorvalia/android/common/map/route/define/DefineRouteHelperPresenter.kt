/*
 * Drives a two-step origin and destination pick on a map. The view emits picks, states, predefined
 * addresses and camera moves. The presenter keeps origin, destination and a DefineRouteState that
 * moves ORIGIN, DESTINATION, HIDDEN as points are picked. Picks in ORIGIN or DESTINATION and
 * settled camera moves start a reverse geocode, and a non-empty result is shown as the address for
 * the state it was made in. lastState records the state last set from outside, and
 * checkStateChanged calls goBack while the current state differs from it. view!! is used
 * throughout, so the view must be attached.
 */
package org.lorvalia.android.common.map.route.define

import android.support.annotation.StringRes
import com.google.android.gms.maps.model.LatLng
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.rxkotlin.plusAssign
import java.util.concurrent.TimeUnit
import org.lorvalia.android.BasePresenter
import org.lorvalia.android.R
import org.lorvalia.android.common.extension.toLatLng
import org.lorvalia.android.common.map.route.define.DefineRouteHelperPresenter.DefineRouteState.DESTINATION
import org.lorvalia.android.common.map.route.define.DefineRouteHelperPresenter.DefineRouteState.HIDDEN
import org.lorvalia.android.common.map.route.define.DefineRouteHelperPresenter.DefineRouteState.ORIGIN
import org.lorvalia.android.drive.create.service.PlacesService

class DefineRouteHelperPresenter(private val addressService: PlacesService) : BasePresenter<DefineRouteHelperPresenter.DefineRouteHelperView>() {

    enum class DefineRouteState {
        ORIGIN, DESTINATION, HIDDEN
    }

    private var origin: LatLng? = null
    private var destination: LatLng? = null

    /**
     * Current step; advanceState moves it forward and goBack moves it back.
     */
    private var state: DefineRouteState = DefineRouteState.ORIGIN
    /**
     * Back presses step back only while state differs from this, so lastState ORIGIN with state
     * HIDDEN takes two presses (HIDDEN to DESTINATION to ORIGIN), and a third returns false.
     */
    private var lastState: DefineRouteState = DefineRouteState.ORIGIN

    /**
     * Destination preset by the predefined data while starting at the origin;
     * applied once the origin has been picked.
     */
    private var pickedLocation: LatLng? = null

    override fun attachView(view: DefineRouteHelperView) {
        super.attachView(view)
        // Draws the hint for the current state before any stream is subscribed.
        updateView()

        // Only records coordinates; nothing is redrawn or geocoded.
        disposables += view.updateLocationObservable().subscribe { (origin, destination) ->
            this.origin = origin
            this.destination = destination
        }

        disposables += view.pickerClicked().subscribe { location ->
            val fromPicker = pickedLocation != null && state == DefineRouteState.ORIGIN
            // True when a preset destination is waiting and this click sets the origin; the state
            // still advances to DESTINATION, but updateView is skipped.
            if (fromPicker) {
                // reset the pin before the preset destination is applied below
                view.hidePin()
                view.showPin()
            }

            updateLocation(location, !fromPicker)

            // Only true here after a click made in ORIGIN, since a DESTINATION click has already
            // advanced to HIDDEN. With a preset, the preset is then applied as the destination and
            // the state moves on to HIDDEN, so one click sets both points.
            if (state == DefineRouteState.DESTINATION) {
                if (fromPicker) {
                    view.hidePin()
                    updateLocation(pickedLocation!!, false)
                } else {
                    view.hidePinPrompt()
                }
            }
        }
        disposables += view.stateObservable().subscribe { state ->
            lastState = state
            this.state = state
            updateView()
        }
        // Restarts from the given origin and clears the destination, then picks the starting state
        // from initialState.
        disposables += view.predefinedLocationObservable().subscribe { (origin, destination, initialState) ->
            this.origin = origin.coordinate.toLatLng()
            this.destination = null

            view.showLocation(DESTINATION to null)
            view.showAddress(ORIGIN to origin.address)

            state = ORIGIN

            // Both points are set and the camera centres on the destination.
            if (destination != null && initialState == DESTINATION) {
                view.showAddress(DESTINATION to destination.address)

                this.destination = destination.coordinate.toLatLng()

                view.showLocation(ORIGIN to this.origin)

                state = DESTINATION
                view.moveCamera(this.destination!!, animated = false, zoomLevel = 15f)
            } else if (initialState == ORIGIN) {
                pickedLocation = destination!!.coordinate.toLatLng()

                view.moveCamera(this.origin!!, animated = false, zoomLevel = 15f)
            } else {
                // HIDDEN, or DESTINATION without a destination, starts at ORIGIN on the origin.
                view.moveCamera(this.origin!!, animated = false, zoomLevel = 15f)
            }
            // Marks the chosen start so back presses cannot step before it.
            lastState = state

            updateView()
        }
        // Geocodes only after the camera has been still for 200 ms; nothing is fetched once
        // HIDDEN.
        disposables += view.mapMovesObservable().debounce(200, TimeUnit.MILLISECONDS).subscribe {
            if (state != HIDDEN) {
                fetchAddress(state, it)
            }
        }
    }

    /**
     * Stores the location for the current state, geocodes it, shows it and advances. advance false
     * skips the redraw. In HIDDEN, only the show and advance steps run, and HIDDEN stays HIDDEN.
     */
    private fun updateLocation(location: LatLng, advance: Boolean) {
        when (state) {
            ORIGIN -> {
                origin = location
                fetchAddress(ORIGIN, this.origin!!)
            }
            DESTINATION -> {
                destination = location
                // A destination other than the preset drops the preset, so later origin picks no
                // longer apply it.
                if (pickedLocation != null && pickedLocation != destination) {
                    pickedLocation = null
                }
                fetchAddress(DESTINATION, this.destination!!)
            }
            else -> {
            }
        }

        view!!.showLocation(state to location)

        advanceState(state, advance)
    }

    /**
     * DESTINATION returns to ORIGIN, clears the destination and recentres on the origin. HIDDEN
     * returns to DESTINATION, keeping the destination. ORIGIN has no earlier step.
     */
    private fun goBack() {
        when (state) {
            ORIGIN -> {
            }
            DESTINATION -> {
                state = ORIGIN
                updateView()

                destination = null
                view!!.showAddress(DESTINATION to null)
                view!!.showLocation(ORIGIN to null)
                origin?.let {
                    view!!.moveCamera(it, animated = true, zoomLevel = 15f)
                }
            }
            HIDDEN -> {
                state = DESTINATION
                updateView()

                view!!.showLocation(DESTINATION to null)
                destination?.let {
                    view!!.moveCamera(it, animated = true, zoomLevel = 15f)
                }
            }
        }
    }

    /**
     * Moves from the passed state, not necessarily this.state; refresh false leaves the screen
     * until a later updateView.
     */
    private fun advanceState(state: DefineRouteState, refresh: Boolean) {
        when (state) {
            ORIGIN -> {
                this.state = DESTINATION
            }
            DESTINATION -> {
                this.state = HIDDEN
            }
            HIDDEN -> {
            }
        }

        if (refresh) updateView()
    }

    private fun updateView() {
        when (state) {
            ORIGIN -> {
                view!!.hideFloatingHint()
                view!!.showFloatingHint()
                view!!.showPinLabel(R.string.drive_create_pin_label_origin)
                view!!.showHintTitle(R.string.drive_create_floating_hint_origin_title)
                view!!.showHintText(R.string.drive_create_floating_hint_origin)
            }
            DESTINATION -> {
                view!!.hideFloatingHint()
                view!!.showFloatingHint()
                view!!.showPinLabel(R.string.drive_create_pin_label_destination)
                view!!.showHintTitle(R.string.drive_create_floating_hint_destination_title)
                view!!.showHintText(R.string.drive_create_floating_hint_destination)
            }
            HIDDEN -> {
                view!!.showPin()
                view!!.hidePin()
            }
        }
    }

    fun checkStateChanged(): Boolean {
        // goBack leaves lastState untouched, so repeated presses keep stepping until state equals
        // it.
        return if (state == lastState) {
            false
        } else {
            goBack()
            true
        }
    }

    private fun fetchAddress(state: DefineRouteState, location: LatLng) {
        // The result is shown under the state passed in, not the current one, so a late reply
        // still fills the field it was requested for.
        disposables += addressService.reverseGeocode(location)
            .filter { it.isNotEmpty() }
            .subscribe { address ->
                if (address != null) {
                    view!!.showAddress(state to address)
                }
            }
    }

    interface DefineRouteHelperView : BasePresenter.View2 {
        // presenter -> view
        fun moveCamera(coordinate: LatLng, animated: Boolean, zoomLevel: Float)
        fun showFloatingHint()
        fun hideFloatingHint()
        fun showPin()
        fun hidePin()
        fun hidePinPrompt()
        fun showHintText(@StringRes titleStringRes: Int)
        fun showHintTitle(@StringRes titleStringRes: Int)
        fun showAddress(address: Pair<DefineRouteState, String?>)
        fun showPinLabel(@StringRes labelStringRes: Int)
        fun showLocation(location: Pair<DefineRouteState, LatLng?>)

        // view -> presenter
        fun updateLocationObservable(): Observable<Pair<LatLng, LatLng>>
        fun stateObservable(): Observable<DefineRouteState>
        /**
         * A Maybe, so predefined data is handled at most once per attach.
         */
        fun predefinedLocationObservable(): Maybe<DefineRouteHelperLayer.PredefinedData>
        fun pickerClicked(): Observable<LatLng>
        fun mapMovesObservable(): Observable<LatLng>
    }
}
