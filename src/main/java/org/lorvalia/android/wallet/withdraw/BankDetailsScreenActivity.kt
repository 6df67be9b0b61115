/*
 * Shows a bank account form and acts as the view that BankDetailsScreenPresenter attaches to in
 * onCreate. The presenter drives the screen through the show and hide calls: it reveals the fields
 * for each currency, fills in an existing account or a picked bank, and reports loading and save
 * states. User actions go back to the presenter as Observables: done taps through doneSubject,
 * picks from the bottom-sheet bank list, sheet state changes and retry taps. Callers open the
 * screen with startForResult, which passes an optional BankAccount in the intent. The returned
 * Maybe emits only when the screen finishes with RESULT_OK.
 */
package org.lorvalia.android.wallet.withdraw

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.transition.TransitionManager
import android.support.design.widget.BottomSheetBehavior
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.support.v7.widget.DividerItemDecoration
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.internal.AnyToUnit
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.lorvalia.android.App
import org.lorvalia.android.R
import org.lorvalia.android.common.ui.dialog.LoadingDialog
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.ui.widget.LoadingView
import org.lorvalia.android.common.widgets.TextInputLayoutWrapper
import org.lorvalia.android.wallet.model.BankAccount
import org.lorvalia.android.wallet.model.BankName
import org.lorvalia.android.wallet.model.Currency
import org.lorvalia.android.wallet.withdraw.bankname.BankNameAdapter
import org.lorvalia.android.wallet.withdraw.inject.BankDetailsComponent
import rx_activity_result2.Result as ActivityResult
import rx_activity_result2.RxActivityResult

class BankDetailsScreenActivity : AppCompatActivity(), BankDetailsScreenPresenter.BankDetailsScreenView {

    private val toolbar: Toolbar by bindView(R.id.toolbar)
    private val inputHolderName: TextInputLayoutWrapper by bindView(R.id.holder_name)
    private val inputAccountNumber: TextInputLayoutWrapper by bindView(R.id.account_number)
    private val inputBankName: TextInputLayoutWrapper by bindView(R.id.bank_name)
    private val inputZipCode: TextInputLayoutWrapper by bindView(R.id.zip_code)
    private val inputCityName: TextInputLayoutWrapper by bindView(R.id.city_name)
    private val inputAddressLine: TextInputLayoutWrapper by bindView(R.id.address_line)
    private val inputIFSCCode: TextInputLayoutWrapper by bindView(R.id.IFSC_code)
    private val inputSwiftCode: TextInputLayoutWrapper by bindView(R.id.swift_code)
    private val inputBankCode: TextInputLayoutWrapper by bindView(R.id.bank_code)
    private val inputIban: TextInputLayoutWrapper by bindView(R.id.iban)
    private val loadingView: LoadingView by bindView(R.id.smart_loading_view)
    private val layout: ViewGroup by bindView(R.id.layout)
    private val clickBankName: View by bindView(R.id.click_bank_name)
    private val clickBankCode: View by bindView(R.id.click_bank_code)
    private val bankNameSelectionHint: View by bindView(R.id.bank_name_selection_hint)
    private val recyclerView: RecyclerView by bindView(R.id.recycler_view)
    private val backgroundDim: View by bindView(R.id.black_background)
    /**
     * Lazy, so the behavior is looked up only after setContentView has inflated recyclerView in
     * onCreate. BottomSheetBehavior.from throws unless the view's layout params carry a
     * BottomSheetBehavior.
     */
    private val bottomSheetBehavior: BottomSheetBehavior<RecyclerView> by lazy { BottomSheetBehavior.from(recyclerView) }
    /**
     * A PublishSubject keeps no past values, so done taps made before the presenter subscribes to
     * saveClicks are lost.
     */
    private val doneSubject: PublishSubject<Unit> = PublishSubject.create<Unit>()
    /**
     * Fed by the sheet callback registered at the end of onCreate. The STATE_HIDDEN set earlier in
     * onCreate comes before that callback exists, so it is never emitted.
     */
    private val bottomSheetStateChanges: PublishSubject<Int> = PublishSubject.create<Int>()
    private val loadingDialog: LoadingDialog by lazy { LoadingDialog(this) }
    private var doneMenuItem: MenuItem? = null
    lateinit var presenter: BankDetailsScreenPresenter

    lateinit var adapter: BankNameAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bank_screen_details_layout)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_close_grey_24dp)
        title = getString(R.string.bank_screen_title)
        // A tap on the dim overlay closes both the overlay and the sheet, which undoes what
        // bankNameSelected opened.
        RxView.clicks(backgroundDim).map(AnyToUnit).subscribe(Consumer<Unit> { hideBottomSheet(); hideBankNameList() })
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN)

        // Injection must run before attachView below, because presenter is lateinit and reading it
        // earlier throws UninitializedPropertyAccessException.
        BankDetailsComponent.builder()
                .setAppComponent((application as App).component)
                .build()
                .inject(this)

        presenter.attachView(this)
        bottomSheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                bottomSheetStateChanges.onNext(newState)
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
    }


    fun hideBankNameSelectionHint() {
        bankNameSelectionHint.setVisibility(View.GONE)
    }

    /**
     * Making the code and name inputs non-focusable blocks typing in them. The click views made
     * visible here cover them and open the bank list, so these two values come only from
     * fillBankName.
     */
    override fun showPhpBankFields() {
        clickBankName.setVisibility(View.VISIBLE)
        clickBankCode.setVisibility(View.VISIBLE)
        inputBankCode.isFocusable = false
        inputBankName.isFocusable = false
    }

    override fun hideLoading() {
        loadingView.hide()
    }

    override fun showError(error: Throwable) {
        loadingView.showError(error)
    }

    override fun showLoading() {
        loadingView.showLoading()
    }

    /**
     * Does the same as showLoading. Both show the full-screen loadingView, not the save dialog.
     */
    override fun showProgress() {
        loadingView.showLoading()
    }

    override fun retryClicks(): Observable<Unit> {
        return loadingView.retryEvents()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            R.id.menu_done -> {
                // A done tap only feeds doneSubject. saveClicks turns it into a BankAccount.
                doneSubject.onNext(Unit)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun showNewBankAccountForm() {
        bankNameSelectionHint.setVisibility(View.VISIBLE)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_done, menu)
        doneMenuItem = menu.findItem(R.id.menu_done)
        return true
    }

    /**
     * A pick sets both the name and the code, so the two fields always match the chosen BankName.
     */
    override fun fillBankName(bankName: BankName) {
        inputBankName.setText(bankName.name)
        inputBankCode.setText(bankName.code)
    }

    override fun bottomSheetStateChanges(): Observable<Int> {
        return bottomSheetStateChanges
    }

    /**
     * Removes only the dim overlay. The sheet itself is hidden by hideBankNameList.
     * beginDelayedTransition animates the visibility change inside layout.
     */
    override fun hideBottomSheet() {
        TransitionManager.beginDelayedTransition(layout)
        backgroundDim.setVisibility(View.GONE)
    }

    private fun showBackgroundDim() {
        TransitionManager.beginDelayedTransition(layout)
        backgroundDim.setVisibility(View.VISIBLE)
    }

    /**
     * The adapter receives its data before it is attached, so the list shows the new names on its
     * first layout.
     */
    override fun showBankNames(bankNames: List<BankName>) {
        adapter.setBankNames(bankNames)
        recyclerView.setLayoutManager(LinearLayoutManager(this))
        recyclerView.addItemDecoration(DividerItemDecoration(this, LinearLayoutManager.VERTICAL))
        recyclerView.setAdapter(adapter)
    }

    /**
     * Each tap on either click view hides the keyboard, scrolls the list to its top, dims the
     * background and raises the sheet to collapsed. switchMap then forwards only item clicks made
     * after the latest tap. Each new tap drops the subscription to the previous tap's
     * itemClickSubject, so one open of the list gives the picks from that open only.
     */
    override fun bankNameSelected(): Observable<BankName> {
        val clickBankCodeObs = RxView.clicks(clickBankCode).map(AnyToUnit)
        val clickBankNameObs = RxView.clicks(clickBankName).map(AnyToUnit)

        return Observable.merge(clickBankCodeObs, clickBankNameObs)
                .doOnNext(Consumer<Unit> { hideKeyboard() })
                .doOnNext(Consumer<Unit> { recyclerView.scrollToPosition(0) })
                .doOnNext(Consumer<Unit> { showBackgroundDim() })
                .doOnNext(Consumer<Unit> { collapseBottomSheet() })
                .switchMap(Function<Unit, Observable<BankName>> { adapter.itemClickSubject })
    }

    override fun hideKeyboard() {
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Flag 0 hides the keyboard no matter how it was shown. Any view's token works here, since
        // all views share the window.
        inputMethodManager.hideSoftInputFromWindow(layout.getWindowToken(), 0)
    }

    // An open bank list is closed first; only a hidden one lets the screen close
    override fun onBackPressed() {
        // For example, with the sheet collapsed the first back press hides it and a second back
        // press closes the activity.
        when (bottomSheetBehavior.state) {
            BottomSheetBehavior.STATE_HIDDEN -> super.onBackPressed()
            else -> {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN)
            }
        }
    }

    override fun hideBankNameList() {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN)
    }

    private fun collapseBottomSheet() {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED)
    }

    override fun showInrFields() {
        inputIFSCCode.setVisibility(View.VISIBLE)
    }

    override fun showMyrFields() {
        inputSwiftCode.setVisibility(View.VISIBLE)
    }

    override fun showPhpFields() {
        inputZipCode.setVisibility(View.VISIBLE)
    }

    /**
     * Only sets the result and does not finish. If the activity finishes without this call,
     * Android reports RESULT_CANCELED, and startForResult's Maybe then emits nothing.
     */
    override fun closeScreen() {
        setResult(Activity.RESULT_OK)
    }

    override val bankAccount: BankAccount? get() {
        // Null when the screen was opened with a null account, because createIntent then adds no
        // extras. The presenter can treat that case as a new account.
        return intent.getExtras()?.getSerializable(screenTag) as BankAccount?
    }

    /**
     * Null optional values become an empty string, so every field is overwritten and no old text
     * stays behind.
     */
    override fun showBankAccount(bankAccount: BankAccount) {
        inputIFSCCode.setText(bankAccount.ifscCode ?: "")
        inputAccountNumber.setText(bankAccount.accountNumber)
        inputBankCode.setText(bankAccount.bankCode ?: "")
        inputBankName.setText(bankAccount.bankName)
        inputHolderName.setText(bankAccount.holderName)
        inputCityName.setText(bankAccount.cityName ?: "")
        inputAddressLine.setText(bankAccount.addressLine ?: "")
        inputIban.setText(bankAccount.iBan ?: "")
        inputSwiftCode.setText(bankAccount.swiftCode ?: "")
        inputZipCode.setText(bankAccount.zipCode ?: "")
    }

    /**
     * The address line and city name are always shown together.
     */
    override fun showPhpAddressFields() {
        inputAddressLine.setVisibility(View.VISIBLE)
        showCityName()
    }

    fun showCityName() {
        inputCityName.setVisibility(View.VISIBLE)
    }

    override fun showSavingProgress() {
        loadingDialog.showProgress()
    }

    override fun showSaveSuccess() {
        // The activity finishes only in the dialog's success callback, after the success state has
        // been shown.
        loadingDialog.showSuccess { finish() }
    }

    /**
     * Save failures go to loadingDialog, while load failures go to loadingView through showError.
     */
    override fun showErrorMessage(messageResId: Int) {
        loadingDialog.showError(messageResId)
    }

    override fun showSaveError(error: Throwable) {
        loadingDialog.showError(error)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching after super.onDestroy ends the presenter's link to this destroyed activity.
        presenter.detachView()
    }

    /**
     * buildBankAccount runs on each emission, so it reads the fields as they are at the moment
     * done is tapped. Each subscriber to this Observable builds its own copy.
     */
    override fun saveClicks(): Observable<BankAccount> = doneSubject.map(Function<Unit, BankAccount> { buildBankAccount() })

    /**
     * The required fields fall back to an empty string when getTextNullable gives null, and the
     * optional fields stay null. The currency is not taken from input and is always
     * CURRENCY_UNKNOWN.
     */
    private fun buildBankAccount(): BankAccount {
        // The first constructor argument is passed by position as an empty string, separate from
        // the named fields.
        return BankAccount(
                "",
                accountNumber = inputAccountNumber.getTextNullable() ?: "",
                bankName = inputBankName.getTextNullable() ?: "",
                holderName = inputHolderName.getTextNullable() ?: "",
                ifscCode = inputIFSCCode.getTextNullable(),
                swiftCode = inputSwiftCode.getTextNullable(),
                zipCode = inputZipCode.getTextNullable(),
                iBan = inputIban.getTextNullable(),
                cityName = inputCityName.getTextNullable(),
                addressLine = inputAddressLine.getTextNullable(),
                bankCode = inputBankCode.getTextNullable(),
                currency = Currency.CURRENCY_UNKNOWN)
    }

    companion object {

        /**
         * The extra key shared by createIntent, which writes the account, and bankAccount, which
         * reads it.
         */
        private val screenTag = "BANK_DETAILS"

        /**
         * Any result whose code is not RESULT_OK is filtered out. firstElement then gives at most
         * one Unit, taken from the first OK result.
         */
        fun startForResult(targetActivity: AppCompatActivity, account: BankAccount?): Maybe<Unit> {
            return RxActivityResult
                    .on(targetActivity)
                    .startIntent(createIntent(targetActivity, account))
                    .filter(Predicate<ActivityResult<AppCompatActivity>> { it.resultCode() == Activity.RESULT_OK })
                    .firstElement()
                    .map(Function<ActivityResult<AppCompatActivity>, Unit> { Unit })
        }

        /**
         * The account is attached only when non-null, and it is stored under screenTag so
         * bankAccount can read it back.
         */
        private fun createIntent(context: Context, bankAccount: BankAccount?): Intent {
            val intent = Intent(context, BankDetailsScreenActivity::class.java)
            if (bankAccount != null) {
                val bundle = Bundle()
                bundle.putSerializable(BankDetailsScreenActivity.screenTag, bankAccount)
                intent.putExtras(bundle)
            }
            return intent
        }
    }
}
