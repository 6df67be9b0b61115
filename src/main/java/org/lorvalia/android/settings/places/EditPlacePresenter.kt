/*
 * Runs a screen for adding or editing a favorite place, keeping the draft fields in a
 * BehaviorSubject of NullableFavoritePlace. attachView seeds that subject from the view's place or
 * a default, feeds view input streams into copies of the latest state, and renders title, address
 * and type changes back to the view. A save click reads the current state once and requires title,
 * address and type. If the title still equals the default, it first asks for a new title. It then
 * saves on the repository, comes back on mainScheduler, and either closes the screen or shows the
 * error.
 */
package org.lorvalia.android.settings.places

import com.google.android.gms.maps.model.LatLng
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.subjects.BehaviorSubject
import org.lorvalia.android.BasePresenter
import org.lorvalia.android.R
import org.lorvalia.android.analytics.AnalyticsTracker
import org.lorvalia.android.common.Result
import org.lorvalia.android.common.auth.mapToNotNull
import org.lorvalia.android.common.extension.toLatLng
import org.lorvalia.android.drive.model.Address
import org.lorvalia.android.settings.places.data.FavoritePlace
import org.lorvalia.android.settings.places.data.FavoritePlaceRepository
import org.lorvalia.android.settings.places.data.FavoritePlaceType

class EditPlacePresenter(private val repository: FavoritePlaceRepository,
                         private val eventTracker: AnalyticsTracker,
                         private val mainScheduler: Scheduler) : BasePresenter<EditPlacePresenter.EditPlaceView>() {

    /**
     * Draft of a place whose fields stay null until known; a null id means the place is new.
     */
    data class NullableFavoritePlace(val id: String? = null,
                                     val title: String? = null,
                                     val address: Address? = null,
                                     val type: FavoritePlaceType? = null) {
        fun isComplete(): Boolean = title != null && address != null && type != null

        /**
         * The non-null assertions throw on any missing field, so call this only after isComplete
         * returns true, as the save chain does.
         */
        fun toFavoritePlace(): FavoritePlace =
                FavoritePlace(id, title!!, address!!, type!!)
    }

    interface EditPlaceView : BasePresenter.View2 {
        fun getDefaultTitle(): String
        fun setTitle(title: String)
        fun getPlace(): FavoritePlace?
        fun showTitleRes(res: Int)
        fun showLocation(location: LatLng)
        fun showAddress(address: String)
        fun showError(throwable: Throwable)
        fun showType(type: FavoritePlaceType)
        fun setLocation(location: LatLng)
        fun locationPicks(): Observable<LatLng>
        fun addressPicks(): Observable<Address>
        fun searchPicks(): Observable<Address>
        fun typePicks(): Observable<Unit>
        fun titleEdits(): Maybe<String>
        fun saveClicks(): Observable<Unit>
        fun showDefaultMapArea()
        fun showProgress()
        fun closeScreen()
    }

    /**
     * A BehaviorSubject keeps the latest draft, so latestViewState can read it and take(1) replays
     * it at save time.
     */
    private val viewStates: BehaviorSubject<NullableFavoritePlace> = BehaviorSubject.create()
    lateinit var initialPlace: NullableFavoritePlace

    override fun attachView(view: EditPlaceView) {
        super.attachView(view)

        // With no place from the view, the draft gets the default title and DEFAULT type, and no
        // id or address.
        initialPlace = view.getPlace()?.let { toEditModel(it) } ?: defaultState()
        emitViewState(initialPlace)
        if (initialPlace.id != null)
            view.showTitleRes(R.string.places_edit_screen_title_edit)
        else
            view.showTitleRes(R.string.places_edit_screen_title_add)

        // If the place has no address or no coordinate, the map shows the default area.
        initialPlace.address?.coordinate?.toLatLng()?.let {
            view.showLocation(it)
        } ?: view.showDefaultMapArea()

        // Each input copies the latest draft and changes one field, so fields already set keep
        // their values.
        disposables.addAll(
                view.locationPicks().subscribe { view.setLocation(it) },
                view.typePicks()
                        .flatMap { view.titleEdits().toObservable() }
                        .subscribe { emitViewState(latestViewState().copy(title = it)) },
                view.addressPicks().subscribe { emitViewState(latestViewState().copy(address = it)) },
                view.searchPicks()
                        .doOnNext { view.setLocation(it.coordinate.toLatLng()) }
                        .subscribe { emitViewState(latestViewState().copy(address = it)) },
                emptyTypeStream()
                        .subscribe { emitViewState(latestViewState().copy(type = it)) }
        )

        // distinctUntilChanged stops a change to one field from re-rendering the other two.
        disposables.addAll(
                viewStates.mapToNotNull { it.title }.distinctUntilChanged().subscribe { view.setTitle(it) },
                viewStates.mapToNotNull { it.address }.distinctUntilChanged().subscribe { applyAddressTitle(it) },
                viewStates.mapToNotNull { it.type }.distinctUntilChanged().subscribe { view.showType(it) }
        )

        disposables.addAll(view.saveClicks()
                .flatMap { viewStates.take(1) }
                .filter { it.isComplete() }
                .map { it.toFavoritePlace() }
                .flatMap {
                    // A title still equal to the default triggers a prompt; an empty result saves
                    // nothing for that click.
                    if (it.title != view.getDefaultTitle()) Observable.just(it)
                    else view.titleEdits().toObservable().map { favoritePlace -> it.copy(title = favoritePlace) }
                }
                .doOnNext { view.showProgress() }
                .flatMap { repository.savePlace(it).toObservable().observeOn(mainScheduler) }
                .doOnNext { if (it is Result.Success) eventTracker.placeSavedTracker.trackPlaceSaved() }
                .subscribe {
                    when (it) {
                        is Result.Success -> view.closeScreen()
                        is Result.Failure -> view.showError(it.throwable)
                    }
                })
    }

    /**
     * The non-null assertion holds once attachView has emitted the initial state.
     */
    private fun latestViewState(): NullableFavoritePlace = viewStates.value!!;

    private fun emitViewState(state: NullableFavoritePlace) {
        viewStates.onNext(state)
    }

    private fun defaultState(): NullableFavoritePlace {
        return NullableFavoritePlace(title = view.getDefaultTitle(), type = FavoritePlaceType.DEFAULT)
    }

    /**
     * Emits nothing and completes, so the type subscription in attachView never changes the draft.
     */
    private fun emptyTypeStream(): Observable<FavoritePlaceType> = Observable.empty<FavoritePlaceType>()

    private fun applyAddressTitle(address: Address) {
        // A null address text shows nothing, so the previous text stays on screen.
        address.address?.let { view.showAddress(it) }
    }
}
