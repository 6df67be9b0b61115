/*
 * Runs a top-up screen that lists pay packages and payment accounts and sends the user's choices
 * as ViewAction events to an injected presenter. Clicks, radio-group changes and dialog buttons
 * all feed one PublishSubject, which the presenter reads through actions(). The presenter then
 * calls the show and hide methods here to update the form, the loading view and the loading
 * dialog. The presenter is attached in onCreate after the layout and toolbar are set, and it is
 * detached in onDestroy.
 */
package org.lorvalia.android.payment.topup

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.transition.TransitionManager
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.view.children
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxbinding2.widget.checkedChanges
import io.reactivex.Observable
import io.reactivex.i
import io.reactivex.subjects.PublishSubject
import org.koin.android.ext.android.inject
import org.lorvalia.android.analytics.EventTracker
import org.lorvalia.android.common.extension.bindDimen
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.rx.CompositeLifecycleDisposable
import org.lorvalia.android.common.rx.plusAssign
import org.lorvalia.android.common.ui.dialog.LoadingDialog
import org.lorvalia.android.common.ui.widget.CustomRadioGroup
import org.lorvalia.android.common.ui.widget.LoadingView
import org.lorvalia.android.common.widgets.PayPackageItemView
import org.lorvalia.android.payment.R
import org.lorvalia.android.payment.accounts.ItemType
import org.lorvalia.android.payment.accounts.ManageAccountsActivity
import org.lorvalia.android.payment.error.showPaymentError
import org.lorvalia.android.payment.model.Account
import org.lorvalia.android.payment.model.PayPackage
import org.lorvalia.android.payment.model.PaytmAccount
import org.lorvalia.android.payment.model.TopUpPaytmResponse

class TopUpScreenActivity : AppCompatActivity(), TopUpScreenPresenter.View2 {

    companion object {
        fun start(context: Context) {
            context.startActivity(createIntent(context))
        }

        fun createIntent(context: Context) = Intent(context, TopUpScreenActivity::class.java)

        val accountTag = "account"
    }

    private val toolbar: Toolbar by bindView(R.id.toolbar)
    private val layoutForm: ViewGroup by bindView(R.id.layout_form)
    private val packagesRadioGroup: RadioGroup by bindView(R.id.radio_group)
    private val actionProceed: Button by bindView(R.id.action_proceed)
    private val actionCreditAdd: Button by bindView(R.id.action_credit_add)
    private val actionManageAccount: Button by bindView(R.id.action_credit_manage_accounts)
    private val paymentsRadioGroup: CustomRadioGroup by bindView(R.id.payment_types_radio_group)
    private val loading: LoadingView by bindView(R.id.smart_loading_view)
    private val padding: Float by bindDimen(R.dimen.grid_2)
    private val loadingDialog by lazy { LoadingDialog(this) }
    private val eventTracker by inject<EventTracker>()
    private val presenter by inject<TopUpScreenPresenter>()
    /**
     * This is the single stream of user actions. Because it is a PublishSubject, any event emitted
     * while nothing is subscribed is lost rather than replayed.
     */
    private val eventsSubject: PublishSubject<ViewAction> = PublishSubject.create()
    private val lifecycleDisposables = CompositeLifecycleDisposable(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.top_up_screen_layout)
        setSupportActionBar(toolbar)
        title = getString(R.string.top_up_screen_title)
        supportActionBar!!.a(true)
        // Attaching comes before bindActions, so any subscription the presenter makes to actions()
        // during attachView is in place before the view streams start pushing events.
        presenter.attachView(this)
        bindActions()
    }

    private fun bindActions() {
        loading.retryClicks().subscribe { eventsSubject.onNext(ViewAction.RefreshAction) }
        // Proceed clicks are dropped while no package is checked. Otherwise the checked button's
        // tag is read as a PayPackage and its cents are sent, so a checked 500-cent package emits
        // AmountSelectedAction(500).
        actionProceed.clicks()
                .filter { packagesRadioGroup.checkedRadioButtonId != View.NO_ID }
                .map {
                    // The cast depends on showPayPackages having tagged every button with its
                    // PayPackage.
                    val packageSelectedButton = packagesRadioGroup.findViewById<View>(packagesRadioGroup.checkedRadioButtonId)
                    (packageSelectedButton.tag as PayPackage).money.amountCents
                }
                .subscribe { eventsSubject.onNext(ViewAction.AmountSelectedAction(it)) }

        packagesRadioGroup.checkedChanges()
                .b()
                .d(1L)
                .subscribe { eventTracker.payment.packageChanged() }
        // The data of each selected option is forwarded as AccountSelectedAction. showAccounts
        // pairs every option view with its Account.
        paymentsRadioGroup.selectedItems()
                .map { it.data }
                .b(Account::class.java)
                .subscribe { eventsSubject.onNext(ViewAction.AccountSelectedAction(it)) }

        // Both buttons produce the same ManageAccountAction. showContent and showEmpty decide
        // which of the two is visible.
        Observable.merge(actionManageAccount.clicks(),
                actionCreditAdd.clicks())
            .subscribe { eventsSubject.onNext(ViewAction.ManageAccountAction) }
    }

    override fun actions(): Observable<ViewAction> {
        return eventsSubject
    }

    override fun showAccounts(options: List<Account>) {
        // Old options are removed first so that repeated calls replace the list instead of
        // appending to it.
        paymentsRadioGroup.removeAllViews()
        paymentsRadioGroup.setOptions(options.map {
            AccountOptionView(this) to it
        })
    }

    override fun showContent() {
        TransitionManager.beginDelayedTransition(layoutForm)
        actionCreditAdd.visibility = View.GONE
        actionManageAccount.visibility = View.VISIBLE
    }


    override fun showEmpty() {
        TransitionManager.beginDelayedTransition(layoutForm)
        actionCreditAdd.visibility = View.VISIBLE
        actionManageAccount.visibility = View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    /**
     * The flag is copied straight to isEnabled, so passing true enables the proceed button.
     */
    override fun setLoading(enabled: Boolean) {
        actionProceed.isEnabled = enabled
    }

    override fun showTopUpError(error: Throwable) {
        loadingDialog.showError {
            // The subscription for the error display is added to lifecycleDisposables, which is
            // bound to this activity.
            val dis = showPaymentError(R.string.top_up_screen_title, error).subscribe()

            lifecycleDisposables += dis
        }
    }

    override fun showLoading() {
        loadingDialog.showLoading()
    }

    override fun hideLoading() {
        loadingDialog.hideLoading()
    }

    override fun showTopUpSuccess() {
        // The activity closes only after the dialog's success callback runs.
        loadingDialog.showSuccess { finish() }
    }

    override fun launchManageAccount(): Observable<Unit> {
        eventTracker.payment.manageAccountsOpened(ItemType.PAY_IN)
        return ManageAccountsActivity.openForResult(this, ItemType.PAY_IN)
                .toObservable()
    }

    override fun showPayPackages(payPackages: List<PayPackage>) {
        // The group is rebuilt from scratch. Each view is labelled with the formatted money and
        // description, and tagged with its PayPackage for the proceed handler.
        packagesRadioGroup.removeAllViews()
        payPackages.forEach {
            val view = PayPackageItemView(this)
            view.text = getString(R.string.top_up_screen_package_item,
                    it.money.formatted,
                    it.description)
            view.tag = it
            packagesRadioGroup.addView(view)
        }
    }

    override fun showPayPackagesContent() {
        // Given three packages where only the second is default, the second is checked. If none is
        // default, the first is checked. A child whose tag is not a PayPackage counts as not
        // default. The cast requires the chosen child to be a RadioButton.
        if (packagesRadioGroup.childCount > 0) {
            // Prefer the default package, otherwise the first one
            (packagesRadioGroup.children.find {
                val packageItem = it.tag as? PayPackage
                packageItem?.isDefault == true
            }
            ?: packagesRadioGroup.getChildAt(0))
                    .let { it as RadioButton }
                    .isChecked = true
        }

        TransitionManager.beginDelayedTransition(layoutForm)
        packagesRadioGroup.visibility = View.VISIBLE
    }

    override fun hidePackagesLoading() {
        layoutForm.visibility = View.VISIBLE
        loading.hide()
    }

    override fun showPackagesLoading() {
        // INVISIBLE rather than GONE keeps the form's space in the layout while the loading view
        // is shown.
        layoutForm.visibility = View.INVISIBLE
        loading.showLoading()
    }

    override fun showPayPackagesError(error: Throwable) {
        layoutForm.visibility = View.INVISIBLE
        loading.showError(error)
    }

    /**
     * Cancel only dismisses the dialog. The action button dismisses it and then emits
     * PaytmTopUpAction with the same account and amount, so the presenter gets back the values
     * that led to the dialog.
     */
    override fun showInsufficientBalance(account: PaytmAccount, amount: Int) {
        AlertDialog.Builder(this)
                .a(R.string.paytm_topup_insufficient_text)
                .b(R.string.action_cancel, DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
                .a(R.string.paytm_topup_insufficient_action_button, DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                    eventsSubject.onNext(ViewAction.PaytmTopUpAction(account, amount))
                })
                .b()
                .show()
    }

    /**
     * Returns whatever the Paytm web view activity's startForResult returns for this response.
     */
    override fun showPaytmTopUpWebview(topUpPaytmResponse: TopUpPaytmResponse): i<Unit> {
        return PaytmTopUpWebViewScreenActivity.startForResult(this, topUpPaytmResponse)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home button finishes this activity instead of navigating to a parent
        // screen.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
