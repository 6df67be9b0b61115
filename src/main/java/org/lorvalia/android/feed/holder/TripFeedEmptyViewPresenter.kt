/*
 * Drives the trip feed's empty-state view. On attach it combines an achievements stream with the
 * favourite-places stream and turns each pair of results into an immutable ViewState. Every state
 * assigned to viewState is forwarded to viewStateSubject. Separate subscriptions each take one
 * field of that state, drop repeated values, and call the matching View setter on the main thread,
 * so a change only touches the widgets whose field changed. Card clicks read the current viewState
 * and open the trip card.
 */
package org.lorvalia.android.feed.holder

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.plusAssign
import java.util.Date
import kotlin.properties.Delegates
import org.lorvalia.android.BasePresenter
import org.lorvalia.android.common.Resource
import org.lorvalia.android.common.Result2
import org.lorvalia.android.common.achievements.AchievementsInteractor
import org.lorvalia.android.common.achievements.model.hasAchievement
import org.lorvalia.android.common.rx.observeValues
import org.lorvalia.android.drive.model.Address
import org.lorvalia.android.drive.model.TripRole
import org.lorvalia.android.drive.service.DriveService
import org.lorvalia.android.drive.service.PeekTimeService
import org.lorvalia.android.feed.RichNotificationsRepository
import org.lorvalia.android.settings.places.data.FavoritePlace
import org.lorvalia.android.settings.places.data.FavoritePlaceType
import org.lorvalia.android.settings.places.data.FavoritePlacesRepository

class TripFeedEmptyViewPresenter(private val achievementsInteractor: AchievementsInteractor,
                                 private val driveService: DriveService,
                                 private val peekTimeService: PeekTimeService,
                                 private val placesRepository: FavoritePlacesRepository,
                                 private val richNotificationsRepository: RichNotificationsRepository) : BasePresenter<TripFeedEmptyViewPresenter.View>() {

    /**
     * The first subscription chooses which state to build. The field subscriptions then map that
     * state onto the view.
     */
    override fun attachView(view: View) {
        super.attachView(view)

        // Users without a created ride get the state with their home and work addresses
        disposables() += Observables.combineLatest(achievementsInteractor.byExtra(),
                placesRepository.favoritePlacesnew())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { (favorites, schedule) ->
                    if (schedule is Result2.Success && favorites is Resource.Success) {
                        if (favorites.value.hasAchievement("first_ride_created")) {
                            // The cast supplies the List<FavoritePlace> type argument, which the
                            // bare is-check against Result2.Success cannot give.
                            showFirstTimer((schedule as Result2.Success<List<FavoritePlace>>).value)
                        } else {
                            showFavoritePlaces((schedule as Result2.Success<List<FavoritePlace>>).value)
                        }
                    } else if (schedule is Result2.Success) {
                        showFirstTimer((schedule as Result2.Success<List<FavoritePlace>>).value)
                    } else {
                        showFirstTimer()
                    }

                    // This runs after every combined emission, so the card choice follows the
                    // current notification flag rather than only the one seen at attach.
                    refreshState()
                }


        // Because each field stream is filtered by distinctUntilChanged, two states that differ
        // only in time cause a showDay call but no setAddressVisibility call.
        disposables() += viewStateSubject
                .map { it.addressVisibility }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { view.setAddressVisibility(it) }

        // orEmpty() turns a missing address text into an empty string for the view.
        disposables() += viewStateSubject
                .observeValues { it.homeAddress }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ view.showHomeAddress(it.address.orEmpty()) })

        disposables() += viewStateSubject
                .observeValues { it.workAddress }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ view.showWorkAddress(it.address.orEmpty()) })

        disposables() += viewStateSubject
                .map { it.time }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { view.showDay(it) }

        disposables() += viewStateSubject
                .map { it.daySectionVisibility }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { view.setDayVisibility(it) }

        disposables() += viewStateSubject
                .map { it.styleBigCards }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { view.setStyleBigCard(it) }

        disposables() += viewStateSubject
                .map { it.role }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { view.setRole(it) }

        // There is no observeOn here, so showTripCard runs on the thread cardClicks emits on. The
        // state is read at click time. drive is false only for role PAX with isFirstTimer true,
        // which is the showFavoritePlaces state. Any other role, or any state from showFirstTimer,
        // gives true.
        disposables() += view.cardClicks()
                .map { viewState }
                .subscribe {
                    view.showTripCard(role = it.role,
                            homeAddress = it.homeAddress,
                            workAddress = it.workAddress,
                            date = Date(it.time),
                            drive = !(it.isFirstTimer && it.role == TripRole.PAX))
                }
        // This is also called once at attach, so a card is chosen before the combined stream first
        // emits.
        refreshState()
    }

    /**
     * The card is chosen from isNotified alone: false shows the first-timer card, true the
     * favourite-places card. The view state is left unchanged.
     */
    private fun refreshState() {
        val first = richNotificationsRepository.isNotified
        if (!first) {
            view.showFirstTimerCard()
        } else if (first) {
            view.showFavoritePlacesCard()
        }
    }

    /**
     * Only the field subscriptions in attachView read from this. The initial ViewState() default
     * is never forwarded, because an observable delegate fires only on assignment.
     */
    private val viewStateSubject = io.reactivex.subjects.a_2.a<ViewState>()
    // Every new state is pushed to viewStateSubject
    private var viewState: ViewState by Delegates.observable(ViewState(), { _, _, new -> viewStateSubject.a_(new) })

    /**
     * Builds the compact state: address and day sections hidden, big-card style, both addresses
     * null, and time from defaultPeekTime().
     */
    private fun showFirstTimer(schedule: List<FavoritePlace>? = null) {
        viewState = viewState.copy(
                isFirstTimer = false,
                addressVisibility = false,
                daySectionVisibility = false,
                styleBigCards = true,
                homeAddress = null,
                workAddress = null,
                time = peekTimeService.defaultPeekTime(),
                role = driveService.currentRole()
        )
    }

    /**
     * Builds the detailed state from the place list. Home and work are looked up separately from
     * addressVisibility, so one address can be set while the section stays hidden.
     */
    private fun showFavoritePlaces(schedule: List<FavoritePlace>) {
        viewState = viewState.copy(
                daySectionVisibility = true,
                styleBigCards = false,
                isFirstTimer = true,
                addressVisibility = hasHomeAndWork(schedule),
                homeAddress = findHomeAddress(schedule),
                workAddress = findWorkAddress(schedule),
                time = peekTimeService.peekTime(),
                role = driveService.currentRole()
        )
    }

    /**
     * HOME and WORK entries are counted together. [HOME, WORK] gives true and [HOME] gives false.
     * [HOME, HOME] also gives true, and three such entries give false.
     */
    private fun hasHomeAndWork(schedule: List<FavoritePlace>): Boolean {
        return schedule.filter { it.type == FavoritePlaceType.HOME || it.type == FavoritePlaceType.WORK }.size == 2
    }

    /**
     * Returns the first HOME entry's address, or null when there is none or its address is null.
     */
    private fun findHomeAddress(schedule: List<FavoritePlace>): Address? {
        return schedule.firstOrNull { it.type == FavoritePlaceType.HOME }?.address
    }

    private fun findWorkAddress(schedule: List<FavoritePlace>): Address? {
        return schedule.firstOrNull { it.type == FavoritePlaceType.WORK }?.address
    }

    /**
     * cardClicks is the only input the presenter reads from the view. Every other method is an
     * output it drives.
     */
    interface View : BasePresenter.BaseView {
        fun setAddressVisibility(visible: Boolean)
        fun showHomeAddress(address: String)
        fun showWorkAddress(address: String)
        fun showDay(time: Long)
        fun setDayVisibility(visible: Boolean)
        fun setStyleBigCard(styleBig: Boolean)
        fun showFirstTimerCard()
        fun showFavoritePlacesCard()
        fun hideCard()
        fun setRole(role: TripRole)
        fun cardClicks(): Observable<Unit>
        fun showTripCard(role: TripRole, homeAddress: Address?, workAddress: Address?, date: Date, drive: Boolean)
    }

    /**
     * The defaults are all sections hidden, time 0 and role PAX. The builders replace the state
     * through copy.
     */
    data class ViewState(
            val isFirstTimer: Boolean = false,
            val addressVisibility: Boolean = false,
            val daySectionVisibility: Boolean = false,
            val styleBigCards: Boolean = false,
            val homeAddress: Address? = null,
            val workAddress: Address? = null,
            val time: Long = 0,
            val role: TripRole = TripRole.PAX
    )
}
