/*
 * Shows the withdraw form and acts as the passive view driven by WithdrawScreenPresenter. Every
 * user input (amount edits, proceed taps, either account button, payment-method selection, loading
 * retry) becomes a WithdrawAction pushed into one PublishSubject, which the presenter receives
 * through actions(). The presenter answers by calling the show, hide, enable and colour methods
 * below, which only change widgets. The presenter is attached in onCreate once the layout is set,
 * and detached in onDestroy.
 */
package org.lorvalia.android.payment.withdraw

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.transition.TransitionManager
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.text.InputType
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxbinding2.widget.textChanges
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.subjects.PublishSubject
import org.koin.android.ext.android.inject
import org.lorvalia.android.analytics.EventTracker
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.extension.getSpannedString
import org.lorvalia.android.common.rx.CompositeLifecycleDisposable
import org.lorvalia.android.common.rx.plusAssign
import org.lorvalia.android.common.ui.dialog.LoadingDialog
import org.lorvalia.android.common.ui.widget.CustomCheckableView
import org.lorvalia.android.common.ui.widget.CustomRadioGroup
import org.lorvalia.android.common.ui.widget.LoadingView
import org.lorvalia.android.payment.PaymentResources
import org.lorvalia.android.payment.accounts.ItemType
import org.lorvalia.android.payment.accounts.ManageAccountsActivity
import org.lorvalia.android.payment.error.showPaymentError
import org.lorvalia.android.payment.model.PaymentMethod

class WithdrawScreenActivity : AppCompatActivity(), WithdrawScreenPresenter.WithdrawScreenView {

    companion object {

        /**
         * Starts this screen with the plain intent from createIntent.
         */
        fun start(context: Context) {
            context.startActivity(createIntent(context))
        }

        /**
         * Explicit intent with no extras; the screen's data is loaded by the presenter.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, WithdrawScreenActivity::class.java)
        }
    }

    private val eventTracker: EventTracker by inject()
    private val presenter: WithdrawScreenPresenter by inject()
    /**
     * A PublishSubject does not replay, so an action reaches only observers already subscribed
     * when it is emitted.
     */
    private val eventSubject: PublishSubject<WithdrawAction> = PublishSubject.create()
    /**
     * Holds the subscription created in showWithdrawError for each error shown.
     */
    private val disposables = CompositeLifecycleDisposable(this)

    /**
     * Lazy, so the dialog is built only when a withdrawal or an error first needs it.
     */
    private val loadingDialog: LoadingDialog by lazy { LoadingDialog(this) }
    private val toolbar: Toolbar by bindView(PaymentResources.IdResources.toolbar)

    private val layout: ViewGroup by bindView(PaymentResources.IdResources.layout)

    private val form: ViewGroup by bindView(PaymentResources.IdResources.layout_form)

    private val actionProceed: Button by bindView(PaymentResources.IdResources.action_proceed)

    private val manageBankAccount: Button by bindView(PaymentResources.IdResources.action_account_manage)

    private val addBankAccount: Button by bindView(PaymentResources.IdResources.action_account_add)

    private val loading: LoadingView by bindView(PaymentResources.IdResources.smart_loading_view)

    private val textAmountTitle: TextView by bindView(PaymentResources.IdResources.text_amount_title)

    private val textWalletAmount: TextView by bindView(PaymentResources.IdResources.text_wallet_amount)

    private val editAmount: EditText by bindView(PaymentResources.IdResources.edit_amount)

    private val textError: TextView by bindView(PaymentResources.IdResources.text_error)

    private val textCurrencySymbol: TextView by bindView(PaymentResources.IdResources.text_currency_symbol)

    private val withdrawRadioGroup: CustomRadioGroup by bindView(PaymentResources.IdResources.withdraw_types_radio_group)

    private val receiveAmountText: TextView by bindView(PaymentResources.IdResources.withdraw_receive_amount_text)

    /**
     * Colours are resolved on first use and then cached for the colour switches in disableWithdraw
     * and clearPreview.
     */
    private val black: Int by lazy {
        ContextCompat.getColor(this, PaymentResources.ColorResources.black)
    }
    private val grey: Int by lazy {
        ContextCompat.getColor(this, PaymentResources.ColorResources.copy)
    }
    private val red: Int by lazy {
        ContextCompat.getColor(this, PaymentResources.ColorResources.error)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before any bindView property is read, since those views come from this layout.
        setContentView(PaymentResources.LayoutResources.withdraw_screen_layout)
        setSupportActionBar(toolbar)
        // Non-null here because a toolbar was just installed as the action bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(PaymentResources.StringResources.withdraw_screen_title)
        // The presenter is attached before the UI streams are wired, so it is in place before the
        // first user action is emitted.
        presenter.attachView(this)
        bindActions()
    }

    private fun bindActions() {
        loading.retryEvents().subscribe { eventSubject.onNext(WithdrawAction.RefreshClicked) }
        // skipInitialValue stops the field's current text from being sent on subscribe, so only
        // real edits produce AmountChanged; an empty field at start emits nothing.
        editAmount.textChanges().skipInitialValue().subscribe { eventSubject.onNext(WithdrawAction.AmountChanged(it.toString())) }
        actionProceed.clicks().subscribe { eventSubject.onNext(WithdrawAction.ProceedClicked) }

        // Both buttons send the same action; setWithdrawEnabled keeps exactly one of them visible
        // after its first call.
        Observable.merge(
                manageBankAccount.clicks(),
                addBankAccount.clicks()
        ).subscribe { eventSubject.onNext(WithdrawAction.AccountButtonClicked) }

        // Each selected option's data is pulled out by ItemDataMapper, and any selection whose
        // data is not a PaymentMethod is dropped by ofType.
        withdrawRadioGroup
                .selectionChanges()
                .map(ItemDataMapper)
                .ofType(PaymentMethod::class.java)
                .subscribe { eventSubject.onNext(WithdrawAction.MethodSelected(it)) }
    }

    /**
     * Enabled: AmountInputFilter plus the decimal flag so a fractional amount can be typed.
     * Disabled: no filters and whole numbers only.
     */
    override fun setBrazilianMode(enabled: Boolean) {
        if (enabled) {
            editAmount.filters = arrayOf(AmountInputFilter())
            editAmount.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        } else {
            editAmount.filters = arrayOf()
            editAmount.inputType = InputType.TYPE_CLASS_NUMBER
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    /**
     * Exposes the shared subject as a read-only stream of actions.
     */
    override fun actions(): Observable<WithdrawAction> {
        return eventSubject
    }

    override fun showCurrencySymbol(currencySymbol: String) {
        textCurrencySymbol.text = currencySymbol
        textCurrencySymbol.visibility = View.VISIBLE
    }

    /**
     * The progress dialog is closed first; the payment error is shown only from its completion
     * callback.
     */
    override fun showWithdrawError(error: Throwable) {
        loadingDialog.hideProgress {
            disposables += showPaymentError(PaymentResources.StringResources.withdraw_screen_title, error)
                    .subscribe()
        }
    }

    /**
     * The form is shown again only here, after showProgress or showLoadError hid it.
     */
    override fun hideProgress() {
        form.visibility = View.VISIBLE
        loading.hide()
    }

    override fun showLoadError(error: Throwable) {
        // INVISIBLE rather than GONE keeps the form's space in the layout while the loading view
        // shows the error and retry.
        form.visibility = View.INVISIBLE
        loading.showError(error)
    }

    override fun showProgress() {
        form.visibility = View.INVISIBLE
        loading.showLoading()
    }

    /**
     * The message resource is formatted with the given arguments; showNoLimits hides the same view
     * again.
     */
    override fun showMessage(messageId: Int, vararg arguments: String) {
        textError.visibility = View.VISIBLE
        textError.text = getString(messageId, *arguments)
    }

    override fun showNoLimits() {
        textError.visibility = View.GONE
    }

    /**
     * Marks the amount area in red; clearPreview restores black for the amount and grey for the
     * title and message.
     */
    override fun disableWithdraw() {
        editAmount.setTextColor(red)
        textCurrencySymbol.setTextColor(red)
        textAmountTitle.setTextColor(red)
        textError.setTextColor(red)
    }

    /**
     * Enables proceed with the withdraw amount in its label and shows the received amount as
     * styled text; showWithdrawHint reverses all three.
     */
    override fun showAmounts(withdrawAmount: String, receiveAmount: String) {
        actionProceed.isEnabled = true
        actionProceed.text = getString(PaymentResources.StringResources.action_withdraw_amount, withdrawAmount)
        receiveAmountText.visibility = View.VISIBLE
        receiveAmountText.setText(getSpannedString(PaymentResources.StringResources.withdraw_screen_receive_amount, receiveAmount), TextView.BufferType.SPANNABLE)
    }

    override fun showBalance(formattedString: String) {
        textWalletAmount.text = formattedString
    }

    override fun showWithdrawHint() {
        actionProceed.isEnabled = false
        actionProceed.text = getString(PaymentResources.StringResources.action_withdraw)
        receiveAmountText.visibility = View.GONE
    }

    override fun showWithdrawSuccess() {
        // The screen closes only after the dialog's success state calls back.
        loadingDialog.showSuccess { finish() }
    }

    override fun showWithdrawing() {
        loadingDialog.showProgress()
    }

    override fun setWithdrawEnabled(enabled: Boolean) {
        // Animate only when the two account buttons actually swap
        if(addBankAccount.visibility != manageBankAccount.visibility){
            TransitionManager.beginDelayedTransition(layout)
        }
        // Enabled means an account exists to manage, so manage is shown and add is hidden;
        // disabled is the reverse.
        addBankAccount.visibility = if (enabled) View.GONE else View.VISIBLE
        manageBankAccount.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    override fun clearPreview() {
        editAmount.setTextColor(black)
        textCurrencySymbol.setTextColor(black)
        textAmountTitle.setTextColor(grey)
        textError.setTextColor(grey)
    }

    override fun showPaymentMethods(accounts: List<PaymentMethod>) {
        // Old options are removed first so repeated calls do not stack duplicates.
        withdrawRadioGroup.removeAllViews()
        // Each method is paired with a fresh WithdrawMethodView; the paired data is what
        // ItemDataMapper later reads back.
        withdrawRadioGroup.addOptions(accounts.map { data ->
            WithdrawMethodView(this) to data
        })
    }

    override fun launchManageAccount(): Observable<Unit> {
        // The analytics event is recorded before the manage-accounts screen opens for pay-out
        // items.
        eventTracker.paymentEvents().trackManageAccounts(ItemType.PAY_OUT)
        // The result of the opened screen is returned as an Observable that the caller subscribes
        // to.
        return ManageAccountsActivity.openFor(this, ItemType.PAY_OUT).toObservable()
    }

    /**
     * A single shared mapper instance, reused by the selection stream in bindActions.
     */
    private object ItemDataMapper : Function<CustomCheckableView, Any> {
        override fun apply(it: CustomCheckableView): Any = it.data
    }
}
