/*
 * Implements the view of a two-step verification flow, first phone number and email, then an SMS
 * code, driven by an injected presenter. The activity holds no flow logic. It exposes clicks and
 * text changes as Rx observables and carries out the show, hide and enable commands that the
 * presenter sends back. The presenter is attached in onCreate once the layout and action bar
 * exist, and detached in onDestroy. Callers start the screen through startForResult, which emits
 * only when the screen finishes with RESULT_OK.
 */
package org.lorvalia.android.payment.paytm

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
import org.koin.android.ext.android.inject
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.extension.hideSoftKeyboard
import org.lorvalia.android.common.extension.isRunningInTest
import org.lorvalia.android.common.network.networkErrorMessage
import org.lorvalia.android.common.ui.widget.LoadingView
import org.lorvalia.android.common.ui.widget.TextInputLayoutWrapper
import org.lorvalia.android.payment.PaymentResources
import rx_activity_result2.RxActivityResult

class PaytmActivity : AppCompatActivity(), PaytmActivityPresenter.View2 {

    private val toolbar: Toolbar by bindView(PaymentResources.IdResources.toolbar)
    private val layoutPhoneNumber: View by bindView(PaymentResources.IdResources.paytm_phone_number)
    private val layoutSmsCode: View by bindView(PaymentResources.IdResources.paytm_sms_code)
    private val inputPhoneNumber: TextInputLayoutWrapper by bindView(PaymentResources.IdResources.paytm_phone_number_input)
    private val inputEmailAddress: TextInputLayoutWrapper by bindView(PaymentResources.IdResources.paytm_email_address_input)
    private val inputSMSCode: TextInputLayoutWrapper by bindView(PaymentResources.IdResources.paytm_sms_code_input)
    private val phoneNumberContinueBtn: Button by bindView(PaymentResources.IdResources.paytm_phone_number_action_button)
    private val smsCodeContinueBtn: Button by bindView(PaymentResources.IdResources.paytm_sms_code_action_continue)
    private val smsCodeRetryBtn: Button by bindView(PaymentResources.IdResources.paytm_sms_code_action_retry)
    private val loading: LoadingView by bindView(PaymentResources.IdResources.paytm_phone_number_loading_view)

    /**
     * Resolved lazily through Koin, so the instance is first created when attach is called in
     * onCreate.
     */
    private val presenter: PaytmActivityPresenter by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the toolbar and the other bound views are first read
        // below.
        setContentView(PaymentResources.LayoutResources.paytm_activity)
        setSupportActionBar(toolbar)
        title = getString(PaymentResources.StringResources.paytm_phone_number_title)
        // The action bar is non-null only because setSupportActionBar ran just above; otherwise
        // the assertion would throw.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(PaymentResources.DrawableResources.ic_close_white_24dp)
        // Attach comes after the layout and toolbar setup, so the observables the presenter
        // subscribes to are backed by inflated views.
        presenter.attach(this)
        if (isRunningInTest()) {
            inputPhoneNumber.setInputEnabled(false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This balances the attach in onCreate, so the presenter stops driving this view once it
        // is destroyed.
        presenter.detach()
    }

    override fun continuePhoneNumberClicks(): Observable<Unit> =
            phoneNumberContinueBtn.clicks()

    /**
     * The SMS input is read at click time, so each emission carries whatever code is typed at that
     * moment.
     */
    override fun continueSmsCodeClicks(): Observable<String> =
            smsCodeContinueBtn.clicks()
                    .map { inputSMSCode.getText() }

    override fun retrySmsCodeClicks(): Observable<Unit> =
            smsCodeRetryBtn.clicks()

    /**
     * With combineLatest, nothing is emitted until both fields have produced a value. After that,
     * every change to either field emits the latest phone and email pair.
     */
    override fun phoneNumberAndEmailChanges(): Observable<Pair<String, String>> =
            Observable.combineLatest(inputPhoneNumber.observeText(),
                    inputEmailAddress.observeText(),
                    BiFunction<String, String, Pair<String, String>> { phone, email -> phone to email }
            )

    override fun smsCodeInputChanges(): Observable<String> =
            inputSMSCode.observeText()

    override fun showPhoneNumberScreen() {
        layoutPhoneNumber.visibility = View.VISIBLE
        layoutSmsCode.visibility = View.GONE
        // Passing an empty string clears any earlier send error on the phone field.
        inputPhoneNumber.setError("")
        phoneNumberContinueBtn.requestFocus()
    }

    override fun showSmsCodeScreen() {
        layoutSmsCode.visibility = View.VISIBLE
        layoutPhoneNumber.visibility = View.GONE
        // Clearing the code and its error means a retried or repeated step starts blank.
        inputSMSCode.setText("")
        inputSMSCode.setError("")
        inputSMSCode.requestFocus()
    }

    override fun prefillFields(phoneNumber: String?, email: String) {
        // A null phone number becomes empty text; the email is always set as given.
        inputPhoneNumber.setText(phoneNumber ?: "")
        inputEmailAddress.setText(email)
    }

    override fun setPhoneNumberContinueEnabled(enabled: Boolean) {
        phoneNumberContinueBtn.isEnabled = enabled
    }

    override fun setSmsCodeContinueEnabled(enabled: Boolean) {
        smsCodeContinueBtn.isEnabled = enabled
    }

    override fun hideProgress() {
        loading.hide()
    }

    override fun showProgress() {
        loading.showLoading()
        hideSoftKeyboard()
    }

    override fun showVerifyOtpError(error: Throwable) {
        loading.hide()
        // The error appears on the SMS code field. If networkErrorMessage gives null, a generic
        // message is used instead.
        inputSMSCode.setError(networkErrorMessage(error) ?: getString(PaymentResources.StringResources.something_went_wrong))
    }

    override fun showSendOtpError(error: Throwable) {
        loading.hide()
        // Same fallback as the code error, but the message is shown under the phone number field.
        inputPhoneNumber.setError(networkErrorMessage(error) ?: getString(PaymentResources.StringResources.something_went_wrong))
    }

    override fun showPaymentSuccess() {
        // RESULT_OK is the only result code that lets startForResult emit.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            // Closing this way sets no RESULT_OK, so startForResult's filter drops the result and
            // emits nothing.
            finish()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * The Maybe emits Unit for the first result whose code is RESULT_OK, and nothing for any
         * other result.
         */
        fun startForResult(targetActivity: AppCompatActivity): Maybe<Unit> =
                RxActivityResult.on(targetActivity)
                        .startIntent(createIntent(targetActivity))
                        .filter { it.resultCode() == Activity.RESULT_OK }
                        .firstElement()
                        .map { Unit }

        fun createIntent(context: Context): Intent = Intent(context, PaytmActivity::class.java)
    }
}
