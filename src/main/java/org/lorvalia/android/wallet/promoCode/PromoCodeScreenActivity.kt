/*
 * Screen where the user types a promo code and redeems it. onCreate sets up the layout and
 * toolbar, injects the presenter through a Dagger component built from the app's component, and
 * then attaches itself so the presenter can subscribe to its text-change and redeem-click streams.
 * The presenter drives the UI back through the view methods: the loading dialog, the error text on
 * the input and the redeem button state. The home button and a successful redeem both close the
 * screen through the overridden finish, which plays the back transition.
 */
package org.lorvalia.android.wallet.promoCode

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.transition.TransitionManager
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Observable
import javax.inject.Inject
import org.lorvalia.android.App
import org.lorvalia.android.R
import org.lorvalia.android.common.ui.dialog.LoadingDialog
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.extension.getErrorMessage
import org.lorvalia.android.common.extension.hideSoftInput
import org.lorvalia.android.common.extension.transitionBack
import org.lorvalia.android.common.extension.transitionForward
import org.lorvalia.android.common.widgets.TextInputLayoutWrapper
import org.lorvalia.android.wallet.promoCode.di.DaggerPromoCodeComponent

class PromoCodeScreenActivity : AppCompatActivity(), PromoCodeScreenPresenter.PromoCodeScreenView {

    private val toolbar: Toolbar by bindView(R.id.toolbar)
    private val redeem: View by bindView(R.id.button_redeem)
    private val layout: ViewGroup by bindView(R.id.layout)
    private val promoCodeInput: TextInputLayoutWrapper by bindView(R.id.text_input_promo_code)
    private val loadingDialog: LoadingDialog by lazy { LoadingDialog(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout is set before setSupportActionBar reads the toolbar view from it.
        setContentView(R.layout.layout_promo_code_screen)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // Injection must come before attachView, because presenter is lateinit and reading it
        // earlier throws UninitializedPropertyAccessException.
        DaggerPromoCodeComponent.builder()
                .appComponent((application as App).component)
                .build()
                .inject(this)

        // From here on, the presenter reacts to typing and redeem clicks.
        presenter.attachView(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in onCreate.
        presenter.detachView()
    }

    override fun showLoading() = loadingDialog.showProgress()

    /**
     * finish is handed to the dialog as the callback for the end of the success display, so the
     * screen closes with the back transition.
     */
    override fun showSuccess() = loadingDialog.showSuccess { finish() }

    override fun hideLoading() = loadingDialog.hideProgress()

    /**
     * Each click emits the input's text as it is at that moment, and the soft keyboard is hidden
     * as each value passes through.
     */
    override fun redeemClicks(): Observable<String> = redeem
            .clicks()
            .map { promoCodeInput.getText() }
            .doOnNext { redeem.clearFocus(); redeem.hideSoftInput() }

    override fun showError(error: Throwable) {
        // Animates the error text appearing on the input.
        TransitionManager.beginDelayedTransition(layout)
        // Uses the generic invalid-code string when no message can be derived from the error.
        val errorMessage = error.getErrorMessage(this) ?: getString(R.string.promo_code_screen_code_is_not_valid)
        promoCodeInput.setError(errorMessage)
    }

    override fun disableRedeemButton() {
        redeem.isEnabled = false
    }

    override fun enableRedeemButton() {
        redeem.isEnabled = true
    }

    override fun promoTextChanges() = promoCodeInput.textChanges()

    override fun clearError() {
        // Animates the error text disappearing.
        TransitionManager.beginDelayedTransition(layout)
        promoCodeInput.clearError()
    }

    override fun finish() {
        // transitionBack runs after super.finish so that its animation replaces the default exit
        // animation.
        super.finish()
        transitionBack()
    }

    @Inject lateinit var presenter: PromoCodeScreenPresenter

    companion object {
        fun start(context: Context) {
            // The forward transition only runs when the caller is an Activity; other contexts get
            // the default animation.
            with(context) {
                startActivity(Intent(context, PromoCodeScreenActivity::class.java))
                (context as? Activity)?.transitionForward()
            }
        }
    }
}
