/*
 * Runs the wallet top-up screen as the presenter's View. It turns user input into TopUpAction
 * values: retry, proceed, payment-method choice, account-management clicks and the Paytm
 * confirmation. All of these go into one PublishSubject, which the presenter reads through
 * actions(). The presenter then calls the show/hide methods to render packages, accounts,
 * progress, errors and results. Injection must finish before attachView, since the presenter field
 * is lateinit.
 */
package org.lorvalia.android.wallet.topup

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.transition.TransitionManager
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.support.v7.widget.AppCompatRadioButton
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import org.lorvalia.android.App
import org.lorvalia.android.R
import org.lorvalia.android.common.ui.dialog.LoadingDialog
import org.lorvalia.android.common.extension.bindDimen
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.ui.widget.LoadingView
import org.lorvalia.android.wallet.accounts.ItemType
import org.lorvalia.android.wallet.accounts.ManageAccountsActivity
import org.lorvalia.android.wallet.model.Account
import org.lorvalia.android.wallet.model.PayPackage
import org.lorvalia.android.wallet.model.PaytmAccount
import org.lorvalia.android.wallet.model.TopUpPaytmResponse
import org.lorvalia.android.wallet.topup.injection.DaggerTopUpComponent

class TopUpScreenActivity : AppCompatActivity(), TopUpScreenPresenter.View {
    companion object Launcher {
        val accountKey = "account"

        /**
         * Builds a bare intent with no extras, so the screen loads its packages and accounts
         * itself.
         */
        fun createIntent(context: Context): Intent = Intent(context, TopUpScreenActivity::class.java)
    }

    private val toolbar: Toolbar by bindView(R.id.toolbar)
    private val layoutForm: ViewGroup by bindView(R.id.layout_form)
    private val packagesRadioGroup: RadioGroup by bindView(R.id.radio_group)
    private val actionProceed: Button by bindView(R.id.action_proceed)
    private val actionCreditAdd: Button by bindView(R.id.action_credit_add)
    private val actionManageAccount: Button by bindView(R.id.action_credit_manage_accounts)
    private val paymentsRadioGroup: CustomRadioGroup by bindView(R.id.payment_types_radio_group)
    private val loading: LoadingView by bindView(R.id.smart_loading_view)

    @Inject lateinit var presenter: TopUpScreenPresenter
    /**
     * Grid dimension used as top and bottom padding of each package row; it is truncated to whole
     * pixels with toInt.
     */
    private val padding: Float by bindDimen(R.dimen.grid_2)
    private val loadingDialog by lazy { LoadingDialog(this) }
    /**
     * A PublishSubject does not replay, so an action emitted before the presenter subscribes to
     * actions() is lost.
     */
    private val subject = PublishSubject.create<TopUpAction>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.top_up_screen_layout)
        setSupportActionBar(toolbar)
        title = getString(R.string.top_up_screen_title)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_close_grey_24dp)
        // Reading the lateinit presenter before this inject call would throw
        // UninitializedPropertyAccessException.
        DaggerTopUpComponent.builder()
                .component((application as App).component)
                .build()
                .inject(this)

        presenter.attachView(this)

        bindActions()
    }

    private fun bindActions() {
        // A retry tapped on the loading view asks the presenter to reload through Refresh.
        loading.retryEvents().subscribe({ subject.onNext(TopUpAction.Refresh) })

        // Proceed taps with no package checked are dropped. Otherwise the checked button's tag,
        // set in showPayPackagesList, supplies the amount in cents.
        actionProceed.clicks()
                .filter { packagesRadioGroup.checkedRadioButtonId != View.NO_ID }
                .map {
                    val selectedView = packagesRadioGroup.findViewById<View>(
                            packagesRadioGroup.checkedRadioButtonId
                    )
                    // Every button in this group is created in showPayPackagesList with a
                    // PayPackage tag, which is what makes this cast hold.
                    val payPackage = selectedView!!.tag as PayPackage
                    payPackage.money.amountCents
                }
                .subscribe { subject.onNext(TopUpAction.TopUpClicked(it)) }

        // ofType drops any selection whose data is not an Account, so only account rows produce
        // PaymentMethodClicked.
        paymentsRadioGroup.observeSelection()
                .map { it.data }
                .ofType(Account::class.java)
                .subscribe { selected -> subject.onNext(TopUpAction.PaymentMethodClicked(selected)) }

        //region Account item clicks
        Observable.merge(actionManageAccount.clicks(), actionCreditAdd.clicks())
                .subscribe { subject.onNext(TopUpAction.ManageAccountsClicked) }
        //endregion
    }

    override fun actions(): Observable<TopUpAction> {
        return subject
    }

    override fun showAccounts(options: List<Account>) {
        // Clearing first makes a repeated call replace the rows instead of appending to them.
        paymentsRadioGroup.removeAllViews()
        // Pairs each account with a freshly created row view, keeping the list order.
        val accountRadioContents = options.map { AccountPaymentMethodRowView(this) to it }
        paymentsRadioGroup.setOptions(accountRadioContents)
    }

    override fun showPaymentMethods() {
        // The transition must begin before the visibility changes so that the swap is animated.
        // Only one of the add and manage buttons is visible at a time.
        TransitionManager.beginDelayedTransition(layoutForm)
        actionCreditAdd.visibility = View.GONE
        actionManageAccount.visibility = View.VISIBLE
    }

    override fun showNoPaymentMethods() {
        TransitionManager.beginDelayedTransition(layoutForm)
        actionCreditAdd.visibility = View.VISIBLE
        actionManageAccount.visibility = View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun setLoading(enabled: Boolean) {
        // The flag is passed straight through, so true enables the proceed button and false
        // disables it.
        actionProceed.isEnabled = enabled
    }

    override fun showAccountsError(error: Throwable) {
        loadingDialog.showError(error)
    }

    override fun showProgress() {
        loadingDialog.showProgress()
    }

    override fun hideProgress() {
        loadingDialog.hideProgress()
    }

    override fun showTopUpSuccess() {
        // The activity closes only when the success dialog invokes its callback.
        loadingDialog.showSuccess { finish() }
    }

    override fun manageAccountClicks(): Observable<Unit> {
        return ManageAccountsActivity.startForResult(this, ItemType.PAY_IN).toObservable()
    }

    override fun showPayPackagesList(payPackages: List<PayPackage>) {
        // Rebuilds the list from scratch, one radio button per package in the given order.
        packagesRadioGroup.removeAllViews()

        payPackages.forEach {
            val radioBtn = AppCompatRadioButton(this)
            radioBtn.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // RTL layout direction moves the radio indicator to the other side of the row from its
            // default.
            radioBtn.layoutDirection = View.LAYOUT_DIRECTION_RTL
            // buttonTintList needs API 21, so older devices keep the default tint.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                radioBtn.buttonTintList = ContextCompat.getColorStateList(this, R.color.grey)
            }
            val packageString = getString(R.string.top_up_screen_package_item, it.money.formatted, it.description)

            radioBtn.text = packageString
            radioBtn.textSize = 16f
            radioBtn.setTextColor(ContextCompat.getColor(this, R.color.black))
            val layoutParams = radioBtn.layoutParams as LinearLayout.LayoutParams
            layoutParams.gravity = Gravity.START
            radioBtn.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
            radioBtn.setPadding(0, padding.toInt(), 0, padding.toInt())
            // The tag carries the PayPackage that the proceed handler reads back.
            radioBtn.tag = it

            packagesRadioGroup.addView(radioBtn)
        }
    }

    override fun hidePackagesProgress() {
        // Preselects the first package so proceed works at once. With an empty list nothing is
        // checked, and proceed taps are filtered out.
        if (packagesRadioGroup.childCount > 0) {
            val childAt = packagesRadioGroup.getChildAt(0) as RadioButton
            childAt.isChecked = true
        }

        TransitionManager.beginDelayedTransition(layoutForm)
        packagesRadioGroup.visibility = View.VISIBLE
    }

    override fun hideAccountsProgress() {
        loading.hide()
    }

    override fun showAccountsProgress() {
        loading.showLoading()
    }

    override fun showPackagesError(error: Throwable) {
        loading.showError(error)
    }

    override fun showPaytmConfirmation(account: PaytmAccount, amountCents: Int) {
        // Cancel only dismisses the dialog. The positive button passes the same account and amount
        // back so the presenter can continue the Paytm top-up.
        AlertDialog.Builder(this)
                .setMessage(R.string.paytm_topup_insufficient_text)
                .setNegativeButton(R.string.action_cancel, { dialog, _ ->
                    dialog.dismiss()
                })
                .setPositiveButton(R.string.paytm_topup_insufficient_action_button, { dialog, _ ->
                    dialog.dismiss()
                    subject.onNext(TopUpAction.PaytmPopUpDialogPositiveSelected(account, amountCents))
                })
                .create()
                .show()
    }

    override fun showPaytmSuccess(topUpPaytmResponse: TopUpPaytmResponse) {
        // Opens the Paytm web view. Whenever its observable emits, Refresh is sent to reload the
        // screen's data.
        PaytmTopUpWebViewScreenActivity.start(this, topUpPaytmResponse)
                .subscribe {
                    subject.onNext(TopUpAction.Refresh)
                }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's up button, shown as a close icon, finishes the screen without a
            // top-up.
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
