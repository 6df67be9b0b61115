/*
 * Runs a two-step verification screen: the user first enters a phone number and email, then types
 * the SMS code sent to that number. The activity only shows things and reports input. onCreate
 * binds the views, injects the presenter and attaches itself. The presenter then subscribes to the
 * click and text-change streams exposed here, and calls back to switch layouts, enable buttons,
 * show loading and show errors. Callers open the screen through the companion's startForResult,
 * which emits once only if the activity finishes with RESULT_OK.
 */
package org.lorvalia.android.wallet.paytm

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import android.widget.Button
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import javax.inject.Inject
import org.lorvalia.android.App
import org.lorvalia.android.R
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.extension.getErrorMessage
import org.lorvalia.android.common.extension.hideKeyboard
import org.lorvalia.android.common.ui.widget.LoadingView
import org.lorvalia.android.common.widgets.TextInputLayoutWrapper
import org.lorvalia.android.wallet.paytm.callbacks.PaytmComponentImpl
import rx_activity_result2.RxActivityResult

class PaytmActivity : AppCompatActivity(), PaytmActivityPresenter.PaytmView {
    private val toolbar: Toolbar by bindView(R.id.toolbar)
    private val layoutPhoneNumber: View by bindView(R.id.paytm_phone_number)
    private val layoutSmsCode: View by bindView(R.id.paytm_sms_code)
    private val inputPhoneNumber: TextInputLayoutWrapper by bindView(R.id.paytm_phone_number_input)
    private val inputEmailAddress: TextInputLayoutWrapper by bindView(R.id.paytm_email_address_input)
    private val inputSMSCode: TextInputLayoutWrapper by bindView(R.id.paytm_sms_code_input)
    private val phoneNumberContinueBtn: Button by bindView(R.id.paytm_phone_number_action_button)
    private val smsCodeContinueBtn: Button by bindView(R.id.paytm_sms_code_action_continue)
    private val smsCodeRetryBtn: Button by bindView(R.id.paytm_sms_code_action_retry)
    private val loading: LoadingView by bindView(R.id.paytm_phone_number_loading_view)

    @Inject
    lateinit var presenter: PaytmActivityPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.paytm_activity)
        setSupportActionBar(toolbar)
        title = getString(R.string.paytm_phone_number_title)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_close_grey_24dp)
        // Injection must come before attachView, because the lateinit presenter would throw if it
        // were read while still unset.
        PaytmComponentImpl.builder().appComponent((application as App).component()).build().inject(this)
        // Attaching makes the presenter load the current user and subscribe to this activity's
        // streams, so the bound views must already exist after setContentView.
        presenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the attachView call in onCreate.
        presenter.detachView()
    }

    override fun continuePhoneNumberClicks(): Observable<Unit> = phoneNumberContinueBtn.clicks()

    override fun continueSmsCodeClicks(): Observable<String> {
        // The code is read when the click happens, so each click emits the field's current text,
        // not a debounced value.
        return smsCodeContinueBtn.clicks().map { inputSMSCode.getText() }
    }

    override fun retrySmsCodeClicks(): Observable<Unit> = smsCodeRetryBtn.clicks()

    override fun phoneNumberAndEmail(): Observable<Pair<String, String>> {
        // combineLatest emits nothing until both fields have emitted once, then emits a fresh pair
        // on each change of either field; typing a new number pairs it with the last email seen.
        return Observable.combineLatest(inputPhoneNumber.textChanges(), inputEmailAddress.textChanges(), PhoneEmailPairer)
    }

    override fun smsCodeInputChanges(): Observable<String> {
        return inputSMSCode.textChanges()
    }

    override fun showPhoneNumberScreen() {
        layoutPhoneNumber.visibility = View.VISIBLE
        layoutSmsCode.visibility = View.GONE
        // Clears any earlier phone error, for example when Retry brings the user back from the SMS
        // step.
        inputPhoneNumber.setError("")
        phoneNumberContinueBtn.requestFocus()
    }

    override fun showSmsCodeScreen() {
        layoutSmsCode.visibility = View.VISIBLE
        layoutPhoneNumber.visibility = View.GONE
        // Emptying the field makes its text stream emit an empty code, which the presenter's
        // length check rejects, so Continue is disabled until a new code is typed.
        inputSMSCode.setText("")
        inputSMSCode.setError("")
        inputSMSCode.requestFocus()
    }

    override fun setPhoneNumberAndEmail(phoneNumber: String, email: String) {
        inputPhoneNumber.setText(phoneNumber)
        inputEmailAddress.setText(email)
    }

    override fun setPhoneNumberContinueEnabled(enabled: Boolean) {
        phoneNumberContinueBtn.isEnabled = enabled
    }

    override fun setSmsCodeContinueEnabled(enabled: Boolean) {
        smsCodeContinueBtn.isEnabled = enabled
    }

    override fun hideLoading() {
        loading.hide()
    }

    override fun showLoading() {
        loading.showLoading()
        // The keyboard is put away while a request is in flight.
        hideKeyboard()
    }

    override fun showSmsCodeError(error: Throwable) {
        // Both error methods hide the loading view themselves, because on failure the presenter
        // calls only the error method and never hideLoading.
        loading.hide()
        // getErrorMessage may give null, and in that case an empty string is set.
        inputSMSCode.setError(error.getErrorMessage(this) ?: "")
    }

    override fun showPhoneNumberError(error: Throwable) {
        loading.hide()
        inputPhoneNumber.setError(error.getErrorMessage(this) ?: "")
    }

    override fun finishWithSuccess() {
        // startForResult filters on RESULT_OK; leaving through the home button sets no result, so
        // that Maybe emits nothing.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            // The up button, shown with a close icon, finishes the activity without setting a
            // result.
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object Navigator {
        /**
         * Launches the activity through RxActivityResult. Only results with RESULT_OK pass the
         * filter, firstElement keeps the first one, and map drops the result data because callers
         * only need to know it succeeded.
         */
        fun startForResult(targetActivity: AppCompatActivity): Maybe<Unit> {
            return RxActivityResult.on(targetActivity).startIntent(createIntent(targetActivity))
                    .filter { it.resultCode() == Activity.RESULT_OK }
                    .firstElement()
                    .map { Unit }
        }

        fun createIntent(context: Context): Intent {
            return Intent(context, PaytmActivity::class.java)
        }
    }

    /**
     * Wraps pair creation as an RxJava BiFunction so combineLatest can pair the phone number (t1)
     * with the email (t2).
     */
    private object PhoneEmailPairer : BiFunction<String, String, Pair<String, String>> {
        override fun apply(t1: String, t2: String): Pair<String, String> {
            return t1 to t2
        }
    }
}
