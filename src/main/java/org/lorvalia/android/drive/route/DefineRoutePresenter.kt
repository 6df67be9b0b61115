/*
 * Drives a map screen for picking a route's origin and destination: attachView subscribes to the
 * view's click, map-move, address, picked-location, route-selection and save streams, and the
 * handlers change the presenter's mutable endpoint, address and route fields and then redraw the
 * view. Picked points pass through applyState, which redraws pins, clears the destination whenever
 * a new origin is picked, and draws a route once both points exist. Saving needs origin,
 * destination and a selected route. attachView must run first, because tripRole is lateinit and
 * showPickedLocation reads it.
 */
package org.lorvalia.android.drive.route

import com.google.android.gms.maps.model.LatLng
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.plusAssign
import org.lorvalia.android.BasePresenter
import org.lorvalia.android.R
import org.lorvalia.android.common.extension.toCoordinate
import org.lorvalia.android.common.map.route.define.DefineRouteHelperPresenter
import org.lorvalia.android.common.map.route.define.DefineRouteHelperPresenter.DefineRouteState.DESTINATION
import org.lorvalia.android.common.map.route.define.DefineRouteHelperPresenter.DefineRouteState.ORIGIN
import org.lorvalia.android.drive.model.Address
import org.lorvalia.android.drive.model.Route
import org.lorvalia.android.drive.model.TripRole

class DefineRoutePresenter(private val mainScheduler: Scheduler) : BasePresenter<DefineRoutePresenter.DefineRouteView>() {

	/**
	 * Set only in attachView from the view; reading it earlier throws
	 * UninitializedPropertyAccessException.
	 */
	private lateinit var tripRole: TripRole
	private var origin: LatLng? = null
	private var destination: LatLng? = null
	private var originAddress: String? = null
	private var destinationAddress: String? = null
	/**
	 * Set by routeSelectionChanges and cleared by resetDestination and by swaps, so a route can be
	 * saved only after it is selected for the current pair of endpoints.
	 */
	private var route: Route? = null
	private var disposable: Disposable = Disposables.disposed()

	interface DefineRouteView : BasePresenter.View2 {
		val tripRole: TripRole
		fun observeOriginClicks(): Observable<Unit>
		fun observeDestinationClicks(): Observable<Unit>
		fun observeSwapClicks(): Observable<Unit>
		fun locateMeButtonClicks(): Observable<LatLng>
		fun mapMoves(): Observable<Unit>
		fun addressChangesObservable(): Observable<Pair<DefineRouteHelperPresenter.DefineRouteState, String?>>
		fun pickedLocationChanges(): Observable<Pair<DefineRouteHelperPresenter.DefineRouteState, LatLng>>
		fun routeSelectionChanges(): Observable<Route>
		fun saveClicks(): Observable<Unit>

		fun setActionIcon(icon: Int)
		fun animateCamera(latLng: LatLng)
		fun moveCameraTo(point: LatLng)
		fun clearOrigin()
		fun clearMarkers()
		fun clearRoute()
		fun showOriginPin(latLng: LatLng)
		fun showDestinationPin(latLng: LatLng)
		fun showRoute(origin: LatLng, destination: LatLng)
		fun hideDestinationPin()
		fun hideSaveButton()
		fun showRouteSummary()
		fun hideRouteSummary()
		fun setPickerState(state: DefineRouteHelperPresenter.DefineRouteState)
		fun saveRoute(origin: Address, destination: Address, route: Route)
		fun setOriginAddress(address: String)
		fun setDestinationAddress(address: String)
		fun publishLocations(origin: LatLng, destination: LatLng)
		fun geocodeOrigin(address: String?): Maybe<LatLng>
		fun geocodeDestination(address: String?): Maybe<LatLng>
		fun requestLocationPermission()
		fun hasPresetAddresses(): Boolean
	}

	override fun attachView(view: DefineRouteView) {
		super.attachView(view)

		this.tripRole = view.tripRole

		// Location permission is requested only when the view has no preset addresses.
		if (!view.hasPresetAddresses()) {
			view.requestLocationPermission()
		}

		disposables += view.mapMoves()
				.subscribe { disposable.dispose() }
		// The filter drops swap clicks until both endpoints exist, which keeps the later !! calls
		// from throwing.
		disposables += view.observeSwapClicks()
				.filter { origin != null && destination != null }
				.subscribe {
					// Endpoints and addresses are swapped before they are published and drawn, so the
					// route is drawn in the new direction.
					swapEndpointsAndClearRoute()
					view.publishLocations(origin!!, destination!!)
					view.showRoute(origin!!, destination!!)

					renderViewState()
				}
		disposables += view.locateMeButtonClicks()
				.subscribe { lng -> view.animateCamera(lng) }
		// Each click geocodes the current origin address text, which may be null; if the Maybe
		// completes empty, nothing is emitted and the state is left unchanged.
		disposables += view.observeOriginClicks()
				.flatMap { view.geocodeOrigin(originAddress).toObservable() }
				.subscribe { lng ->
					view.setPickerState(DefineRouteHelperPresenter.DefineRouteState.ORIGIN)
					applyState(false, DefineRouteHelperPresenter.DefineRouteState.ORIGIN, lng)
				}
		disposables += view.observeDestinationClicks()
				.flatMap { view.geocodeDestination(destinationAddress).toObservable() }
				.subscribe { lng ->
					view.setPickerState(DefineRouteHelperPresenter.DefineRouteState.DESTINATION)
					applyState(false, DefineRouteHelperPresenter.DefineRouteState.DESTINATION, lng)
				}

		// The address setters run on mainScheduler, whatever thread the address stream emits on.
		disposables += view.addressChangesObservable()
				.observeOn(mainScheduler)
				.subscribe { (state, address) ->
					when (state) {
						ORIGIN -> {
							originAddress = address
							view.setOriginAddress(originAddress.orEmpty())
						}
						DESTINATION -> {
							destinationAddress = address
							view.setDestinationAddress(destinationAddress.orEmpty())
						}
						else -> {
						}
					}
				}

		disposables += view.pickedLocationChanges()
				.subscribe { (state, latLng) ->
					when (state) {
						ORIGIN -> {
							origin = latLng
							// With setup true, picking an origin also clears any destination and
							// route, so the user must pick the destination again.
							applyState(true, ORIGIN, origin)
						}
						DESTINATION -> {
							destination = latLng
							applyState(true, DESTINATION, destination)
						}
						else -> {
						}
					}
				}

		// The filter guards the !! calls below; the saved route is the one most recently emitted
		// by routeSelectionChanges.
		disposables += view.saveClicks()
				.filter { origin != null && destination != null && route != null }
				.subscribe {
					val originCoordinate = Address(origin!!.toCoordinate(), originAddress)
					val destinationCoordinate = Address(destination!!.toCoordinate(), destinationAddress)
					view.saveRoute(originCoordinate, destinationCoordinate, route!!)
				}

		// The summary is shown as soon as a route is selected, before the selection is stored.
		disposables += view.routeSelectionChanges()
				.doOnNext { view.showRouteSummary() }
				.subscribe { route = it }
	}

	/**
	 * Redraws the map from the stored fields alone; after a swap the origin is drawn through
	 * showPickedLocation and the destination as a pin.
	 */
	private fun renderViewState() {
		view.clearMarkers()
		view.clearRoute()
		origin?.let { showPickedLocation(it) }
		destination?.let { view.showDestinationPin(it) }
		view.setOriginAddress(originAddress.orEmpty())
		view.setDestinationAddress(destinationAddress.orEmpty())
	}

	private fun swapEndpointsAndClearRoute() {
		swapAddresses()
		swapCoordinates()
		route = null
	}

	/**
	 * setup true means a picked point has already been stored in origin or destination; false
	 * means a field was tapped, latLng is the geocoded point and must not be null. For example,
	 * tapping the destination with a geocoded point clears the destination and route, hides save
	 * and summary, then animates the camera there.
	 */
	private fun applyState(setup: Boolean, defineState: DefineRouteHelperPresenter.DefineRouteState, latLng: LatLng?) {
		when (defineState) {
			ORIGIN -> {
				if (setup) {
					view.clearMarkers()
					origin?.let { showPickedLocation(it) }
					resetDestination()
					updateMissingPointViews()
				} else {
					resetDestination()
					view.clearOrigin()
					view.clearMarkers()
					view.animateCamera(latLng!!)
				}
			}
			DESTINATION -> {
				if (setup) {
					if (destination != null) {
						// The swap icon appears only once a destination exists; resetDestination
						// puts the arrow icon back.
						view.setActionIcon(R.drawable.ic_swap_horiz_grey_24dp)
						view.showDestinationPin(destination!!)
						showRouteIfReady()
					} else {
						resetDestination()
					}
					updateMissingPointViews()
				} else {
					resetDestination()
					view.animateCamera(latLng!!)
				}
			}
			else -> {
			}
		}
	}

	/**
	 * After this the save filter fails until a new destination is picked and a route is selected
	 * again.
	 */
	private fun resetDestination() {
		view.setActionIcon(R.drawable.ic_arrow_forward)
		destination = null
		route = null
		view.clearRoute()
		view.hideSaveButton()
		view.hideRouteSummary()
	}

	private fun swapCoordinates() {
		val temp = origin
		origin = destination
		destination = temp
	}

	private fun swapAddresses() {
		val temp = originAddress
		originAddress = destinationAddress
		destinationAddress = temp
	}

	private fun showPickedLocation(point: LatLng) {
		// Only the DAX role gets an origin pin; other roles just move the camera to the point.
		if (tripRole == TripRole.DAX) {
			view.showOriginPin(point)
		} else {
			view.moveCameraTo(point)
		}
	}

	private fun showRouteIfReady() {
		if (origin != null && destination != null) {
			view.showRoute(origin!!, destination!!)
		}
	}

	/**
	 * The origin is checked first, so when both points are missing only the origin views are
	 * cleared.
	 */
	private fun updateMissingPointViews() {
		if (origin == null) {
			view.clearOrigin()
			view.setOriginAddress("")
		} else if (destination == null) {
			view.hideDestinationPin()
			view.setDestinationAddress("")
		} else {
			view.hideDestinationPin()
		}
	}

	override fun detachView() {
		super.detachView()
		// Only the single disposable field is disposed here, after the base class detaches.
		disposable.dispose()
	}
}
