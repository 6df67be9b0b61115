/*
 * Drives a two-step sign-up screen: it first checks an email, then either verifies that email or
 * switches the screen to a profile form. Facebook login, email verification and the profile update
 * each open a loading dialog when their request is subscribed. Each result then passes through
 * withLoadingState, and every success ends in handleSignedIn. The mutable signUpType is shared by
 * the data-change, back-press and email-check handlers, and it decides which step the view shows.
 * Every subscription is added to disposables.
 */
package org.lorvalia.android.onboarding.signup

import com.facebook.login.LoginResult
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.Scheduler
import io.reactivex.rxkotlin.plusAssign
import org.lorvalia.android.BasePresenter
import org.lorvalia.android.R
import org.lorvalia.android.analytics.AnalyticsTracker
import org.lorvalia.android.common.EmailValidator
import org.lorvalia.android.common.Optional
import org.lorvalia.android.common.Result
import org.lorvalia.android.common.auth.flatMapResult
import org.lorvalia.android.common.auth.onNextValue
import org.lorvalia.android.common.getOrThrow
import org.lorvalia.android.common.isSome
import org.lorvalia.android.common.toOptional
import org.lorvalia.android.common.repository.store.AppState
import org.lorvalia.android.common.repository.store.StateRelay
import org.lorvalia.android.onboarding.service.OnboardingService
import org.lorvalia.android.onboarding.signup.service.SignUpService
import org.lorvalia.android.referral.ReferralRepository
import org.lorvalia.android.user.di.UserSessionManager
import org.lorvalia.android.user.model.User
import org.lorvalia.android.user.model.UserGender

class SignupScreenPresenter(
        private val eventTracker: AnalyticsTracker,
        private val userInteractor: SignUpService,
        private val userAuthorizationInteractor: OnboardingService,
        private val signupValidator: EmailValidator,
        private val userService: UserSessionManager,
        private val eventManager: StateRelay,
        private val referralManager: ReferralRepository,
        private val mainScheduler: Scheduler
) : BasePresenter<SignupScreenPresenter.View>() {

    /**
     * Input arrives as streams that attachView subscribes to. Output goes through the show/hide
     * calls, and showReferralAmount returns a stream whose emissions tell withLoadingState to pass
     * its held item on.
     */
    interface View : SignupScreenView {
        fun observeDataChanges(): Observable<SignUpData>
        fun observeActionButtonClicks(): Observable<SignUpData>
        fun observeVerifyEmailClicks(): Observable<String>
        fun observeBackPresses(): Observable<Unit>
        fun observeFacebookLogin(): Observable<Result<LoginResult>>
        fun observeEmailInput(): Maybe<Optional<String>>
        fun observeDialogDismissals(): Observable<Unit>
        fun showError(throwable: Throwable)
        fun showLoadingDialog()
        fun hideLoadingDialog()
        fun showLoadingSuccess()
        fun showEmailError()
        fun hideEmailError()
        fun showSignUpType(type: SignUpType)
        fun finish()
        fun showReferralAmount(amount: String): Observable<Unit>
        fun setSubmitEnabled(enabled: Boolean)
        fun onSignUpCompleted()
    }

    /**
     * VERIFICATION_EMAIL is the first step and FILL_FIELDS is the profile form.
     */
    enum class SignUpType {
        VERIFICATION_EMAIL,
        FILL_FIELDS
    }

    /**
     * Starts at VERIFICATION_EMAIL. It is changed only by checkEmailExistence (to FILL_FIELDS) and
     * by a back press (back to VERIFICATION_EMAIL).
     */
    private var signUpType: SignUpType = SignUpType.VERIFICATION_EMAIL

    /**
     * The stored signUpType is shown right after the base attach, so the screen matches the
     * presenter's step before any input is handled.
     */
    override fun attachView(view: View) {
        super.attachView(view)
        view.showSignUpType(signUpType)

        disposables += view.observeDataChanges()
            .subscribe {
                // The same change events are read differently per step: as an email check in the
                // first step, or as a submit-button update in the form.
                when (signUpType) {
                    SignUpType.VERIFICATION_EMAIL -> {
                        // A blank email shows neither an error nor a success, so clearing the
                        // field leaves the last indicator as it was.
                        if (it.email.isNotBlank()) {
                            if (!signupValidator.isValidEmail(it.email)) {
                                view.showInfoMessage(R.string.edit_profile_screen_email_error)
                                view.showEmailError()
                            } else {
                                view.showSuccess()
                                view.hideEmailError()
                            }
                        }}
                    // While in the form, every change recomputes whether submit is enabled.
                    SignUpType.FILL_FIELDS -> {
                        updateSubmitState(it)
                    }
                }
            }

        // The loading dialog opens on subscribe; withLoadingState shows a success on it and holds
        // the result until the dialog has closed.
        disposables += view.observeFacebookLogin()
            .flatMapResult {
                // Only the access token string from the login result is sent.
                userInteractor.continueWithFacebook(it.accessToken.token)
                    .observeOn(mainScheduler)
                    .doOnSubscribe { view.showLoadingDialog() }
                    .toObservable()
            }
            .compose(withLoadingState())
            .subscribe {
                // Only a successful Facebook sign-up records its own analytics event before the
                // shared sign-in handling.
                when (it) {
                    is Result.Success -> {
                        eventTracker.onFacebookSignUp()
                        handleSignedIn(it)
                    }
                    is Result.Failure -> view.showError(it.throwable)
                }
            }

        // The submit button carries the full form data straight into the profile update.
        disposables += view.observeActionButtonClicks()
            .subscribe { updateUser(it) }

        disposables += view.observeVerifyEmailClicks()
            .subscribe { checkEmailExistence(it) }

        // Back leaves the screen from the first step, but from the form it only returns to the
        // email step.
        disposables += view.observeBackPresses()
            .subscribe {
                when (signUpType) {
                    SignUpType.VERIFICATION_EMAIL -> view.finish()
                    SignUpType.FILL_FIELDS -> {
                        signUpType = SignUpType.VERIFICATION_EMAIL
                        view.showSignUpType(signUpType)
                    }
                }
            }

    }

    /**
     * Verifies the email the view supplies and signs the user in. checkEmailExistence calls it
     * when the availability check returns true, and each call adds one more subscription.
     */
    private fun observeFacebookEmail() {
        val user = view.observeEmailInput()
            .toObservable()
            .filter { it.isSome }
            .flatMap {
                // getOrThrow follows the filter above, which keeps only present values.
                userAuthorizationInteractor.verifyEmail(it.getOrThrow())
                    .observeOn(mainScheduler)
                    .doOnSubscribe { view.showLoadingDialog() }
                    .toObservable()
            }
            .compose(withLoadingState())

        disposables += user
            .subscribe {
                when (it) {
                    is Result.Success -> {
                        eventTracker.onEmailSignUp()
                        handleSignedIn(it)
                    }
                    is Result.Failure -> {
                        view.showError(it.throwable)
                    }
                }
            }
    }

    /**
     * Sends the form's four fields as one profile update. A success goes through the same
     * loading-state and sign-in path as the other flows.
     */
    private fun updateUser(data: SignUpData) {
        val profileUpdate = userInteractor.updateUserProfile(
            data.firstName,
            data.lastName,
            data.email,
            data.gender
        )
            .toObservable()
            .observeOn(mainScheduler)
            .doOnSubscribe {
                view.showLoadingDialog()
            }

        disposables += profileUpdate
            .compose(withLoadingState())
            .subscribe {
                when (it) {
                    is Result.Success -> handleSignedIn(it)
                    is Result.Failure -> view.showError(it.throwable)
                }
            }
    }

    /**
     * An UNKNOWN gender keeps submit disabled whatever the other fields hold. Otherwise the
     * validator's verdict on the whole form decides.
     */
    private fun updateSubmitState(data: SignUpData) {
        if (data.gender == UserGender.UNKNOWN) {
            view.setSubmitEnabled(false)
        } else {
            view.setSubmitEnabled(signupValidator.validateProfile(data, view))
        }
    }

    /**
     * Checks one email and picks the next step from the boolean answer. A failure shows the error
     * and leaves signUpType unchanged.
     */
    private fun checkEmailExistence(email: String) {
        val emailAvailability = userInteractor.isEmailAvailable(email)
            .toObservable()
            .observeOn(mainScheduler)
            .doOnSubscribe {
                view.showLoadingDialog()
            }

        disposables += emailAvailability
            .onNextValue {
                if (!it) {
                    eventTracker.onEmailNotFound()
                }
            }
            .subscribe {
                when (it) {
                    is Result.Success -> {
                        // True starts observing the email input for verification. False switches
                        // to the form, so a later back press returns here. In both cases the
                        // dialog opened on subscribe is then closed.
                        if (it.data) {
                            observeFacebookEmail()
                            view.hideLoadingDialog()
                        } else {
                            signUpType = SignUpType.FILL_FIELDS
                            view.showSignUpType(signUpType)
                            view.hideLoadingDialog()
                        }
                    }
                    is Result.Failure -> view.showError(it.throwable)
                }
            }
    }

    /**
     * Records the registration, emits AppState.Unauthorized on the relay, saves the returned user,
     * and only then tells the view sign-up is done.
     */
    private fun handleSignedIn(result: Result.Success<User>) {
        eventTracker.onRegistered()
        eventManager.emit(AppState.Unauthorized)
        userService.saveUser(result.data)
        view.onSignUpCompleted()
    }

    // A failure passes at once (its error closes the dialog). A success shows on the dialog and waits
    // for it to close, then shows the referral amount if there is one before passing the item on
    private fun <T> withLoadingState(): ObservableTransformer<T, T> = ObservableTransformer { upstream ->
        upstream.flatMap { item ->
            if (item is Result.Failure<*>) Observable.just(item)
            else view.observeDialogDismissals().take(1).map { item }.doOnSubscribe { view.showLoadingSuccess() }
        }
            .flatMap { item ->
                if (item is Result.Failure<*>) Observable.just(item)
                else referralManager.observeReferrer()
                .toObservable()
                .flatMap { userService.userStream().take(1) }
                .map { it.phoneCountry }
                .map { referralManager.toMoney(it).toOptional() }
                .flatMap {
                    // The item is passed on once per emission of the referral dialog. If there is
                    // no referrer, no money value, or observeReferrer completes empty, the inner
                    // stream stays empty and defaultIfEmpty passes the item unchanged. For
                    // example, with no referrer a success goes straight from the dialog dismissal
                    // to the subscriber.
                    if (it.isSome) view.showReferralAmount(it.getOrThrow().formatted)
                    else Observable.empty()
                }.map { item }
                .defaultIfEmpty(item)
            }

    }
}
