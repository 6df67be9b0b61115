/*
 * Drives the verification flow: a valid phone number and email request a one-time code, and the
 * code the user types is then verified against the reference that request returned. attachView
 * reads the first user from the session and pre-fills the fields. Only after that does it
 * subscribe to the view's streams, and each subscription goes into disposables. The fields
 * phoneNumber, email and reference carry state between the steps: the validation stream writes the
 * first two, a successful send writes reference, and the click handlers read them. Each result is
 * observed on mainScheduler before it touches the view.
 */
package org.lorvalia.android.wallet.paytm

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.rxkotlin.addTo
import org.lorvalia.android.BasePresenter
import org.lorvalia.android.common.Result
import org.lorvalia.android.user.di.UserSessionManager
import org.lorvalia.android.wallet.service.WalletService
import timber.log.Timber
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

class PaytmActivityPresenter(private val userService: UserSessionManager,
                             private val paymentInteractor: WalletService,
                             private val emailPattern: Pattern,
                             private val mainScheduler: Scheduler) : BasePresenter<PaytmActivityPresenter.PaytmView>() {
    private lateinit var reference: String
    private lateinit var phoneNumber: String
    private lateinit var email: String

    override fun attachView(view: PaytmView) {
        super.attachView(view)
        // take(1) pre-fills the fields only once, so later user updates never overwrite what was
        // typed. Unverified users start with "+91" instead of their stored number.
        userService.userStream().take(1).observeOn(mainScheduler).subscribe { user ->
            email = user.email
            when {
                user.isVerified -> view.setPhoneNumberAndEmail(user.phoneNumber, user.email)
                else -> view.setPhoneNumberAndEmail("+91", user.email)
            }
            // Binding inside this callback ensures the streams are subscribed only after the first
            // user arrives and email has been seeded.
            bindViewEvents()
            view.showPhoneNumberScreen()
        }.addTo(disposables)
    }

    private fun bindViewEvents() {
        view.continuePhoneNumberClicks().observeOn(mainScheduler)
                .subscribe { sendPaymentOtp(email, phoneNumber) }
                .addTo(disposables)
        view.smsCodeInputChanges()
                .debounce(100, TimeUnit.MILLISECONDS)
                .observeOn(mainScheduler)
                .subscribe {
                    when {
                        isValidSmsCode(it) -> view.setSmsCodeContinueEnabled(true)
                        else -> view.setSmsCodeContinueEnabled(false)
                    }
                }
                .addTo(disposables)
        view.phoneNumberAndEmail()
                .debounce(100, TimeUnit.MILLISECONDS)
                .observeOn(mainScheduler)
                .subscribe {
                    when {
                        // The fields update only when both inputs pass. "9876543210" (10
                        // characters) with a matching email enables Continue, while "98765"
                        // disables it and keeps the earlier values.
                        isValidPhoneNumber(it.first) && isValidEmail(it.second) -> {
                            phoneNumber = it.first
                            email = it.second
                            view.setPhoneNumberContinueEnabled(true)
                        }
                        else -> {
                            view.setPhoneNumberContinueEnabled(false)
                        }
                    }
                }
                .addTo(disposables)
        view.continueSmsCodeClicks().observeOn(mainScheduler)
                .subscribe { verifyPaytmOtp(reference, it) }
                .addTo(disposables)
        view.retrySmsCodeClicks().observeOn(mainScheduler)
                .subscribe {
                    // Retry only switches screens, and the user must press Continue again to
                    // request a new code.
                    view.showPhoneNumberScreen()
                }
                .addTo(disposables)
    }

    private fun sendPaymentOtp(email: String, phoneNumber: String) {
        Timber.d("sendPaymentOtp phoneNumber:${phoneNumber}")
        view.showLoading()
        paymentInteractor.sendPaytmOtp(email, phoneNumber).toObservable().observeOn(mainScheduler).subscribe {
            when (it) {
                is Result.Success -> {
                    reference = it.data
                    view.hideLoading()
                    view.showSmsCodeScreen()
                }
                is Result.Failure -> {
                    // The error shows on the phone screen, which stays visible so the user can
                    // correct the input and resend.
                    view.showPhoneNumberError(it.throwable)
                }
            }
        }.addTo(disposables)
    }

    private fun verifyPaytmOtp(reference: String, smsCode: String) {
        Timber.d("verifyPaytmOtp")
        view.showLoading()
        paymentInteractor.verifyPaytmOtp(reference, smsCode).toObservable().observeOn(mainScheduler).subscribe {
            when (it) {
                is Result.Success -> {
                    view.hideLoading()
                    view.finishWithSuccess()
                }
                is Result.Failure -> {
                    view.showSmsCodeError(it.throwable)
                }
            }
        }.addTo(disposables)
    }

    /**
     * Checks length only, so the "+91" prefix counts: "+91" plus seven digits makes ten characters
     * and passes.
     */
    private fun isValidPhoneNumber(phoneNumber: String): Boolean = phoneNumber.length >= 10

    private fun isValidEmail(email: String): Boolean = emailPattern.matcher(email).matches()

    /**
     * Accepts any four or more characters; digits are not checked.
     */
    private fun isValidSmsCode(smsCode: String): Boolean = smsCode.length >= 4


    interface PaytmView : BasePresenter.View2 {
        fun continuePhoneNumberClicks(): Observable<Unit>
        fun continueSmsCodeClicks(): Observable<String>
        fun retrySmsCodeClicks(): Observable<Unit>
        fun phoneNumberAndEmail(): Observable<Pair<String, String>>
        fun smsCodeInputChanges(): Observable<String>
        fun setPhoneNumberAndEmail(phoneNumber: String, email: String)
        fun showPhoneNumberScreen()
        fun showSmsCodeScreen()
        fun setPhoneNumberContinueEnabled(enabled: Boolean)
        fun setSmsCodeContinueEnabled(enabled: Boolean)
        fun hideLoading()
        fun showLoading()
        fun showSmsCodeError(error: Throwable)
        fun showPhoneNumberError(error: Throwable)
        fun finishWithSuccess()
    }
}
