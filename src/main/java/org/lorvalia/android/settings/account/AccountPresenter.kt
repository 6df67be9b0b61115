/*
 * Drives the account screen by subscribing, on attach, to the user stream and to each event stream
 * of the view, with every subscription added to the shared disposables. The latest user from
 * userStream is cached. It supplies the unchanged profile fields for updates and the baseline for
 * detecting email edits, so done and close handling assume a user has already arrived. Email and
 * phone changes end the same way: a Success result is tracked, saved through saveUser and followed
 * by finishAfterLoading, while a Failure goes to showError. Results are observed on mainScheduler
 * before the view is touched.
 */
package org.lorvalia.android.settings.account

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.rxkotlin.addTo
import org.lorvalia.android.BasePresenter
import org.lorvalia.android.analytics.AnalyticsTracker
import org.lorvalia.android.common.EmailValidator
import org.lorvalia.android.common.Optional
import org.lorvalia.android.common.Result
import org.lorvalia.android.common.getOrThrow
import org.lorvalia.android.common.isSome
import org.lorvalia.android.onboarding.signup.service.SignUpService
import org.lorvalia.android.settings.account.data.LogoutManager
import org.lorvalia.android.user.di.UserSessionManager
import org.lorvalia.android.user.model.User

class AccountPresenter(private val userService: UserSessionManager,
                       private val mainScheduler: Scheduler,
                       private val validator: EmailValidator,
                       private val interactor: SignUpService,
                       private val eventTracker: AnalyticsTracker,
                       private val logoutInteractor: LogoutManager) : BasePresenter<AccountPresenter.View2>() {

    /**
     * Assigned by the userStream subscriber; a done or close click before the first user arrives
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var user: User

    override fun attachView(view: AccountPresenter.View2) {
        super.attachView(view)

        view.logoutClicks().subscribe {
            logoutInteractor.logout()
            view.openWelcomeScreen()
        }.addTo(disposables)

        userService.userStream()
                .observeOn(mainScheduler)
                .doOnNext { eventTracker.settingsTracker.trackAccountView(it)
                }
                .subscribe {
                    user = it
                    view.setEmail(it.email)
                    view.setPhoneNumber(it.phoneNumber)
                }
                .addTo(disposables)

        view.doneButtonClicked()
                .flatMap {
                    interactor.updateUserProfile(user.firstName, user.lastName, it, user.gender)
                            .observeOn(mainScheduler)
                            .doOnSubscribe { view.hideLoading() }
                            .toObservable()
                }
                .subscribe {
                    when (it) {
                        is Result.Success -> {
                            eventTracker.settingsTracker.trackAccountEdited(it.data)
                            userService.saveUser(it.data)
                            view.finishAfterLoading()
                        }
                        is Result.Failure -> view.showError(it.throwable)
                    }
                }
                .addTo(disposables)

        // The first emission is the initial text, not a user edit
        view.emailTextChanges()
                .skip(1)
                .subscribe {
                    val isValid = validator.isValidEmail(it)
                    // If the validator rejects the text, the error shows and done is disabled;
                    // acceptance clears the error and enables done. Before the first edit, neither
                    // call is made.
                    view.showEmailValidation(!isValid)
                    view.setDoneEnabled(isValid)
                }
                .addTo(disposables)

        view.phoneClickObservable()
                .filter { it.isSome }
                .flatMap { signUpWithFacebook ->
                    interactor.signUpWithFacebook(signUpWithFacebook.getOrThrow())
                            .observeOn(mainScheduler)
                            .toObservable()
                            .doOnSubscribe { view.hideLoading() }
                }
                .subscribe {
                    when (it) {
                        is Result.Success -> {
                            eventTracker.settingsTracker.trackPhoneEdited(it.data)
                            userService.saveUser(it.data)
                            view.finishAfterLoading()
                        }
                        is Result.Failure -> view.showError(it.throwable)
                    }
                }
                .addTo(disposables)

        view.closeClickObservable()
                .flatMap {
                    // An unchanged email finishes at once via just(Unit); a changed one finishes
                    // only if the discard dialog's Maybe emits.
                    if (hasEmailChanged())
                        view.showDiscardDialog().toObservable()
                    else
                        Observable.just(Unit)
                }
                .subscribe { view.finish() }
                .addTo(disposables)
    }

    private fun hasEmailChanged(): Boolean = view.currentEmail() != user.email

    /**
     * Contract implemented by AccountActivity; its stream methods are subscribed once per
     * attachView.
     */
    interface View2 : BasePresenter.View2 {
        fun setEmail(email: String)
        fun showError(error: Throwable)
        fun setPhoneNumber(phoneNumber: String)
        fun setDoneEnabled(enabled: Boolean)
        fun showEmailValidation(show: Boolean)
        fun hideLoading()
        fun finishAfterLoading()
        fun openWelcomeScreen()

        fun doneButtonClicked(): Observable<String>
        fun emailTextChanges(): Observable<String>
        fun logoutClicks(): Observable<Unit>
        fun phoneClickObservable(): Observable<Optional<String>>
        fun closeClickObservable(): Observable<Unit>
        fun showDiscardDialog(): Maybe<Unit>
        fun finish()
        fun currentEmail(): String
    }
}
