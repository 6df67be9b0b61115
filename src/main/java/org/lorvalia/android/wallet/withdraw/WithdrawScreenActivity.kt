/*
 * Runs the wallet withdrawal screen as a passive view driven by WithdrawScreenPresenter. User
 * input (amount typing, proceed and account button clicks, payout-account selection, loading
 * retry) is turned into WithdrawScreenAction values pushed through one PublishSubject, which the
 * presenter reads via actions(). The presenter answers by calling the View methods below, which
 * only change widgets. In onCreate the layout is set, then injection runs, then attachView, and
 * only then are the input streams bound; onDestroy detaches the presenter.
 */
package org.lorvalia.android.wallet.withdraw

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.transition.TransitionManager
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxbinding2.widget.textChanges
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import org.lorvalia.android.App
import org.lorvalia.android.R
import org.lorvalia.android.common.ui.dialog.LoadingDialog
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.ui.widget.LoadingView
import org.lorvalia.android.wallet.accounts.ItemType
import org.lorvalia.android.wallet.accounts.ManageAccountsActivity
import org.lorvalia.android.wallet.model.Account
import org.lorvalia.android.wallet.topup.CustomRadioGroup
import org.lorvalia.android.wallet.topup.PaymentMethodRowView
import org.lorvalia.android.wallet.withdraw.inject.WithdrawComponent

/**
 * Implements the presenter's View contract, so every visual change here happens on the presenter's
 * instruction rather than on local logic.
 */
class WithdrawScreenActivity : AppCompatActivity(), WithdrawScreenPresenter.View {

    companion object Launcher {
        /**
         * Builds a plain intent with no extras, since the screen loads everything it needs through
         * the presenter.
         */
        fun createIntent(context: Context) = Intent(context, WithdrawScreenActivity::class.java)
    }

    @Inject lateinit var presenter: WithdrawScreenPresenter
    private val toolbar: Toolbar by bindView(R.id.toolbar)
    private val layout: ViewGroup by bindView(R.id.layout)
    private val actionProceed: View by bindView(R.id.action_proceed)
    private val manageBankAccount: Button by bindView(R.id.action_account_manage)
    private val addBankAccount: Button by bindView(R.id.action_account_add)
    private val loading: LoadingView by bindView(R.id.smart_loading_view)
    private val textAmountTitle: TextView by bindView(R.id.text_amount_title)
    private val textWalletAmount: TextView by bindView(R.id.text_wallet_amount)
    private val editAmount: EditText by bindView(R.id.edit_amount)
    private val textError: TextView by bindView(R.id.text_error)
    private val textCurrencySymbol: TextView by bindView(R.id.text_currency_symbol)
    private val withdrawRadioGroup: CustomRadioGroup by bindView(R.id.withdraw_types_radio_group)
    /**
     * Single outgoing event stream; a PublishSubject replays nothing, so actions emitted while no
     * subscriber is attached are dropped.
     */
    private val actionSubject = PublishSubject.create<WithdrawScreenAction>()
    /**
     * These are lazy because field initializers run before the Activity has a usable Context and
     * resources.
     */
    private val loadingDialog by lazy { LoadingDialog(this) }
    private val black by lazy { ContextCompat.getColor(this, R.color.black) }
    private val grey by lazy { ContextCompat.getColor(this, R.color.grey) }
    private val red by lazy { ContextCompat.getColor(this, R.color.error) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.withdraw_screen_layout)

        setSupportActionBar(toolbar)
        // The non-null assertion holds because setSupportActionBar has just installed the toolbar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_close_grey_24dp)
        title = getString(R.string.withdraw_screen_title)

        // Injection must finish before the next line, or reading the lateinit presenter throws.
        WithdrawComponent.builder()
                .setAppComponent((application as App).component())
                .build()
                .inject(this)
        presenter.attachView(this)

        bindEvents()
    }

    private fun bindEvents() {
        loading.retryEvents().subscribe { actionSubject.onNext(WithdrawScreenAction.Refresh) }

        // textChanges emits the current text on subscribe; skipping it avoids a spurious
        // AmountChanged for the untouched field.
        editAmount.textChanges().skipInitialValue()
                .map { it.toCents() }
                .subscribe { actionSubject.onNext(WithdrawScreenAction.AmountChanged(it)) }

        // The amount is read at click time, so it always matches what is on screen when Proceed is
        // pressed.
        actionProceed.clicks()
                .map { editAmount.text.toCents() }
                .subscribe { actionSubject.onNext(WithdrawScreenAction.ProceedButtonClick(it)) }

        // Both buttons send the same action; setAccountsAvailable keeps only one of them visible.
        Observable.merge(
                manageBankAccount.clicks(),
                addBankAccount.clicks()
        )
                .subscribe { actionSubject.onNext(WithdrawScreenAction.ManageAccountClick) }

        // Rows whose data isn't an Account are filtered out, and the current amount is sent along
        // so the presenter can re-check it against the chosen account.
        withdrawRadioGroup.observeSelection()
                .map { row: PaymentMethodRowView -> row.data }
                .ofType(Account::class.java)
                .subscribe {
                    val amount = editAmount.text.toCents()
                    actionSubject.onNext(WithdrawScreenAction.WithdrawTypeSelected(it, amount))
                }
    }

    // Reads the entered whole amount and converts it to cents; empty input counts as zero
    private fun CharSequence.toCents() = (if (this.isNotEmpty()) {
        (this.toString().toLongOrNull() ?: Int.MAX_VALUE / 100L)
                .coerceIn(Int.MIN_VALUE / 100L, Int.MAX_VALUE / 100L).toInt()
    } else {
        // Empty input gives 0 here. For non-empty input, "12" gives 1200. Text that isn't a valid
        // Long falls back to Int.MAX_VALUE / 100 = 21474836. The clamp keeps the final multiply by
        // 100 inside Int range, so the result is at most 2147483600 and at least -2147483600.
        0
    }) * 100

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up arrow, shown as a close icon, simply closes the screen.
            android.R.id.home -> {
                finish()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching lets the presenter stop calling into a destroyed Activity.
        presenter.detachView()
    }

    override fun actions(): Observable<WithdrawScreenAction> = actionSubject

    override fun showCurrencySymbol(currencySymbol: String) {
        textCurrencySymbol.text = currencySymbol
        textCurrencySymbol.visibility = View.VISIBLE
    }

    override fun showError(error: Throwable) {
        loadingDialog.showError(error)
    }

    override fun hideLoading() {
        loading.hide()
    }

    override fun showLoadError(error: Throwable) {
        loading.showError(error)
    }

    override fun showLoading() {
        loading.showLoading()
    }

    /**
     * Formats the string resource with the given arguments and reveals the message line, which
     * starts hidden.
     */
    override fun showMessage(message: Int, vararg args: String) {
        textError.visibility = View.VISIBLE
        textError.text = getString(message, *args)
    }

    /**
     * Turns every amount-related label red. hideAmountError restores black for the input and grey
     * for the title and message.
     */
    override fun showAmountError() {
        editAmount.setTextColor(red)
        textCurrencySymbol.setTextColor(red)
        textAmountTitle.setTextColor(red)
        textError.setTextColor(red)
    }

    override fun enableProceedButton() {
        actionProceed.isEnabled = true
    }

    override fun showWithdrawableBalance(formattedString: String) {
        textWalletAmount.text = formattedString
    }

    override fun disableProceedButton() {
        actionProceed.isEnabled = false
    }

    override fun showWithdrawSuccess() {
        // The dialog is handed finish as its callback, so the screen closes once the success state
        // is done.
        loadingDialog.showSuccess { finish() }
    }

    override fun showWithdrawProgress() {
        loadingDialog.showProgress()
    }

    override fun setAccountsAvailable(available: Boolean) {
        // The transition runs only when the two buttons currently differ in visibility; if they
        // start out equal in the layout, the first call switches without animation.
        if (addBankAccount.visibility != manageBankAccount.visibility) {
            TransitionManager.beginDelayedTransition(layout)
        }

        addBankAccount.visibility = if (available) View.GONE else View.VISIBLE
        manageBankAccount.visibility = if (available) View.VISIBLE else View.GONE
    }

    override fun hideAmountError() {
        editAmount.setTextColor(black)
        textCurrencySymbol.setTextColor(black)
        textAmountTitle.setTextColor(grey)
        textError.setTextColor(grey)
    }

    override fun showPayOutAccounts(accounts: List<Account>) {
        // Old rows are cleared first so repeated calls don't stack options; each account gets a
        // fresh row view.
        withdrawRadioGroup.removeAllViews()
        withdrawRadioGroup.setOptions(accounts.map { WithdrawPaymentTypeRow(this) to it })
    }

    /**
     * Exposes the manage-accounts result as an Observable for the presenter to subscribe to.
     */
    override fun launchManageAccount(): Observable<Unit> = ManageAccountsActivity.startForResult(this, ItemType.PAY_OUT).toObservable()
}
