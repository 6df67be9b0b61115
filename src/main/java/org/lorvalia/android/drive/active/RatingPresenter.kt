/*
 * Runs a screen where the rider scores and comments on each confirmed passenger of a trip, one at
 * a time. attachView subscribes to the view's action stream, then builds the list of wrappers and
 * hands it to the view. The selectedUser field tracks whose rating and comment the Score and
 * Comment actions edit. Skip moves the view to the next passenger; on the last one it sends all
 * wrappers to DriveService and reports the result to the view.
 */
package org.lorvalia.android.drive.active

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.rxkotlin.plusAssign
import org.lorvalia.android.BasePresenter
import org.lorvalia.android.R
import org.lorvalia.android.common.Result
import org.lorvalia.android.drive.book.DriveDetailsEvent
import org.lorvalia.android.drive.model.InvitationStatus
import org.lorvalia.android.drive.model.Trip
import org.lorvalia.android.drive.service.DriveService

class RatingPresenter(
    private val driveService: DriveService,
    private val mainScheduler: Scheduler
) : BasePresenter<RatingPresenter.RatingView>() {

    /**
     * Holds only invitations with CONFIRMED status, in the ride's order; positions in this list
     * are the indexes passed to scrollToPosition.
     */
    lateinit var users: List<RateTripWrapper>
    /**
     * Set by RateTrip; Score, Comment and Skip need a RateTrip first or reading this lateinit
     * throws.
     */
    lateinit var selectedUser: RateTripWrapper

    override fun attachView(view: RatingView) {
        super.attachView(view)

        disposables += view.actions()
            .ofType(RatingAction::class.java)
            .subscribe {
                when (it) {
                    is RatingAction.RateTrip -> {
                        selectedUser = it.wrapper

                        view.showPassengerName(it.wrapper.trip.user.firstName)
                        view.showRating(it.wrapper.rating)
                        view.showComment(it.wrapper.comment)

                        // With three passengers, the third has index 2, equal to lastIndex 2, so
                        // it gets the finish label.
                        if (!isLast(it.wrapper)) {
                            view.showButtonLabel(R.string.action_next)
                        } else {
                            view.showButtonLabel(R.string.action_finish)
                        }
                    }
                    is RatingAction.Score -> {
                        // Edits the wrapper in place, so the list later submitted already holds
                        // the new score.
                        selectedUser.rating = it.score
                    }
                    is RatingAction.Comment -> {
                        selectedUser.comment = it.comment
                    }
                    is RatingAction.Skip -> {
                        if (!isLast(selectedUser)) {
                            val index = users.indexOf(selectedUser) + 1
                            view.scrollToPosition(index)
                        } else {
                            submitRatings()
                        }
                    }
                    is RatingAction.ProfileTap -> {
                        val index = users.indexOf(it.wrapper)
                        view.scrollToPosition(index)
                    }
                }
            }

        users = view.ride.invitations
            .filter { it.status == InvitationStatus.CONFIRMED }
            .map { RateTripWrapper(trip = it, rating = it.rating ?: 5, comment = it.comment ?: "") }
        view.showUsers(users)
    }

    private fun submitRatings() {
        disposables += driveService.rateTrips(view.ride.id, users)
            .observeOn(mainScheduler)
            .doOnSubscribe { view.showLoading() }
            .subscribe { it ->
                when (it) {
                    is Result.Success -> view.onRatingsSubmitted(users, it.data)
                    is Result.Failure -> view.showError(it.throwable)
                }
            }
    }

    /**
     * Finds the position with indexOf, which matches by equals.
     */
    private fun isLast(wrapper: RateTripWrapper) = users.indexOf(wrapper) == users.lastIndex

    interface RatingView : BasePresenter.View {
        val ride: Trip
        fun actions(): Observable<DriveDetailsEvent>
        fun showLoading()
        fun showButtonLabel(labelRes: Int)
        fun showPassengerName(name: String)
        fun showError(throwable: Throwable)
        fun showUsers(userList: List<RateTripWrapper>)
        fun onRatingsSubmitted(wrappers: List<RateTripWrapper>, trip: Trip)
        fun showRating(rating: Int)
        fun showComment(comment: String)
        fun scrollToPosition(index: Int)
    }
}
