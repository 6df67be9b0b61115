/*
 * Shows a screen of payment accounts for one ItemType, taken from the launching intent, and serves
 * as the passive view for ManageAccountsPresenter. All user input (retry taps, back, up, and
 * whatever the bound AccountItemView rows send) goes into one PublishSubject that the presenter
 * reads through observeActions. The presenter renders back through the show and hide methods, and
 * opens sub-screens through the observe methods, each returning a Maybe. The presenter is attached
 * at the end of onCreate, once the views exist, and detached in onDestroy. Callers launch the
 * screen with startForResult, which emits only if this screen finishes with RESULT_OK.
 */
package org.lorvalia.android.payment.accounts

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import java.io.Serializable
import org.koin.android.ext.android.inject
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.rx.CompositeLifecycleDisposable
import org.lorvalia.android.common.rx.plusAssign
import org.lorvalia.android.common.ui.dialog.InformationDialog
import org.lorvalia.android.common.ui.dialog.LoadingDialog
import org.lorvalia.android.common.ui.widget.LoadingView
import org.lorvalia.android.payment.R
import org.lorvalia.android.payment.error.showPaymentError
import org.lorvalia.android.payment.accounts.bank.BankDetailsScreenActivity
import org.lorvalia.android.payment.model.Account
import org.lorvalia.android.payment.model.BankAccount
import org.lorvalia.android.payment.model.PaytmAccount
import org.lorvalia.android.payment.model.StripeAccount
import org.lorvalia.android.payment.paytm.PaytmActivity
import org.lorvalia.android.payment.stripe.AddCreditCardScreenActivity
import rx_activity_result2.RxActivityResult

class ManageAccountsActivity : AppCompatActivity(), ManageAccountsPresenter.View {

    private val toolbar by bindView<Toolbar>(R.id.toolbar)
    private val listLayout by bindView<LinearLayout>(R.id.manage_account_list)
    private val loading by bindView<LoadingView>(R.id.manage_account_loading_view)

    private val loadingDialog by lazy {
        LoadingDialog(this)
    }

    private val presenter by inject<ManageAccountsPresenter>()

    /**
     * This is the single sink for every user action. A PublishSubject replays nothing, so actions
     * sent before the presenter subscribes are lost.
     */
    private val actionSubject = PublishSubject.create<AccountAction>()
    private val lifecycleDisposable = CompositeLifecycleDisposable(this)

    /**
     * This needs the extra written by createIntent. It is read once on first use and cached for
     * getTitleResId and itemType.
     */
    private val argumentItemType: ItemType by lazy {
        intent.extras.getSerializable(itemTypesKey) as ItemType
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.manage_accounts_layout)
        setSupportActionBar(toolbar)
        title = getString(getTitleResId())
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // Retry taps on the error state of the loading view become a RefreshAction for the
        // presenter.
        loading.retryEvents()
            .subscribe { actionSubject.onNext(AccountAction.RefreshAction) }
        // Attaching comes last so the content view, toolbar and retry wiring already exist when
        // the presenter starts calling back.
        presenter.attachView(this)
    }

    private fun getTitleResId(): Int = when (argumentItemType) { // NOTE: when() MUST be exhaustive
        ItemType.PAY_OUT -> R.string.manage_accounts_payout_title
        ItemType.PAY_IN -> R.string.manage_accounts_payin_title
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override val itemType: ItemType
        get() = argumentItemType

    override fun observeActions(): Observable<AccountAction> = actionSubject

    override fun observeAddCreditCard(): Maybe<StripeAccount> {
        return AddCreditCardScreenActivity.startForResult(this)
    }

    override fun observePaytmScreen(): Maybe<Unit> {
        return PaytmActivity.startForResult(this)
    }

    override fun observeBankAccountScreen(account: BankAccount?): Maybe<Unit> {
        return BankDetailsScreenActivity.startForResult(this, account)
    }

    override fun showAccounts(list: List<Account>) {
        // Clearing first lets showAccounts be called again on refresh without duplicating rows.
        listLayout.removeAllViews()

        list.map {
            AccountItemView(this)
                .apply { bind(it, actionSubject) }
        }
            .forEach { listLayout.addView(it) }
    }

    /**
     * This appends without clearing, so rows added after showAccounts appear below the existing
     * accounts.
     */
    override fun showAvailableAccountTypes(list: List<String>) {
        list.map {
            AccountItemView(this)
                .apply { bind(it, actionSubject) }
        }
            .forEach { listLayout.addView(it) }
    }

    override fun hideLoading() {
        listLayout.visibility = View.VISIBLE
        loading.hide()
    }

    override fun showLoading() {
        // INVISIBLE keeps the list's layout space, so the loading view does not cause a relayout
        // when content returns.
        listLayout.visibility = View.INVISIBLE
        loading.showLoading()
    }

    override fun showError(error: Throwable) {
        listLayout.visibility = View.INVISIBLE
        loading.showError(error)
    }

    /**
     * The screen always finishes, but sets RESULT_OK only on success. Because startForResult
     * filters on RESULT_OK, passing false leaves the caller's Maybe without a value.
     */
    override fun setLoading(success: Boolean) {
        if (success) {
            setResult(Activity.RESULT_OK)
        }
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            actionSubject.onNext(AccountAction.FinishActivityAction)
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    /**
     * super is not called, so back does not close the screen by itself. Closing is left to the
     * presenter's handling of FinishActivityAction; setLoading is the view method here that calls
     * finish.
     */
    override fun onBackPressed() {
        actionSubject.onNext(AccountAction.FinishActivityAction)
    }

    override fun showProgress() {
        loadingDialog.showProgress()
    }

    override fun showAccountRemoved() {
        loadingDialog.showSuccess()
    }

    override fun showLoadError(error: Throwable) {
        // The error dialog opens only after the progress dialog has been hidden. Its subscription
        // goes into lifecycleDisposable so it is tied to this activity.
        loadingDialog.hideProgress {
            lifecycleDisposable += showPaymentError(getTitleResId(), error).subscribe()
        }
    }

    override fun observeConfirmDelete(account: Account): Maybe<Unit> {
        // Paytm and Stripe accounts ask for confirmation with their own texts, while any other
        // account, such as a BankAccount, counts as confirmed at once. The filter turns any result
        // other than the primary button into an empty Maybe, so no deletion follows.
        return when (account) {
            is PaytmAccount -> {
                showConfirmDeleteDialog(
                    this,
                    getString(R.string.manage_accounts_confirm_delete_paytm_title),
                    getString(R.string.manage_accounts_confirm_delete_paytm_description),
                    getString(R.string.manage_accounts_confirm_delete_paytm_action)
                )
            }
            is StripeAccount -> {
                showConfirmDeleteDialog(
                    this,
                    getString(R.string.manage_accounts_confirm_delete_card_title),
                    getString(R.string.manage_accounts_confirm_delete_card_description),
                    getString(R.string.manage_accounts_confirm_delete_card_action)
                )
            }
            else -> Single.just(InformationDialog.Result.BUTTON_PRIMARY)
        }
            .filter { it == InformationDialog.Result.BUTTON_PRIMARY }
            .map { Unit }
    }

    companion object {
        /**
         * This key is shared by createIntent for writing and argumentItemType for reading.
         */
        private val itemTypesKey = "manage_account.item_types"

        fun startForResult(targetActivity: AppCompatActivity, itemType: ItemType): Maybe<Unit> {
            // If the user leaves with RESULT_CANCELED, the filter drops that result, so the Maybe
            // emits nothing. firstElement keeps at most one OK result.
            return RxActivityResult.on(targetActivity)
                .startIntent(createIntent(targetActivity, itemType))
                .filter { it.resultCode() == Activity.RESULT_OK }
                .firstElement()
                .map { Unit }
        }

        fun createIntent(context: Context, itemType: ItemType): Intent =
            Intent(context, ManageAccountsActivity::class.java)
                .putExtra(itemTypesKey, itemType as Serializable)
    }
}
