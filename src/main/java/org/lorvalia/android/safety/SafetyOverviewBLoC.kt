package org.lorvalia.android.safety

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import org.lorvalia.android.R
import org.lorvalia.android.user.service.UserService

/**
 * The safety overview follows the signed-in user: a verified account gets its button disabled and
 * no page asking to verify; an unverified one may start the ID verification.
 */
class SafetyOverviewBLoC(private val userService: UserService, private val uiScheduler: Scheduler) {

    private val disposables = CompositeDisposable()

    fun attach(actions: Observable<SafetyOverviewAction>, states: Observer<SafetyOverviewState>, effects: Observer<SafetyOverviewEffect>) {
        // Delivered on the ui scheduler, so the screen is subscribed to the effects when they come.
        disposables += userService.user().observeOn(uiScheduler).subscribe { user ->
            states.onNext(if (user.isVerified) SafetyOverviewState(false, R.string.safety_overview_verified)
                    else SafetyOverviewState(true, R.string.safety_overview_verify))
            SafetyOverviewPage.values()
                    .filter { it != SafetyOverviewPage.VERIFICATION || !user.isVerified }
                    .forEach { effects.onNext(SafetyOverviewEffect.ShowPage(it)) }
        }
        disposables += actions.ofType(SafetyOverviewAction.VerifyAccount::class.java)
                .subscribe { effects.onNext(SafetyOverviewEffect.LaunchGovernmentIdVerification) }
    }

    fun cleanup() = disposables.clear()
}
