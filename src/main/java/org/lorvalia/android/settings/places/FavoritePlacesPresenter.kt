/*
 * Connects the favorite place repository and the list view. On attach it subscribes to the
 * repository's data, showing loading first, and turns each idle result into either an empty state
 * or a list. It also routes item clicks and empty-state clicks to navigation. Delete actions first
 * remove the row from the view and then delete the place in the repository. Every subscription is
 * added to the base class's disposables.
 */
package org.lorvalia.android.settings.places

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import org.lorvalia.android.BasePresenter
import org.lorvalia.android.common.Result
import org.lorvalia.android.common.repository.Repository
import org.lorvalia.android.common.repository.RepositoryResult
import org.lorvalia.android.settings.places.data.FavoritePlace
import org.lorvalia.android.settings.places.data.FavoritePlaceRepository

class FavoritePlacesPresenter(
    private val repository: FavoritePlaceRepository,
    private val mainScheduler: Scheduler
) : BasePresenter<FavoritePlacesPresenter.View2>() {

    interface View2 : BasePresenter.View2 {
        fun emptyClicks(): Observable<Unit>

        fun removeItem(position: Int)

        fun showPlaces(places: List<FavoritePlace>)

        fun openPlace(place: FavoritePlace)

        fun itemActions(): Observable<PlacesAction>

        fun showLoading()

        fun showEmptyState()

        fun openNewPlace()
    }

    override fun attachView(view: View2) {
        super.attachView(view)

        // All four subscriptions go into one addAll call, so they are all started together when
        // the view attaches.
        disposables.addAll(repository.observeData()
                .observeOn(mainScheduler)
                .doOnSubscribe(ShowLoadingAction(view))
                .filter(IdleFilter)
                .map(StateToResult)
                .subscribe {
                    when (it) {
                        is Result.Success -> showPlaces(it.data)
                        is Result.Failure -> handleError(it.throwable)
                    }
                },
                view.emptyClicks().subscribe(EmptyClickAction(view)),
                view.itemActions().ofType(PlacesAction.ItemClick::class.java)
                        .subscribe(ItemClickAction(view)),
                view.itemActions().ofType(PlacesAction.Delete::class.java)
                        .doOnNext(DeleteAction(view))
                        .flatMap { repository.deletePlace(it.place).toObservable() }
                        .subscribe(NoOpConsumer)
        )
    }

    private fun showPlaces(places: List<FavoritePlace>) {
        // An empty list goes to the empty state rather than to an empty list, so the list and
        // empty state never show together.
        if (places.isEmpty()) {
            view!!.showEmptyState()
        } else {
            view!!.showPlaces(places)
        }
    }

    private fun handleError(t: Throwable) {
        // Errors are ignored here.
    }

    private class ShowLoadingAction(private val view: FavoritePlacesPresenter.View2) : Consumer<Disposable> {
        override fun accept(t: Disposable) = view.showLoading()
    }

    private object IdleFilter :
        Predicate<RepositoryResult<List<FavoritePlace>>> {
        override fun test(t: RepositoryResult<List<FavoritePlace>>): Boolean =
            t.state == Repository.State.IDLE
    }

    private object StateToResult :
        Function<RepositoryResult<List<FavoritePlace>>, Result<List<FavoritePlace>>> {
        override fun apply(t: RepositoryResult<List<FavoritePlace>>): Result<List<FavoritePlace>>
            = t.data
    }

    private class EmptyClickAction(private val view: FavoritePlacesPresenter.View2) : Consumer<Unit> {
        override fun accept(t: Unit) = view.openNewPlace()
    }

    private class ItemClickAction(private val view: FavoritePlacesPresenter.View2) : Consumer<PlacesAction.ItemClick> {
        override fun accept(t: PlacesAction.ItemClick) = view.openPlace(t.place)
    }

    private class DeleteAction(private val view: FavoritePlacesPresenter.View2) : Consumer<PlacesAction.Delete> {
        override fun accept(t: PlacesAction.Delete) = view.removeItem(t.position)
    }

    /**
     * Delete results are received but not acted on, so a failed delete leaves no trace in the
     * view.
     */
    private object NoOpConsumer: Consumer<Result<Unit>> {
        override fun accept(t: Result<Unit>) { }
    }

}
