/*
 * Drives the snooze-or-start screen for one trip: on attach it loads the trip, then subscribes to
 * each kind of ScreenAction from the view and runs the matching use case. Cancel, snooze and start
 * each run their use case, hand a repository refresh to the result wrapper, and report success or
 * error to the view; retry reloads the trip. Loading closes the screen unless the trip is still
 * UPCOMING. All subscriptions go into the shared disposables, and tripId is set from the view
 * before any stream uses it.
 */
package org.lorvalia.android.drive.snooze

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.plusAssign
import org.lorvalia.android.BasePresenter
import org.lorvalia.android.R
import org.lorvalia.android.analytics.EventTracker
import org.lorvalia.android.common.Resource
import org.lorvalia.android.common.Result
import org.lorvalia.android.common.repository.events.EventRepository
import org.lorvalia.android.common.rx.toResult
import org.lorvalia.android.common.toResource
import org.lorvalia.android.drive.book.BookAction
import org.lorvalia.android.drive.edit.service.CancelRideUseCase
import org.lorvalia.android.drive.edit.service.FetchTripFeedItem
import org.lorvalia.android.drive.edit.service.SnoozeRideRequest
import org.lorvalia.android.drive.edit.service.SnoozeRideUseCase
import org.lorvalia.android.drive.edit.service.StartRideUseCase
import org.lorvalia.android.drive.model.Trip
import org.lorvalia.android.drive.model.TripStatus

internal class SnoozeStartTripPresenter(
    private val startRide: StartRideUseCase,
    private val snoozeRide: SnoozeRideUseCase,
    private val cancelRide: CancelRideUseCase,
    private val snoozeRideRepository: EventRepository,
    private val fetchTripFeedItem: FetchTripFeedItem,
    private val eventTracker: EventTracker
) : BasePresenter<SnoozeStartTripPresenter.SnoozeStartTripView>() {

  /**
   * Set in attachView before fetchTrip or any action stream reads it; reading it earlier throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var tripId: String

  override fun attachView(view: SnoozeStartTripView) {
    super.attachView(view)
    tripId = view.tripId
    fetchTrip()

    disposables += view
        .actions()
        .ofType(ScreenAction.CancelRideClicks::class.java)
        .doOnNext { view.showProgress(R.string.cancelling) }
        .switchMap { cancelRide.execute(tripId, false).toObservable() }
        .toResult { snoozeRideRepository.refresh() }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe {
          when (it) {
            is Result.Success -> view.showSuccess()
            is Result.Failure -> view.showError(it.error)
          }
        }

    disposables += view
        .actions()
        .ofType(ScreenAction.SnoozeButtonClicks::class.java)
        .doOnNext { eventTracker.snoozeButtonClicked().track() }
        .switchMap { view.snoozeMinutes().toObservable() }
        .switchMap { snoozeMins ->
          // Per request: progress while it runs, and a failure leaves the clicks flowing.
          snoozeRide.execute(SnoozeRideRequest(tripId, snoozeMins)).toResource { snoozeRideRepository.refresh() }
        }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe {
          when (it) {
            is Resource.Loading -> view.showProgress(R.string.saving)
            is Resource.Success -> view.showSuccess()
            is Resource.Failure -> view.showError(it.error)
          }
        }

    disposables += view.actions()
        .ofType(ScreenAction.StartNowButtonClicks::class.java)
        .doOnNext { view.showProgress(R.string.start_trip_fragment_loading_starting) }
        .flatMapSingle { startRide.execute(tripId) }
        .toResult { snoozeRideRepository.refresh() }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe {
          when (it) {
            is Result.Success -> view.showSuccess()
            is Result.Failure -> view.showError(it.error)
          }
        }

    // Retry only shows loading and re-runs fetchTrip, which adds a new subscription to
    // disposables.
    disposables += view
        .actions()
        .ofType(ScreenAction.RetryClicks::class.java)
        .doOnNext { view.showLoading() }
        .subscribe { fetchTrip() }
  }

  /**
   * Loads the trip and shows it only when the load succeeded with UPCOMING status; a failure or
   * any other status refreshes the repository and closes the screen.
   */
  private fun fetchTrip() {
    disposables += fetchTripFeedItem
        .execute(tripId)
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe { view.showLoading() }
        .subscribe { result ->
          when {
            result is Result.Success && result.data.tripStatus in arrayOf(TripStatus.UPCOMING) -> {
              // Clears the loading state that doOnSubscribe showed before the trip is displayed.
              view.hideLoading()
              view.showTrip(result.data)
            }
            else -> finishSnooze()
          }
        }
  }

  private fun finishSnooze() {
    snoozeRideRepository.refresh()
    view.close()
  }

  /**
   * Implemented by the screen; actions() must emit ScreenAction instances, since the ofType
   * filters ignore other BookAction types.
   */
  interface SnoozeStartTripView : BasePresenter.BaseView {

    val tripId: String

    fun actions(): Observable<BookAction>

    fun showProgress(messageId: Int)

    fun showError(error: Throwable)

    fun showTrip(trip: Trip)

    fun showSuccess()

    fun hideLoading()

    fun showLoading()

    fun snoozeMinutes(): Maybe<Int>

    fun close()
  }
}
