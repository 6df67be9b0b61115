/*
 * Loads a trip by id, lets the user edit it through the view, and saves the edit. Control runs
 * from attachView to fetchTrip, then checkInvitations and, for a trip without a fare,
 * injectInitialFare. From there it goes to showRideOverview and then updateRide, which picks the
 * repeating days to send to editRideInteractor.update. Each step adds its subscription to the
 * inherited subscriptions, and only fetchTrip clears them. The retry subscription lives in the
 * separate disposables, which unbind clears.
 */
package org.lorvalia.android.drive.edit

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import java.util.Date
import org.lorvalia.android.BasePresenter
import org.lorvalia.android.analytics.EditRideTracker
import org.lorvalia.android.common.Optional
import org.lorvalia.android.common.Resource
import org.lorvalia.android.common.Result
import org.lorvalia.android.common.doOnSuccess
import org.lorvalia.android.common.empty
import org.lorvalia.android.common.of
import org.lorvalia.android.common.repository.SingleRepositoryState
import org.lorvalia.android.common.rx.mapResource
import org.lorvalia.android.common.value
import org.lorvalia.android.drive.create.common.DriveOverviewTripState
import org.lorvalia.android.drive.create.common.hasSameState
import org.lorvalia.android.drive.create.common.toEditableTrip
import org.lorvalia.android.drive.create.overview.RouteMigrationProcessor
import org.lorvalia.android.drive.edit.service.EditRideInteractor
import org.lorvalia.android.drive.model.Trip
import org.lorvalia.android.drive.model.TripFeedItem
import org.lorvalia.android.drive.model.toTripState
import org.lorvalia.android.drive.routine.model.Day
import org.lorvalia.android.drive.service.DriveService
import org.lorvalia.android.feed.TripFeedRepository
import org.lorvalia.android.payment.pricing.PricingRepository

class EditDriveScreenPresenter(
    private val editRideTracker: EditRideTracker,
    private val editRideInteractor: EditRideInteractor,
    private val driveService: DriveService,
    private val pricingRepository: PricingRepository,
    private val tripFeedRepository: TripFeedRepository,
    private val routeMigrationProcessor: RouteMigrationProcessor
) : BasePresenter<EditDriveScreenPresenter.View>() {

    /**
     * Both the source of user input (retries, dismissals, the answer on updating all rides, the
     * edited overview state) and the target for loading, error and result output.
     */
    interface View : BasePresenter.View {
        fun retryClicks(): Observable<Unit>
        fun mapOverviewState(state: DriveOverviewTripState): Observable<DriveOverviewTripState>
        fun showMessage(tripId: String?)
        fun showError(error: Throwable)
        fun showLoading()
        fun showLoadError(error: Throwable)
        fun dismiss()
        fun dismissClicks(): io.reactivex.i<Unit>
        fun askUpdateAll(shouldAskUpdateAll: Boolean): io.reactivex.i<Boolean>
        val tripId: String
    }

    private val disposables = CompositeDisposable()

    override fun attachView(view: View) {
        super.attachView(view)
        // The tracker starts before the first fetch, so the later trackEdit call belongs to this
        // session.
        editRideTracker.start()
        view.retryClicks()
            .subscribe { fetchTrip() }
            .addTo(disposables)
        fetchTrip()
    }

    private fun fetchTrip() {
        // Clears earlier chains first, so a retry click does not leave a previous load still
        // pushing results to the view.
        subscriptions.clear()
        driveService.getTripById(view.tripId)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { view.showLoading() }
            .subscribe { result ->
                when (result) {
                    is Result.Success -> {
                        val trip = result.value
                        // A trip with no fare goes through the pricing step first, so the overview
                        // never starts without a fare.
                        if (trip.fare == null) {
                            checkInvitations(trip)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe { hasInvitations ->
                                    injectInitialFare(trip, hasInvitations)
                                }
                                .addTo(subscriptions)
                        } else {
                            checkInvitations(trip)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe { hasInvitations ->
                                    showRideOverview(trip, hasInvitations)
                                }
                                .addTo(subscriptions)
                        }
                    }
                    is Result.Failure -> view.showError(result.error)
                }
            }
            .addTo(subscriptions)
    }

    /**
     * Sums the invitations of every feed trip in the same series as this trip. For example, two
     * matching items with 0 and 2 invitations sum to 2, which gives true. take(1) ends the chain
     * after the first feed value, so later feed updates do not open the overview again.
     */
    private fun checkInvitations(trip: Trip): Observable<Boolean> = tripFeedRepository.get()
        .mapResource { it.data }
        .map { it.items }
        .map { feed ->
            feed
                .filter { it is TripFeedItem.Trip }
                .map { it as TripFeedItem.Trip }
                .filter {
                    // A trip with a templateId matches every feed item from that template, and a
                    // trip without one matches only its own id.
                    if (trip.templateId == null) {
                        it.id == trip.id
                    } else {
                        it.templateId == trip.templateId
                    }
                }
                .map { it.invitations.size }
                .sum()
        }
        .map { it > 0 }
        .take(1)

    /**
     * Waits until the pricing repository reports Idle before reading its data. Here trip.fare is
     * null, so the elvis operator falls back to the configured defaultFare.
     */
    private fun injectInitialFare(trip: Trip, hasInvitations: Boolean) {
        pricingRepository
            .get()
            .filter { it.state == SingleRepositoryState.Idle }
            .mapResource { it.data }
            .map { pricingConfig -> trip.fare ?: pricingConfig.defaultFare }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { fare ->
                showRideOverview(trip.copy(fare = fare), hasInvitations)
            }
            .addTo(subscriptions)
    }

    private fun showRideOverview(trip: Trip, hasInvitations: Boolean) {
        val state = trip.toTripState
        (if (state.isRouteIncomplete) {
            // An incomplete route is passed through the migration processor before the view is
            // shown. A complete one is wrapped as an immediate Success.
            routeMigrationProcessor.migrate(state)
        } else {
            Observable.just(Resource.Success(state))
        })
            .observeOn(AndroidSchedulers.mainThread())
            .mapResource {
                // Only Success produces a state for the view. Failure reports its error to the
                // view and returns null, and so does Loading.
                when (it) {
                    is Resource.Success -> it.value
                    is Resource.Failure -> {
                        view.showError(it.error)
                        null
                    }
                    is Resource.Loading -> null
                }
            }
            .flatMap { view.mapOverviewState(it) }
            .subscribe { updateRide(trip, it, hasInvitations) }
            .addTo(subscriptions)
    }

    /**
     * Saves the edited state. If nothing differs from the stored trip, it shows the message for
     * the trip id and skips the update call.
     */
    private fun updateRide(trip: Trip, state: DriveOverviewTripState, hasInvitations: Boolean) {
        if (state.hasSameState(trip.toTripState)) {
            Observable
                .just(Unit)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { view.showMessage(trip.id) }
                .addTo(subscriptions)
            return
        }

        // Chooses repeatingDays. Neither side repeating gives an empty value. A repeating ride
        // with other details edited gives the edited pattern or an empty value, depending on the
        // askUpdateAll answer. Every other case gives the edited pattern. When the trip has
        // invitations, the first and last cases wait on dismissClicks before continuing.
        val updateAll: Observable<Optional<List<Day>>> = if (hasNoRepeatPattern(trip, state)) {
            if (hasInvitations) {
                view.dismissClicks()
                    .d()
                    .map { empty<List<Day>>() }
            } else {
                Observable.just(empty())
            }
        } else if (hasRepeatPatternChanged(trip, state)) {
            view.askUpdateAll(hasInvitations)
                .d()
                .flatMap { updateAll ->
                    when (updateAll) {
                        // The user agreed to update every ride in the series, so the edited repeat
                        // pattern is sent.
                        true -> Observable.just(state.repeatPattern.of)
                        false -> Observable.just(empty())
                    }
                }
        } else {
            if (hasInvitations) {
                view.dismissClicks()
                    .d()
                    .map { state.repeatPattern.of }
            } else {
                Observable.just(state.repeatPattern.of)
            }
        }

        val updatedRide = updateAll
            .map { pattern -> state.toEditableTrip(trip.id)!!.copy(repeatingDays = pattern.value) }
            .flatMap { editableTrip -> editRideInteractor.update(editableTrip) }
        updatedRide
            .doOnSuccess { editRideTracker.trackEdit(trip.toTripState, state) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Success shows the message for the returned value. Failure shows a load error.
                // Loading dismisses the view.
                when (it) {
                    is Resource.Success -> view.showMessage(it.value.value)
                    is Resource.Failure -> view.showLoadError(it.error)
                    is Resource.Loading -> view.dismiss()
                }
            }.addTo(subscriptions)
    }

    /**
     * True only when the edited pattern is empty and the stored pattern is null or empty. For
     * example, a null stored pattern and an empty edited pattern give true.
     */
    private fun hasNoRepeatPattern(trip: Trip, state: DriveOverviewTripState): Boolean =
        state.repeatPattern.isEmpty() && (trip.repeatPattern?.isEmpty() ?: true)

    // True when a repeating ride keeps repeating but any of its other details were edited
    private fun hasRepeatPatternChanged(trip: Trip, state: DriveOverviewTripState): Boolean {
        // Edited days alone with every other field equal give false, so that case takes the final
        // branch of updateRide.
        val bothRepeating = (trip.repeatPattern?.isNotEmpty() ?: false) && state.repeatPattern.isNotEmpty()
        // Fare is part of the comparison, and state.time is wrapped in a Date so it can be
        // compared with trip.time.
        val changed = !(trip.origin.coordinate == state.originCoordinate &&
            trip.destination.coordinate == state.destinationCoordinate &&
            trip.role == state.role &&
            trip.route == state.route &&
            trip.time == Date(state.time) &&
            trip.tripWaypoints == state.waypoints &&
            trip.seats == state.seats &&
            trip.fare == state.fare)
        return changed && bothRepeating
    }

    override fun unbind() {
        // Only disposables is cleared here, which ends the retry subscription; it is cleared
        // before the base class unbinds.
        disposables.clear()
        super.unbind()
    }
}
