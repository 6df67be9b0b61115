/*
 * Loads favourites and past trips together and merges them into items, favourites first. Every
 * change is published as a PagedList on a subject that replays the latest one. items holds the
 * list as the user has toggled it, and savedBuddies holds the ids the backend is taken to hold. An
 * item whose isBuddy differs from its id's membership in savedBuddies is an unsaved change, which
 * isDirty reports and save sends.
 */
package org.lorvalia.android.buddies

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject
import org.lorvalia.android.buddies.ui.BuddyItem
import org.lorvalia.android.common.Resource
import org.lorvalia.android.common.Result
import org.lorvalia.android.drive.model.Trip
import org.lorvalia.android.history.service.TripHistoryService
import org.lorvalia.android.onboarding.signup.service.SignUpService
import org.lorvalia.android.paging.LoadState
import org.lorvalia.android.paging.PagedDataSource
import org.lorvalia.android.paging.PagedList
import org.lorvalia.android.paging.UpdateType
import org.lorvalia.android.user.model.User

/**
 * The user's buddies (the favourite carpoolers) and the others they have ridden with, in one
 * page. Adding and removing change only the list until save() sends the changes to the backend.
 */
class BuddiesRepository(private val signUpService: SignUpService, private val historyService: TripHistoryService) : PagedDataSource<BuddyItem> {

    /**
     * Replays the last page to each new subscriber; nothing is on it until refresh or clear first
     * emits.
     */
    private val pages = BehaviorSubject.create<PagedList<BuddyItem>>()
    private var items: List<BuddyItem> = emptyList()
    private var savedBuddies: Set<String> = emptySet()

    override fun observe(): Observable<PagedList<BuddyItem>> = pages

    override fun refresh() {
        pages.onNext(PagedList(items, LoadState.Loading, UpdateType.NEW))
        // A Failure result is handled in onLoaded. Only an error thrown by either call ends here,
        // as an Error page over the old items.
        Single.zip(signUpService.getFavoriteCarpoolers(), historyService.fetchTrips(),
                BiFunction<Result<List<User>>, Result<List<Trip>>, Unit> { buddies, trips -> onLoaded(buddies, trips) })
                .subscribe({}, { pages.onNext(PagedList(items, LoadState.Error(it), UpdateType.NEW)) })
    }

    fun retry() = refresh()

    // All of them come in one page.
    override fun loadMore() {}

    override fun clear() {
        items = emptyList()
        pages.onNext(PagedList(items, LoadState.Empty, UpdateType.NEW))
    }

    /**
     * in binds tighter than !=, so an item counts when isBuddy differs from whether its id is
     * saved. With savedBuddies {a}, unticking a makes it dirty and ticking it back clears that.
     * The check runs at subscription and emits once.
     */
    fun isDirty(): Observable<Boolean> = Observable.fromCallable { items.any { it.isBuddy != it.user.id in savedBuddies } }

    fun addBuddy(user: User) = setBuddy(user, true)

    fun removeBuddy(user: User) = setBuddy(user, false)

    // Sends each change; the first failure stops the rest and is told, the changes sent stay saved.
    fun save(): Observable<Resource<Unit>> = Observable.fromIterable(items.filter { it.isBuddy != it.user.id in savedBuddies })
            .concatMapSingle { item ->
                (if (item.isBuddy) signUpService.addFavoriteCarpooler(item.user.id) else signUpService.removeFavoriteCarpooler(item.user.id))
                        .map { result -> if (result is Result.Failure) throw result.throwable else item }
            }
            .doOnNext { savedBuddies = if (it.isBuddy) savedBuddies + it.user.id else savedBuddies - it.user.id }
            .ignoreElements()
            .andThen(Observable.just<Resource<Unit>>(Resource.Success(Unit)))
            .onErrorReturn { Resource.Failure(it) }
            .startWith(Resource.Loading)

    private fun onLoaded(buddies: Result<List<User>>, trips: Result<List<Trip>>) {
        // Without the favourites nothing is replaced: the old items and savedBuddies stay, under
        // an Error page.
        if (buddies is Result.Failure) return pages.onNext(PagedList(items, LoadState.Error(buddies.throwable), UpdateType.NEW))
        val favourites = (buddies as Result.Success).data
        // The other party of each past ride's invitations: a driver's passengers, a passenger's driver.
        val others = ((trips as? Result.Success)?.data ?: emptyList())
                .flatMap { trip -> trip.invitations.map { it.user } }
                .filter { other -> favourites.none { it.id == other.id } }
                .distinctBy { it.id }
        // Reloading resets the saved set and drops every unsaved toggle.
        savedBuddies = favourites.map { it.id }.toSet()
        // With favourites [A] and invitations of A, B and B, items become A ticked then B
        // unticked. A failed history load only leaves the others out.
        items = favourites.map { BuddyItem(it, true) } + others.map { BuddyItem(it, false) }
        pages.onNext(PagedList(items, if (items.isEmpty()) LoadState.Empty else LoadState.Idle, UpdateType.NEW))
    }

    private fun setBuddy(user: User, isBuddy: Boolean) {
        // Only the row with the same id changes. An unknown user changes nothing, yet a MODIFY
        // page is still emitted.
        items = items.map { if (it.user.id == user.id) it.copy(isBuddy = isBuddy) else it }
        pages.onNext(PagedList(items, LoadState.Idle, UpdateType.MODIFY))
    }
}
