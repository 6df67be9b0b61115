/*
 * Runs an address search screen by folding debounced query text, the user's favorite places and
 * autocomplete predictions into one immutable ViewState. Each new state goes through a subject and
 * is rendered on the main scheduler. attachView wires every stream and adds each subscription to
 * disposables. The view's item actions can fill the query text, resolve an item into an Address
 * that is returned to the view, or fetch coordinates and save a prediction as a favorite. The
 * first location fix taken after location is enabled is passed along with later autocomplete
 * requests.
 */
package org.lorvalia.android.drive.create

import android.location.Location
import com.google.android.gms.maps.model.LatLng
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.subjects.PublishSubject
import org.lorvalia.android.BasePresenter
import org.lorvalia.android.common.Result
import org.lorvalia.android.common.auth.flatMapResult
import org.lorvalia.android.common.auth.mapValue
import org.lorvalia.android.common.auth.unwrapSingleData
import org.lorvalia.android.common.extension.toCoordinate
import org.lorvalia.android.drive.create.SearchAddressAdapter.AddressAction
import org.lorvalia.android.drive.create.SearchAddressAdapter.AddressAction.Bookmark as BookmarkAction
import org.lorvalia.android.drive.create.SearchAddressAdapter.AddressAction.Fill as FillAction
import org.lorvalia.android.drive.create.SearchAddressAdapter.AddressAction.Select as SelectAction
import org.lorvalia.android.drive.create.SearchAddressAdapter.SearchItem as Item
import org.lorvalia.android.drive.create.SearchAddressAdapter.SearchItem.Favorite as FavoriteItem
import org.lorvalia.android.drive.create.SearchAddressAdapter.SearchItem.SearchResult
import org.lorvalia.android.drive.create.data.Prediction
import org.lorvalia.android.drive.create.service.PlacesService
import org.lorvalia.android.drive.model.Address
import org.lorvalia.android.settings.places.data.FavoritePlace
import org.lorvalia.android.settings.places.data.FavoritePlaceRepository
import org.lorvalia.android.settings.places.data.FavoritePlaceType
import org.lorvalia.android.user.di.UserSessionManager
import java.util.concurrent.TimeUnit
import kotlin.properties.Delegates

/**
 * The render and view callbacks use mainScheduler, and rxLocationObservable is subscribed only
 * after the view reports that location is enabled.
 */
class SearchAddressPresenter(private val userService: UserSessionManager,
                             private val addressService: PlacesService,
                             private val rxLocationObservable: Observable<Location>,
                             private val placesRepository: FavoritePlaceRepository,
                             private val mainScheduler: Scheduler) : BasePresenter<SearchAddressPresenter.View2>() {

    /**
     * A PublishSubject replays nothing, so a state set before attachView subscribes the renderer
     * is never drawn, such as the empty favorites list that startWith emits at once.
     */
    private var viewStateSubject = PublishSubject.create<ViewState>()
    // Every new state is pushed to viewStateSubject, which renders it on the main scheduler
    private var viewState by Delegates.observable(ViewState(), { _, _, newValue ->
        viewStateSubject.onNext(newValue)
    })

    /**
     * Stays null until the first fix arrives, and each search reads its current value.
     */
    private var lastLocation: LatLng? = null

    /**
     * All render helpers call view, so nothing is drawn until this runs.
     */
    override fun attachView(view: View2) {
        super.attachView(view)

        // The debounce also delays the startWith value, so the first state arrives after 500 ms.
        // Trimming before distinctUntilChanged means "cafe " and "cafe" do not repeat a search.
        // share gives the query stream one upstream subscription, which both the state updates and
        // the prediction search use.
        val query: Observable<String> = view.queryChanges()
                .startWith("")
                .debounce(500, TimeUnit.MILLISECONDS)
                .map { it.trim() }
                .distinctUntilChanged()
                .share()

        // Login is checked only once, at attach time. Loading and failed results are filtered out,
        // so the last list that loaded stays in the state.
        val favorites: Observable<List<FavoritePlace>> = if (userService.isLoggedOut()) Observable.just(emptyList())
        else placesRepository.observeData()
                .map { it.data }
                .ofType(Result.Success::class.java)
                .map { it.data as List<FavoritePlace> }
                .startWith(emptyList<FavoritePlace>())

        // switchMap disposes the search in flight when a newer query arrives, so a slow result for
        // "par" cannot replace the one for "paris".
        val predictions: Observable<List<Prediction>> = query.switchMap { value ->
            value.takeIf { it.isNotBlank() }?.let {
                // A blank query starts no search, so earlier predictions stay in the state;
                // renderLoaded shows favorites for a blank query, so they are not displayed. It ends
                // the loading of a search that it cancels.
                searchPredictions(it)
                        .doOnSubscribe { viewState = viewState.copy(isLoading = true) }
                        .doOnComplete { viewState = viewState.copy(isLoading = false) }
            } ?: Observable.empty<List<Prediction>>().doOnComplete { viewState = viewState.copy(isLoading = false) }
        }

        // Each subscription copies only its own field into the current viewState, so updates from
        // the three streams do not erase each other.
        disposables.addAll(
                query.subscribe { viewState = viewState.copy(query = it) },
                favorites.subscribe { viewState = viewState.copy(favorites = it) },
                predictions.subscribe { viewState = viewState.copy(predictions = it) })
        // Debounce emits on RxJava's computation scheduler by default, which is why rendering
        // moves to mainScheduler.
        disposables.addAll(viewStateSubject.observeOn(mainScheduler).subscribe(::renderState))

        // Only the first true value starts location updates, and take(1) then keeps a single fix.
        // Bookmark actions are dropped while logged out. A title comes from queryResults,
        // prefilled with the main text, and an empty Maybe cancels that bookmark. The coordinates
        // are then fetched, a FavoritePlace is saved, and progress hides once the save result
        // arrives.
        disposables.addAll(
                view.locationEnabledChanges()
                        .filter { it }
                        .flatMap { rxLocationObservable }
                        .map { LatLng(it.latitude, it.longitude) }
                        .take(1)
                        .subscribe { lastLocation = it },

                view.observeItemActions()
                        .ofType(FillAction::class.java)
                        .map { it.item }
                        .subscribe {
                            // Only search results fill the query, and favorite items ignore this
                            // action.
                            if (it is SearchResult) {
                                view.setQuery(it.prediction.address.mainText)
                            }
                        },

                view.observeItemActions()
                        .ofType(SelectAction::class.java)
                        .map { it.item }
                        .doOnNext { view.showProgress() }
                        .switchMap {
                            // switchMap drops a pending lookup when another item is selected. On a
                            // failed lookup the progress still hides, but no address is returned.
                            when (it) {
                                is SearchResult -> addressService.getPlaceLocation(it.prediction.reference)
                                        .toObservable()
                                        .mapValue { latLng -> Address(latLng.toCoordinate(), it.prediction.description) }
                                is FavoriteItem -> Observable.just(Result.Success(it.place.address))
                            }
                        }
                        .observeOn(mainScheduler)
                        .doOnNext { view.hideProgress() }
                        .subscribe { if (it is Result.Success) view.returnAddress(it.data) },

                view.observeItemActions()
                        .ofType(BookmarkAction::class.java)
                        .filter { !userService.isLoggedOut() }
                        .map { (it.item as SearchResult).prediction }
                        .switchMap { prediction ->
                            view.queryResults(prediction.address.mainText)
                                    .map { it to prediction }
                                    .toObservable()
                        }
                        .observeOn(mainScheduler)
                        .doOnNext { view.showProgress() }
                        .switchMap { (title, prediction) ->
                            addressService.getPlaceLocation(prediction.reference)
                                    .toObservable()
                                    .mapValue { latLng ->
                                        createFavoritePlace(title, prediction.description, latLng)
                                    }
                        }
                        .flatMapResult { placesRepository.savePlace(it).toObservable() }
                        .observeOn(mainScheduler)
                        .subscribe { view.hideProgress() })
    }

    /**
     * Errors become an empty list, so the prediction stream never ends with an error. For a
     * non-blank query this shows the empty view.
     */
    private fun searchPredictions(query: String): Observable<List<Prediction>> {
        return addressService.autocomplete(query, lastLocation)
                .unwrapSingleData()
                .onErrorReturnItem(emptyList())
                .toObservable()
    }

    /**
     * While loading, only the search spinner is shown and the stored lists are not redrawn.
     */
    private fun renderState(state: ViewState) {
        if (state.isLoading) {
            showSearchInProgress()
        } else {
            renderLoaded(state)
        }
    }

    /**
     * An empty query shows the favorites. A query such as "main st" shows its predictions, each
     * one marked when it matches a favorite.
     */
    private fun renderLoaded(state: ViewState) {
        showResults()
        if (state.query.isBlank()) {
            showFavorites(state.favorites)
        } else {
            showPredictions(state.predictions, state.favorites)
        }
    }

    private fun showFavorites(favorites: List<FavoritePlace>) {
        view.showItems(toFavoriteItems(favorites))
    }

    /**
     * An empty list replaces the results just shown with the empty view.
     */
    private fun showPredictions(predictions: List<Prediction>, favorites: List<FavoritePlace>) {
        if (predictions.isEmpty()) {
            showNoResults()
        } else {
            view.showItems(toPredictionItems(predictions, favorites))
        }
    }

    /**
     * This and the next two helpers each show exactly one of the spinner, the results or the empty
     * view and hide the other two.
     */
    private fun showSearchInProgress() {
        view.showSearchProgress()
        view.hideEmptyView()
        view.hideSearchResults()
    }

    private fun showResults() {
        view.showSearchResults()
        view.hideSearchProgress()
        view.hideEmptyView()
    }

    private fun showNoResults() {
        view.showEmptyView()
        view.hideSearchProgress()
        view.hideSearchResults()
    }

    private fun toFavoriteItems(it: List<FavoritePlace>) =
            it.map { FavoriteItem(it) }

    private fun toPredictionItems(predictions: List<Prediction>, favorites: List<FavoritePlace>) =
            predictions.map { SearchResult(it, isFavorite(it, favorites)) }

    /**
     * Matching compares address text for exact equality. A favorite saved from a prediction stores
     * its description as the address, so that prediction shows as a favorite later.
     */
    private fun isFavorite(prediction: Prediction, favorites: List<FavoritePlace>) =
            favorites.any { it.address.address == prediction.description }

    /**
     * Coordinates come from the place lookup and the text from the prediction, which keeps
     * isFavorite matching it.
     */
    private fun createFavoritePlace(title: String, description: String, latLng: LatLng) = FavoritePlace(
            title = title,
            address = Address(latLng.toCoordinate(), description),
            type = FavoritePlaceType.DEFAULT)

    /**
     * The defaults make up the starting state: a blank query, not loading and no items.
     */
    data class ViewState(val query: String = "",
                         val isLoading: Boolean = false,
                         val predictions: List<Prediction> = emptyList(),
                         val favorites: List<FavoritePlace> = listOf())

    /**
     * The view supplies the input streams and receives every visibility change and item list that
     * the presenter decides on.
     */
    interface View2 : BasePresenter.View2 {
        fun queryResults(query: String): Maybe<String>
        fun locationEnabledChanges(): Observable<Boolean>
        fun showItems(items: List<Item>)
        fun returnAddress(address: Address)
        fun queryChanges(): Observable<String>
        fun setQuery(query: String)
        fun observeItemActions(): Observable<AddressAction>
        fun showEmptyView()
        fun hideEmptyView()
        fun showSearchProgress()
        fun hideSearchProgress()
        fun showProgress()
        fun hideProgress()
        fun showSearchResults()
        fun hideSearchResults()
    }

}
