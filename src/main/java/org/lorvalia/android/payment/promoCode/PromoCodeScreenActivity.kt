/*
 * Screen for redeeming a promo code, acting as the passive view of PromoCodeScreenPresenter. The
 * presenter is attached in onCreate and detached in onDestroy, and it reads the redeem clicks and
 * text changes exposed here, then drives the loading dialog, error text and button state through
 * the View methods. A successful redeem shows a success state and then closes the screen.
 */
package org.lorvalia.android.payment.promoCode

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.transition.y
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Observable
import org.koin.android.ext.android.inject
import org.lorvalia.android.common.extension.applyTransition
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.extension.hideKeyboard
import org.lorvalia.android.common.network.errorMessage
import org.lorvalia.android.common.ui.dialog.LoadingDialog
import org.lorvalia.android.common.ui.widget.TextInputLayoutWrapper
import org.lorvalia.android.payment.PaymentResources

class PromoCodeScreenActivity : AppCompatActivity(), PromoCodeScreenPresenter.View {

    private val toolbar: Toolbar by bindView(PaymentResources.IdResources.toolbar)
    private val redeem: View by bindView(PaymentResources.IdResources.button_redeem)
    private val layout: ViewGroup by bindView(PaymentResources.IdResources.layout)
    private val promoCodeInput: TextInputLayoutWrapper by bindView(PaymentResources.IdResources.text_input_promo_code)
    /**
     * Created on first use, so screens that never show progress never build the dialog.
     */
    private val loadingDialog: LoadingDialog by lazy { LoadingDialog(this) }
    private val presenter: PromoCodeScreenPresenter by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(PaymentResources.LayoutResources.layout_promo_code_screen)
        setSupportActionBar(toolbar)
        supportActionBar!!.a(true)
        // Attached only after setContentView, so the bound views can be found when the presenter
        // subscribes to their streams.
        presenter.attachView(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar up arrow closes the screen instead of going up a parent stack.
            android.R.id.home -> {
                finish()
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun showProgress() {
        loadingDialog.showProgress()
    }

    override fun onRedeemSuccess() {
        // The screen closes only when the dialog's success callback runs.
        loadingDialog.showSuccess { finish() }
    }

    override fun hideProgress() {
        loadingDialog.hideProgress()
    }

    /**
     * Each click emits the promo code text at that moment, then drops focus and hides the keyboard
     * before subscribers receive it.
     */
    override fun redeemClicks(): Observable<String> = redeem.clicks()
        .map { promoCodeInput.getText() }
        .doOnNext {
            redeem.clearFocus()
            redeem.hideKeyboard()
        }

    override fun showError(error: Throwable) {
        y.a(layout)
        // Falls back to the generic invalid-code string when the error has no message of its own.
        promoCodeInput.setError(error.errorMessage() ?: getString(PaymentResources.StringResources.promo_code_screen_code_is_not_valid))
    }

    override fun disableRedeem() {
        redeem.isEnabled = false
    }

    override fun enableRedeem() {
        redeem.isEnabled = true
    }

    override fun promoTextChanges(): Observable<String> = promoCodeInput.observeText()

    override fun clearError() {
        y.a(layout)
        promoCodeInput.clearError()
    }

    companion object Launcher {
        /**
         * The transition is applied only when the context is an Activity; any other context just
         * starts the screen.
         */
        fun start(context: Context) {
            context.startActivity(createIntent(context))
            (context as? Activity)?.let { applyTransition(it) }
        }

        fun createIntent(context: Context) = Intent(context, PromoCodeScreenActivity::class.java)
    }

    /**
     * Every way of closing, including the back arrow and a successful redeem, also hides the
     * keyboard.
     */
    override fun finish() {
        super.finish()
        hideKeyboard(this)
    }
}
