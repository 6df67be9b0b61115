/*
 * Loads a user's reviews and drives the comments view. attachView hides the view and requests
 * reviews through the injected service, observing results on mainScheduler. A successful result is
 * split so that at most five reviews show at first, and the rest are kept in reviews. Once a
 * result arrives, the presenter subscribes to the view's actions; a show-more action appends the
 * kept reviews and hides the button. Subscriptions are added to disposables.
 */
package org.lorvalia.android.profile.comments

import io.reactivex.Observable
import io.reactivex.Scheduler
import org.lorvalia.android.BasePresenter
import org.lorvalia.android.common.Result
import org.lorvalia.android.onboarding.signup.service.SignUpService
import org.lorvalia.android.profile.model.Review

class ProfileCommentsViewPresenter(private val userInteractor: SignUpService,
                                   private val mainScheduler: Scheduler,
                                   private val argument: ProfileCommentsArgument) : BasePresenter<ProfileCommentsViewPresenter.View2>() {
    /**
     * Holds the reviews after the first five, shown only on show-more; it stays empty unless a
     * list longer than five arrives.
     */
    private var reviews: List<Review> = emptyList()

    override fun attachView(view: View2) {
        super.attachView(view)

        // Keeps the view hidden while loading, so nothing appears for a user with no reviews.
        view.hide()

        loadReviews(argument.userId)
    }

    private fun loadReviews(userId: String) {
        // Results are moved to mainScheduler because showReviews updates views.
        val subscription = userInteractor.getUserReviews(userId)
                .observeOn(mainScheduler)
                .subscribe { result ->
                    if (result is Result.Success) {
                        showReviews(result.data)
                    } else if (result is Result.Failure) {
                    }
                }

        disposables.add(subscription)
    }

    private fun showReviews(list: List<Review>) {
        when {
            list.isEmpty() -> {
                view.hide()

            }
            // Five or fewer reviews fit without paging, so the button is hidden.
            list.size <= 5 -> {
                view.showReviews(list)
                view.hideShowMore()
                view.show()

            }
            else -> {
                // Show the first five; the rest are kept for "show more"
                view.showReviews(list.take(5))
                // Example: with 8 reviews, 5 are shown here and the other 3 are kept for
                // show-more.
                reviews = list.drop(5)
                view.showShowMore()
                view.show()
            }

        }

        // The action subscription starts only after a result, so the button state is already set
        // when clicks can be received.
        observeActions()
    }

    private fun observeActions() {
        val subscription = view.actions()
                .subscribe { action ->
                    when (action) {
                        is ProfileCommentsAction.ShowMore -> {
                            // Hiding the button leaves no way to append the same kept reviews a
                            // second time.
                            view.hideShowMore()
                            view.showReviews(reviews)
                        }
                    }
                }

        disposables.add(subscription)
    }

    /**
     * These are the callbacks the presenter drives; ProfileCommentsView implements them.
     */
    interface View2 : BasePresenter.View2 {

        fun actions(): Observable<ProfileCommentsAction>
        fun showReviews(reviews: List<Review>)
        fun hide()
        fun show()
        fun hideShowMore()
        fun showShowMore()
    }
}
