/*
 * Hosts the manage-accounts screen as a passive view for ManageAccountsPresenter. onCreate reads
 * the ItemType from the intent, sets the title, builds the dependency component with a source
 * factory for that type, and only then attaches the presenter. All user input reaches the
 * presenter through one PublishSubject: account rows push their actions into it, the loading
 * view's retry pushes CloseAction, and Up or Back push ResetAction. The presenter drives the
 * display back through the show and hide methods and finishScreen. startForResult turns a
 * RESULT_OK finish into a Maybe for the caller.
 */
package org.lorvalia.android.wallet.accounts

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.widget.LinearLayout
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import org.lorvalia.android.R
import org.lorvalia.android.common.extension.getAppComponent
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.ui.widget.LoadingView
import org.lorvalia.android.wallet.accounts.component.AccountsComponentImpl
import org.lorvalia.android.wallet.accounts.component.AccountsSourceFactory
import org.lorvalia.android.wallet.model.Account
import org.lorvalia.android.wallet.model.BankAccount
import org.lorvalia.android.wallet.model.StripeAccount
import org.lorvalia.android.wallet.paytm.PaytmActivity
import org.lorvalia.android.wallet.stripe.AddCreditCardScreenActivity
import org.lorvalia.android.wallet.withdraw.BankDetailsScreenActivity

class ManageAccountsActivity : AppCompatActivity(), ManageAccountsPresenter.ManageAccountsView {

    companion object {
        /**
         * Intent extra key that carries the ItemType from createIntent to onCreate.
         */
        private val itemTypesKey = "manage_account.item_types"

        private fun createIntent(context: Context, itemType: ItemType): Intent {
            return Intent(context, ManageAccountsActivity::class.java)
                .putExtra(itemTypesKey, itemType)
        }

        /**
         * Starts this screen and emits Unit when it finishes with RESULT_OK; ResultOkPredicate
         * drops any other result code, so the Maybe then never yields a value.
         */
        fun startForResult(
            targetActivity: AppCompatActivity,
            itemType: ItemType
        ): Maybe<Unit> {
            return rx_activity_result2.RxActivityResult
                .on(targetActivity)
                .startIntent(createIntent(targetActivity, itemType))
                .filter(ResultOkPredicate)
                .firstElement()
                .map(ResultToUnitMapper)
        }
    }

    private val toolbar: Toolbar by bindView(R.id.toolbar)
    private val listLayout: LinearLayout by bindView(R.id.manage_account_list)
    private val loading: LoadingView by bindView(R.id.manage_account_loading_view)

    /**
     * Set by inject in onCreate; it must be assigned before attachView is called below.
     */
    lateinit var presenter: ManageAccountsPresenter

    /**
     * Single action stream shared by all rows, the retry button and navigation; the presenter
     * subscribes to it in attachView.
     */
    private val subject = PublishSubject.create<AccountAction>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.manage_accounts_layout)
        setSupportActionBar(toolbar)
        // Both the extras assertion and the cast throw if the screen was started without the extra
        // that createIntent adds.
        val itemType = intent.extras!!.getSerializable(itemTypesKey) as ItemType
        val title: CharSequence = when (itemType) {
            ItemType.PAY_OUT -> getString(R.string.manage_accounts_payout_title)
            ItemType.PAY_IN -> getString(R.string.manage_accounts_payin_title)
        }
        setTitle(title)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_close_grey_24dp)
        // The factory gets the ItemType, so the injected presenter works against a source for that
        // kind of account.
        val sourceFactory = AccountsSourceFactory(itemType)
        AccountsComponentImpl
            .builder()
            .accountsModule(sourceFactory)
            .appComponent(getAppComponent(this))
            .build()
            .inject(this)
        // Retry is mapped to CloseAction, which the presenter treats as a reload, not as closing.
        loading.retryEvents().subscribe(Consumer { subject.onNext(AccountAction.CloseAction) })
        // Must follow injection; the presenter starts loading accounts as soon as it is attached.
        presenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun actions(): Observable<AccountAction> = subject

    override fun observeBankAccountScreen(account: BankAccount?): Maybe<Unit> =
        BankDetailsScreenActivity.startForResult(this, account)

    override fun observeAddCreditCardScreen(): Maybe<StripeAccount> =
        AddCreditCardScreenActivity.observeResult(this)

    override fun observePaytmScreen(): Maybe<Unit> = PaytmActivity.startForResult(this)

    /**
     * Appends without clearing, so the addable types appear after the linked accounts that
     * showAccounts drew first.
     */
    override fun showAvailableAccounts(accounts: List<String>) {
        for (account in accounts) {
            val accountView = PaymentMethodView(this)
            accountView.bindType(account, subject)
            listLayout.addView(accountView)
        }
    }

    override fun showAccounts(accounts: List<Account>) {
        // Clears old rows, since each reload calls this again.
        listLayout.removeAllViews()
        for (account in accounts) {
            val accountView = PaymentMethodView(this)
            accountView.bindAccount(account, subject)
            listLayout.addView(accountView)
        }
    }

    override fun showError(error: Throwable) {
        loading.showError(error)
    }

    override fun showLoading() {
        loading.showLoading()
    }

    override fun hideLoading() {
        loading.hide()
    }

    /**
     * Without success the result code stays at its default, so startForResult emits nothing to the
     * caller.
     */
    override fun finishScreen(success: Boolean) {
        if (success) {
            setResult(Activity.RESULT_OK)
        }
        finish()
    }

    /**
     * Up does not finish directly; the presenter answers ResetAction by finishing with the right
     * result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when {
            item.itemId == android.R.id.home -> {
                subject.onNext(AccountAction.ResetAction)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * super is not called, so Back only closes once the presenter calls finishScreen.
     */
    override fun onBackPressed() {
        subject.onNext(AccountAction.ResetAction)
    }
}
