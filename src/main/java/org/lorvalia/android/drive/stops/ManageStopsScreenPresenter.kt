/*
 * Drives a screen for editing a trip's origin, destination and intermediate stops, keeping a
 * single ManageStopsViewState in a ViewStateRelay. attachView turns the view's event streams into
 * updates of that state: route results, stop-list actions and screen actions. Separate
 * subscriptions project each state change back onto the view as markers, route items, role layouts
 * and route recalculation requests. The relay starts from a placeholder that
 * currentViewStateChanges filters out, so nothing reaches the view until initTripMapModel seeds
 * the real model at the end of attachView. Custom pickup times live in PreferredPickupTimesService
 * for the lifetime of the attached view.
 */
package org.lorvalia.android.drive.stops

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.ofType
import io.reactivex.rxkotlin.plusAssign
import java.util.Date
import org.lorvalia.android.BasePresenter
import org.lorvalia.android.OpenSearchResult
import org.lorvalia.android.common.Resource as Async
import org.lorvalia.android.common.RemoteConfigManager
import org.lorvalia.android.common.ViewStateRelay
import org.lorvalia.android.common.mapAsync
import org.lorvalia.android.common.rx.mapAsyncResult
import org.lorvalia.android.drive.create.service.IsRouteValidUseCase
import org.lorvalia.android.drive.edit.service.EditDriveService
import org.lorvalia.android.drive.model.Address
import org.lorvalia.android.drive.model.Coordinate
import org.lorvalia.android.drive.model.NullableTripMapModel
import org.lorvalia.android.drive.model.Route
import org.lorvalia.android.drive.model.RouteItem
import org.lorvalia.android.drive.model.TripMapModel
import org.lorvalia.android.drive.model.TripRole
import org.lorvalia.android.drive.model.TripWaypoint
import org.lorvalia.android.drive.model.toEditableTrip
import org.lorvalia.android.drive.service.PreferredPickupTimesService

class ManageStopsScreenPresenter(
    private val editDriveService: EditDriveService,
    private val remoteConfig: RemoteConfigManager,
    private val preferredPickupTimesService: PreferredPickupTimesService,
    private val isRouteValidUseCase: IsRouteValidUseCase
) : BasePresenter<ManageStopsScreenPresenter.View>() {

    /**
     * The presenter reads current values synchronously from the view (trip model, pending edit,
     * selection mode) and also subscribes to its event streams.
     */
    interface View : BasePresenter.BaseView {

        fun observeRouteChanges(): Observable<Route>

        fun updateRouteItems(routeItems: List<RouteItem>)
        fun calculateRoutes(model: TripMapModel)
        fun resetRouteFields()
        fun showRouteChanged()

        fun moveRoleMarker(role: TripRole, coordinate: Coordinate)
        fun placeRoleMarker(role: TripRole, coordinate: Coordinate)

        fun showLoadedTripMapModel(model: TripMapModel)
        fun showError(error: Throwable)

        fun showDaxLayout()
        fun showPaxLayout()
        fun isAddressSelectionMode(): Boolean

        fun observeStopsAction(): Observable<ManageStopsAction>
        fun showStopsSheet()
        fun showLoading()
        fun showSaving()
        // Screen specific functions
        fun openStopOverview(address: Address, tripMapModel: TripMapModel): Maybe<TripMapModel>
        /**
         * Receives a copy of the trip in which the field being edited is null, as built by
         * createNullableTripMapModel.
         */
        fun openSearchAddress(routeItem: RouteItem?, nullableTripMapModel: NullableTripMapModel): Maybe<OpenSearchResult>

        fun observeScreenFinish(): Maybe<Unit>
        fun screenActions(): Observable<ScreenAction>
        fun getTripMapModel(): TripMapModel
        fun getPendingEdit(): ManageStopsMode

        fun getTripWaypoints(): List<TripWaypoint>
        fun finish()
    }

    /**
     * Single source of truth for the screen; every change to stops, addresses or route goes
     * through update on this relay.
     */
    private val viewStateRelay: ViewStateRelay<ManageStopsViewState>
    /**
     * Leaves out states equal to defaultViewState, so the projections and the take(1) lookups
     * below only ever see a seeded state.
     */
    private val currentViewStateChanges: Observable<ManageStopsViewState>

    companion object {

        // Placeholder with zero coordinates, no stops and the DAX role. It is held in the
        // companion object, so its Date is taken once and shared by all presenters.
        private val defaultViewState = ManageStopsViewState(
            origin = RouteItem.OriginRouteItem(Address(Coordinate()), Date()),
            destination = RouteItem.DestinationRouteItem(Address(Coordinate())),
            tripWaypoints = emptyList(),
            route = null,
            estimatedDistance = 0,
            role = TripRole.DAX
        )
    }

    init {
        viewStateRelay = ViewStateRelay(defaultViewState)
        currentViewStateChanges = viewStateRelay
            .observable
            .filter { it != defaultViewState }
    }

    override fun attachView(view: View) {
        super.attachView(view)

        // Markers and route fields are reset only when the role, origin or destination change.
        // Adding, removing or retiming stops leaves them alone.
        disposables += currentViewStateChanges
            .map { Triple(it.role, it.origin.address, it.destination.address) }
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { (role, origin, destination) ->
                showRouteAddresses(
                    role,
                    origin,
                    destination
                )
            }

        // The first distinctUntilChanged skips identical states. The second skips states that map
        // to the same item list, for example when only times change outside selection mode, since
        // buildRouteItems strips times there.
        disposables += currentViewStateChanges
            .distinctUntilChanged()
            .map(this::buildRouteItems)
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { routeItems -> view.updateRouteItems(routeItems) }

        disposables += currentViewStateChanges
            .map { it.role }
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Any other role leaves the current layout in place.
                when (it) {
                    TripRole.PAX -> view.showPaxLayout()
                    TripRole.DAX -> view.showDaxLayout()
                    else -> {
                    }
                }
            }

        // A new route is requested only when the origin, the destination or the multiset of stop
        // addresses changes. Reordering [A, B] to [B, A] gives {A=1, B=1} both times, so no
        // recalculation follows. Changes to time or isLoading are also ignored, which keeps the
        // loading update in showTripwaypointsLoading from triggering this subscription again.
        disposables += currentViewStateChanges
            .map { it.toTripMapModel() }
            .distinctUntilChanged { old, new ->
                old.origin == new.origin &&
                    old.destination == new.destination &&
                    old.tripWaypoints.size == new.tripWaypoints.size &&
                    old.tripWaypoints.groupingBy { it.address }.eachCount() ==
                    new.tripWaypoints.groupingBy { it.address }.eachCount()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { view.showLoading() }
            .subscribe {
                // Marks each stop item as loading until the route result below clears the flag or
                // replaces the items.
                showTripwaypointsLoading()
                view.calculateRoutes(it)
            }

        // Before a calculated route is merged into the state, pickup times kept by the service are
        // reapplied to its stops.
        disposables += view.observeRouteChanges()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { view.showRouteChanged() }
            .map { route ->
                // Add saved times to "route"
                route.copy(
                    tripWaypoints =
                    preferredPickupTimesService.applyPickupTimes(route.tripWaypoints)
                )
            }
            .subscribe { route ->
                viewStateRelay.update {
                    // If the route returned the same stops, the existing items are kept with their
                    // ids and only the loading flag is cleared. Otherwise the items are rebuilt
                    // from the route's stops.
                    it.copy(
                        tripWaypoints = if (route.tripWaypoints == it.tripWaypoints.map { it.tripWaypoint }) {
                            it.tripWaypoints.map { it.copy(isLoading = false) }
                        } else {
                            route.tripWaypoints.toRouteItems()
                        },
                        route = route
                    )
                }
            }

        disposables += view.observeStopsAction()
            .ofType<ManageStopsAction.ShowStopsSheet>()
            .subscribe {
                view.showStopsSheet()
            }

        // Removing a stop also drops its stored pickup time, so that time is not reapplied to
        // later routes.
        disposables += view.observeStopsAction()
            .ofType<ManageStopsAction.ItemRemoved>()
            .subscribe { action ->
                preferredPickupTimesService.removePickupTime(action.tripWaypointRouteItem.tripWaypoint.address)
                viewStateRelay.update {
                    it.copy(
                        tripWaypoints = it.tripWaypoints.filterNot { routeItem ->
                            routeItem.id == action.tripWaypointRouteItem.id
                        }
                    )
                }
            }

        // Each click is paired with one state taken from currentViewStateChanges, so the handler
        // works on a seeded state.
        disposables += view
            .observeStopsAction()
            .filter { it is ManageStopsAction.ItemClicked }
            .flatMap { action ->
                currentViewStateChanges
                    .take(1)
                    .map { it to action }
            }
            .subscribe { (viewState, action) ->
                val item = (action as ManageStopsAction.ItemClicked).routeItem

                // In address selection mode a stop opens its overview. Every other case, including
                // the origin, the destination and the add button, opens address search.
                if (item is RouteItem.TripWaypointRouteItem) {
                    if (view.isAddressSelectionMode()) {
                        openStopOverviewFor(item.tripWaypoint.address, viewState.toTripMapModel())
                    } else {
                        openSearchAddress(item)
                    }
                } else {
                    openSearchAddress(item)
                }
            }

        // If the trip differs from the one the view supplied, finishing waits for
        // observeScreenFinish; otherwise it finishes at once. switchMap drops a pending wait when
        // a new finish action arrives.
        disposables += view.screenActions()
            .ofType<ScreenAction.ScreenFinish>()
            .flatMap { currentViewStateChanges.take(1) }
            .map { it.toTripMapModel() }
            .switchMap {
                if (isTripMapModelChanged(it)) {
                    view.observeScreenFinish().toObservable()
                } else {
                    Observable.just(Unit)
                }
            }
            .subscribe { view.finish() }

        disposables += view.screenActions()
            .ofType<ScreenAction.ScreenAddressAction>()
            .flatMap { action ->
                currentViewStateChanges.take(1).map { it to action }
            }
            .switchMap { (viewState, _) ->
                val mode = view.getPendingEdit()
                // Edit mode saves the trip through editDriveService with the mode's parameters.
                // Create mode only validates the route. Both map a successful result back to the
                // state captured when the action arrived.
                when (mode) {
                    is ManageStopsMode.Edit ->
                        editDriveService.editTrip(viewState.toTripMapModel().toEditableTrip(mode.updateTripParams))
                            .mapAsync { _ -> viewState }
                    ManageStopsMode.Create -> {
                        val editableRoute = viewState.toEditableRoute()
                        if (editableRoute != null) {
                            isRouteValidUseCase.execute(editableRoute).mapAsync { viewState }
                        } else {
                            // With no editable route, a failure is emitted at once, which ends in
                            // showError.
                            Observable.just<Async<ManageStopsViewState>>(Async.Failure(Throwable()))
                        }
                    }
                }
            }
            .mapAsync { it.toTripMapModel() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Loading shows the saving indicator, success hands the saved model to the view,
                // and failure shows the error.
                when (it) {
                    is Async.Success -> view.showLoadedTripMapModel(it.data)
                    is Async.Failure -> view.showError(it.error)
                    is Async.Loading -> view.showSaving()
                }
            }

        // Runs after all subscriptions exist, so the first real state reaches every projection
        // above.
        initTripMapModel()
    }

    override fun detachView() {
        // Stored pickup times belong to this screen session and are dropped before the base
        // presenter detaches.
        preferredPickupTimesService.clear()
        super.detachView()
    }

    private fun showTripwaypointsLoading() {
        viewStateRelay.update {
            it.copy(
                tripWaypoints =
                it.tripWaypoints.map {
                    it.copy(isLoading = true)
                }
            )
        }
    }

    private fun initTripMapModel() {
        val tripMapModel = view.getTripMapModel()

        // Stops from the view are appended after the model's own stops.
        val tripWaypoints = tripMapModel.tripWaypoints.plus(view.getTripWaypoints())

        // Only stops with a customised, non-null time are stored, keyed by address, so they can be
        // reapplied to later routes.
        tripWaypoints
            .filter { it.isTimeCustomised && it.time != null }
            .map { it.address to it.time!! }
            .forEach { (address: Address, time: Date) ->
                preferredPickupTimesService.setPickupTime(address, time)
            }

        // The seeded state replaces the placeholder wholesale, which opens the filter on
        // currentViewStateChanges.
        val viewState = tripMapModel.copy(tripWaypoints = tripWaypoints).toViewState()
        viewStateRelay.update { viewState }
    }

    /**
     * The origin marker is moved and the destination marker is placed, both for the current role.
     */
    private fun showRouteAddresses(role: TripRole, origin: Address, destination: Address) {
        view.resetRouteFields()
        view.moveRoleMarker(role, origin.coordinate)
        view.placeRoleMarker(role, destination.coordinate)
    }

    /**
     * If the overview returns a model, it replaces the whole state. If the Maybe completes empty,
     * the state stays as it was.
     */
    private fun openStopOverviewFor(address: Address, tripMapModel: TripMapModel) {
        disposables += view.openStopOverview(address, tripMapModel)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { mapModel ->
                viewStateRelay.update { mapModel.toViewState() }
            }
    }

    /**
     * Compares with the model the view was opened with. Routes are compared only by their points,
     * and any one of the three differences counts as a change.
     */
    private fun isTripMapModelChanged(anotherModel: TripMapModel): Boolean {
        val modelFromView = view.getTripMapModel()
        val tripWaypointsNotChanged = anotherModel.tripWaypoints == modelFromView.tripWaypoints
        val addressesNotChanged = anotherModel.origin == modelFromView.origin && anotherModel.destination == modelFromView.destination
        val routeNotChanged = anotherModel.route?.points == modelFromView.route?.points

        return !tripWaypointsNotChanged || !addressesNotChanged || !routeNotChanged
    }

    /**
     * Builds the search input from one seeded state, then writes the chosen address into the slot
     * of the clicked item.
     */
    private fun openSearchAddress(item: RouteItem) {
        disposables += currentViewStateChanges.take(1)
            .map { it.toTripMapModel() }
            .flatMapMaybe {
                view.openSearchAddress(
                    item,
                    it.createNullableTripMapModel(item)
                )
            }
            .mapAsyncResult { it.address }
            .subscribe { address ->
                when (item) {
                    is RouteItem.OriginRouteItem -> viewStateRelay.update {
                        // The origin keeps the other fields of the clicked item and takes the
                        // picked address.
                        it.copy(origin = item.copy(address))
                    }
                    is RouteItem.DestinationRouteItem -> viewStateRelay.update {
                        it.copy(destination = item.copy(address))
                    }
                    is RouteItem.AddButtonRouteItem -> viewStateRelay.update {
                        // The add button appends a new stop at the end, with a non-customised
                        // time.
                        it.copy(
                            tripWaypoints = it.tripWaypoints.toMutableList().apply {
                                add(
                                    TripWaypoint(
                                        address = address,
                                        isTimeCustomised = false
                                    ).toRouteItem()
                                )
                            }
                        )
                    }
                    is RouteItem.TripWaypointRouteItem -> viewStateRelay.update {
                        // Only the item with the clicked id is replaced, and the new stop loses
                        // any customised time.
                        it.copy(tripWaypoints = it.tripWaypoints.map { routeItem ->
                            if (item.id == routeItem.id) {
                                item.copy(tripWaypoint = TripWaypoint(address = address, isTimeCustomised = false))
                            } else {
                                routeItem
                            }
                        })
                    }
                    is RouteItem.RouteTitle -> Unit
                }
            }
    }

    /**
     * Nulls out the origin or destination being edited. For a stop, it narrows the stop list to
     * entries equal to that stop.
     */
    private fun TripMapModel.createNullableTripMapModel(item: RouteItem?): NullableTripMapModel {
        return NullableTripMapModel(
            role = role,
            startTime = startTime,
            route = route,
            tripWaypoints = if (item is RouteItem.TripWaypointRouteItem) {
                tripWaypoints.filter { it == item.tripWaypoint }
            } else {
                tripWaypoints
            },
            origin = if (item is RouteItem.OriginRouteItem) {
                null
            } else {
                origin
            },
            destination = if (item is RouteItem.DestinationRouteItem) {
                null
            } else {
                destination
            }
        )
    }

    /**
     * Builds the list in this order: title, origin, stops, an optional add button, then
     * destination. With max_pickup_spots = 3, a DAX trip with 2 stops gives title, origin, s1, s2,
     * add, destination. At 3 stops the add button is left out, and for PAX it never appears.
     */
    private fun buildRouteItems(viewState: ManageStopsViewState): List<RouteItem> {
        val maxPickupSpots = remoteConfig.getInt("max_pickup_spots")
        val isLessThanMaxSpots = viewState.tripWaypoints.size < maxPickupSpots && viewState.role == TripRole.DAX
        val routeItems = listOf(
            RouteItem.RouteTitle(
                stopsCount = viewState.tripWaypoints.size,
                role = viewState.role
            ),
            viewState.origin
        ) + viewState.tripWaypoints.map {
            if (view.isAddressSelectionMode()) {
                it
            } else {
                // Outside selection mode, stop times are hidden and the loading flag is cleared.
                it.copy(tripWaypoint = it.tripWaypoint.copy(time = null), isLoading = false)
            }
        }

        return if (isLessThanMaxSpots) {
            routeItems.plus(RouteItem.AddButtonRouteItem)
        } else {
            routeItems
        }.plus(viewState.destination)
    }
}
