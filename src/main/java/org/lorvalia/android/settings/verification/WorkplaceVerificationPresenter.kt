/*
 * Validates the entered email and, on save, runs verification through VerificationsInteractor,
 * reporting progress and outcome to the View. Two subscriptions read the same actions() stream.
 * One clears the field error once the email becomes valid. The other pairs save clicks with the
 * latest email and starts verification.
 */
package org.lorvalia.android.settings.verification

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import io.reactivex.rxkotlin.plusAssign
import org.lorvalia.android.BasePresenter
import org.lorvalia.android.common.Result as Result2
import org.lorvalia.android.common.EmailValidator as SignupDataValidator

class WorkplaceVerificationPresenter(
        private val signupDataValidator: SignupDataValidator,
        private val verificationsInteractor: VerificationsInteractor)
    : BasePresenter<WorkplaceVerificationPresenter.View>() {

    override fun attachView(view: View) {
        super.attachView(view)

        // This path only clears the error, so an invalid email shows no error until save is
        // clicked.
        disposables() += view.actions()
                .ofType(VerificationAction.EmailChanged::class.java)
                .subscribe { if (signupDataValidator.isValidEmail(it.email)) view.clearEmailError() }

        disposables() += view.actions()
                .ofType(VerificationAction.EmailChanged::class.java)
                .map { it.email }
                // each save click is paired with the latest entered email
                .switchMap { email -> view.actions().ofType(VerificationAction.SaveClicked::class.java).map { email } }
                .doOnNext { if (!signupDataValidator.isValidEmail(it)) view.showEmailError() }
                .filter { signupDataValidator.isValidEmail(it) }
                .flatMap {
                    verificationsInteractor.verifyEmail(it)
                            .toObservable()
                            .doOnSubscribe { view.showLoading() }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { result ->
                    when (result) {
                        is Result2.Success -> view.finishWithSuccess()
                        is Result2.Failure -> view.showError(result.throwable)
                    }
                }
    }

    interface View : BasePresenter.BaseView {
        fun actions(): Observable<VerificationAction>
        fun showError(throwable: Throwable)
        fun clearEmailError()
        fun showEmailError()
        fun showLoading()
        fun finishWithSuccess()
    }
}
