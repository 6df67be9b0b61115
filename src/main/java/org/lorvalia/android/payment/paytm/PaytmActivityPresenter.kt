/*
 * Drives a Paytm payment made by phone OTP: it prefills the form from the current user, validates
 * the phone and email input, asks the interactor to send an OTP, then verifies the SMS code
 * against the reference that call returned. View events are subscribed only after the first user
 * value arrives, so the stored email is always set before any click handler can read it. The
 * lateinit fields carry state between steps: phone and email from validated input, and reference
 * from a successful send.
 */
package org.lorvalia.android.payment.paytm

import a.a.a
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers.mainThread
import io.reactivex.rxkotlin.plusAssign
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import org.lorvalia.android.BasePresenter
import org.lorvalia.android.common.Result2
import org.lorvalia.android.payment.service.PaymentInteractor
import org.lorvalia.android.user.service.UserService

private typealias View2 = PaytmActivityPresenter.View2

/**
 * The email pattern must match the whole string, because matches() is used rather than find().
 */
class PaytmActivityPresenter(
    private val userService: UserService,
    private val paymentInteractor: PaymentInteractor,
    private val emailPattern: Pattern
) : BasePresenter<View2>() {

    /**
     * Starts as the user's email and is replaced by each valid edit of the form.
     */
    private lateinit var email: String
    /**
     * Assigned only when an OTP send succeeds; verifyPaytmOtp reads it, so a code submitted before
     * that throws UninitializedPropertyAccessException.
     */
    private lateinit var reference: String
    /**
     * Assigned only by a valid phone and email pair, which is also the only time the phone
     * continue button is enabled.
     */
    private lateinit var phoneNumber: String

    override fun attach(view: View2) {
        super.attach(view)
        // take(1) makes this run once per attach, even if the user stream emits again later.
        disposables() += userService.user()
            .take(1)
            .observeOn(mainThread())
            .subscribe { user ->
                email = user.email
                view.prefillFields(user.phoneNumber, user.email)
                // Subscribing here, after email is stored, keeps the click handlers from reading
                // it uninitialised.
                subscribeToViewEvents()
                view.showPhoneNumberScreen()
            }
    }

    private fun subscribeToViewEvents() {
        disposables() += requireView().continuePhoneNumberClicks()
            .observeOn(mainThread())
            .subscribe {
                // Uses the fields stored by the last valid form change, not the raw text currently
                // on screen.
                sendPaymentOtp(email, phoneNumber)
            }
        disposables() += requireView().smsCodeInputChanges()
            .debounce(100, TimeUnit.MILLISECONDS)
            .observeOn(mainThread())
            .subscribe {
                // For example, "123" disables the button and "1234" enables it.
                if (isSmsCodeValid(it)) {
                    requireView().setSmsCodeContinueEnabled(true)
                } else {
                    requireView().setSmsCodeContinueEnabled(false)
                }
            }
        disposables() += requireView().phoneNumberAndEmailChanges()
            .debounce(100, TimeUnit.MILLISECONDS)
            .observeOn(mainThread())
            .subscribe {
                // Both checks must pass; for example, a 9-digit phone number disables the button
                // even with a valid email.
                if (isPhoneNumberValid(it.first) && isEmailValid(it.second)) {
                    phoneNumber = it.first
                    email = it.second
                    requireView().setPhoneNumberContinueEnabled(true)
                } else {
                    requireView().setPhoneNumberContinueEnabled(false)
                }
            }
        disposables() += requireView().continueSmsCodeClicks()
            .observeOn(mainThread())
            .subscribe {
                // The emitted value is the SMS code typed by the user.
                verifyPaytmOtp(reference, it)
            }
        disposables() += requireView().retrySmsCodeClicks()
            .observeOn(mainThread())
            .subscribe {
                // Only switches screens, and the phone number and email already stored are kept.
                requireView().showPhoneNumberScreen()
            }
    }

    private fun sendPaymentOtp(email: String, phoneNumber: String) {
        a.a("sendPaymentOtp phoneNumber:$phoneNumber")
        requireView().showProgress()
        disposables() += paymentInteractor.sendPaymentOtp(email, phoneNumber)
            .d()
            .observeOn(mainThread())
            .subscribe {
                when (it) {
                    is Result2.Success -> {
                        // This value is the reference that the later verify call needs.
                        reference = it.value
                        requireView().hideProgress()
                        requireView().showSmsCodeScreen()
                    }
                    is Result2.Failure -> {
                        requireView().showSendOtpError(it.throwable)
                    }
                }
            }
    }

    private fun verifyPaytmOtp(reference: String, smsCode: String) {
        a.a("verifyPaytmOtp")
        requireView().showProgress()
        disposables() += paymentInteractor.verifyPaytmOtp(reference, smsCode)
            .d()
            .observeOn(mainThread())
            .subscribe {
                when (it) {
                    is Result2.Success -> {
                        requireView().hideProgress()
                        requireView().showPaymentSuccess()
                    }
                    is Result2.Failure -> {
                        requireView().showVerifyOtpError(it.throwable)
                    }
                }
            }
    }

    /**
     * Only the length is checked, so 10 or more characters of any kind pass.
     */
    private fun isPhoneNumberValid(value: String) =
        value.length >= 10

    private fun isEmailValid(value: String) =
        emailPattern.matcher(value).matches()

    private fun isSmsCodeValid(value: String) = value.length >= 4

    interface View2 : BasePresenter.BaseView {
        fun showPhoneNumberScreen()
        fun showSmsCodeScreen()
        fun showProgress()
        fun hideProgress()
        fun showPaymentSuccess()
        fun prefillFields(phoneNumber: String?, email: String)
        fun setPhoneNumberContinueEnabled(enabled: Boolean)
        fun setSmsCodeContinueEnabled(enabled: Boolean)
        fun showSendOtpError(throwable: Throwable)
        fun showVerifyOtpError(throwable: Throwable)
        fun phoneNumberAndEmailChanges(): Observable<Pair<String, String>>
        fun smsCodeInputChanges(): Observable<String>
        fun continuePhoneNumberClicks(): Observable<Unit>
        fun continueSmsCodeClicks(): Observable<String>
        fun retrySmsCodeClicks(): Observable<Unit>
    }
}
