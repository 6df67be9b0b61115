/*
 * Loads the referral amounts, renders them on the view and then arms the share button. Loading
 * runs on attach and again on each retry event; a success hides loading, fills the money fields
 * and binds the share stream, while a failure shows the error. Sharing pairs the formatted bonus
 * with the first user from the session stream, then repeats that pair on every click. All
 * subscriptions go into the shared disposables.
 */
package org.lorvalia.android.referral

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.addTo
import kotlin.Pair
import org.lorvalia.android.BasePresenter
import org.lorvalia.android.analytics.AnalyticsTracker
import org.lorvalia.android.common.Result
import org.lorvalia.android.onboarding.signup.service.SignUpService
import org.lorvalia.android.referral.model.ReferralAmount
import org.lorvalia.android.user.model.User
import org.lorvalia.android.user.di.UserSessionManager

class ReferralPresenter(private val userService: UserSessionManager,
                        private val userInteractor: SignUpService,
                        private val mainScheduler: Scheduler,
                        private val eventTracker: AnalyticsTracker) : BasePresenter<ReferralPresenter.View>() {


    /**
     * Loading starts before the retry stream is subscribed, so the first fetch never waits for a
     * retry tap.
     */
    override fun attachView(view: View) {
        super.attachView(view)
        getReferralAmount()

        view.retrySubject()
                .subscribe { getReferralAmount() }
                .addTo(disposables)
    }

    /**
     * Each call opens a new subscription held in disposables; results are delivered on
     * mainScheduler and the loading view is shown at subscribe time.
     */
    private fun getReferralAmount() {
        userInteractor.getReferralAmount()
                .observeOn(mainScheduler)
                .doOnSubscribe { view.showLoading() }
                .subscribe { it ->
                    if (it is Result.Success) {
                        view.hideLoading()
                        renderReferralAmount(it.data)
                        bindShareAction(it.data.bonusAmount.formatted)
                    } else if (it is Result.Failure) {
                        view.showError(it.throwable)
                    }
                }
                .addTo(disposables)
    }

    private fun renderReferralAmount(amount: ReferralAmount) {
        view.showEarnedMoney(amount.earnedAmount.formatted)
        view.showPendingMoney(amount.pendingAmount.formatted)
        view.showPendingInvites(amount.pendingPeople)
        view.showReferralContent()
    }

    /**
     * Combines the bonus string and the user into one pair for zipWith.
     */
    private object PairCombiner : BiFunction<String, User, Pair<String, User>> {
        override fun apply(t1: String, t2: User): Pair<String, User> = Pair(t1, t2)
    }

    /**
     * The description is updated with the bonus when the single bonus value is emitted.
     */
    private fun bindShareAction(bonusAmount: String) {
        val bonusAmounts = Observable.just(bonusAmount).doOnNext { view.showAmountInDescription(it) }

        // Only the first user is taken, so later user updates do not change the shared link.
        val userOnce = userService.userStream().take(1)

        // Zip yields one pair; flatMap then re-emits it on every click, each of which is tracked
        // and then shared, for example share with the formatted bonus and that user.
        val result = bonusAmounts.zipWith(userOnce, PairCombiner)
                .flatMap { pair -> view.shareClicks().map { pair } }
                .doOnNext { eventTracker.referralTracker.trackInviteFriendsClicked() }
                .subscribe { view.share(it.first, it.second) }

        disposables.add(result)
    }

    interface View : BasePresenter.View {
        fun showEarnedMoney(amount: String)

        fun showPendingMoney(amount: String)

        fun showPendingInvites(count: Int)

        fun showReferralContent()

        fun showLoading()

        fun showAmountInDescription(amount: String)

        fun showError(error: Throwable)

        fun retrySubject(): Observable<Unit>

        fun hideLoading()

        fun shareClicks(): Observable<Unit>

        fun share(amount: String, user: User)
    }
}
