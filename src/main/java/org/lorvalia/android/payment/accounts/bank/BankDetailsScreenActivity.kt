/*
 * Shows a form for entering or editing a bank account and serves as the passive view of
 * BankDetailsScreenPresenter, which decides which optional fields appear, validates them and
 * drives the loading and error dialogs. User actions reach the presenter as Observables (done,
 * bank name selection, account type, birthday and retry clicks), and the presenter pushes state
 * back through the show, hide and error methods. Values that are not plain text, namely the bank
 * code, the account type and the birth date, are kept in view tags and read back when the done
 * item builds a BankAccount. The bank name list sits in a bottom sheet over a dimmed background,
 * and back presses close the sheet before leaving the screen. Callers start the screen through
 * launch, which passes an existing account as a serializable extra and emits only when the screen
 * ends with RESULT_OK.
 */
package org.lorvalia.android.payment.accounts.bank

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.TextInputLayout
import android.support.transition.TransitionManager
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import br.com.sapereaude.maskedEditText.MaskedEditText

import com.jakewharton.rxbinding2.view.clicks

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import java.util.Calendar
import java.util.Date

import org.koin.android.ext.android.inject

import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.extension.formatDate
import org.lorvalia.android.common.extension.hideSoftKeyboard
import org.lorvalia.android.common.extension.limitLength
import org.lorvalia.android.common.rx.CompositeLifecycleDisposable
import org.lorvalia.android.common.rx.plusAssign
import org.lorvalia.android.common.ui.dialog.DatePickerDialog
import org.lorvalia.android.common.ui.dialog.LoadingDialog
import org.lorvalia.android.common.ui.dialog.SimpleBottomSheetDialog
import org.lorvalia.android.common.ui.widget.LoadingView
import org.lorvalia.android.common.ui.widget.TextInputLayoutWrapper
import org.lorvalia.android.payment.R
import org.lorvalia.android.payment.errors.showPaymentError
import org.lorvalia.android.payment.accounts.bank.adapter.BankNamesAdapter
import org.lorvalia.android.payment.model.BankAccount
import org.lorvalia.android.payment.model.BankName
import org.lorvalia.android.payment.model.Currency

import rx_activity_result2.RxActivityResult

class BankDetailsScreenActivity : AppCompatActivity(), BankDetailsScreenPresenter.BankDetailsView {

    private val toolbar by bindView<Toolbar>(R.id.toolbar)
    private val inputHolderName by bindView<TextInputLayoutWrapper>(R.id.holder_name)
    private val inputAccountNumber by bindView<TextInputLayoutWrapper>(R.id.account_number)

    private val inputBankName by bindView<TextInputLayoutWrapper>(R.id.bank_name)
    private val inputZipCode by bindView<TextInputLayoutWrapper>(R.id.zip_code)

    private val inputCityName by bindView<TextInputLayoutWrapper>(R.id.city_name)
    private val inputAddressLine by bindView<TextInputLayoutWrapper>(R.id.address_line)
    private val inputIFSCCode by bindView<TextInputLayoutWrapper>(R.id.IFSC_code)
    private val inputSWIFT by bindView<TextInputLayoutWrapper>(R.id.swift_code)

    private val inputIBAN by bindView<TextInputLayoutWrapper>(R.id.iban)
    private val birthdayView by bindView<View>(R.id.birth_day)
    private val birthdayInput by bindView<TextInputLayoutWrapper>(R.id.birth_day_input)
    private val birthdayClickable by bindView<View>(R.id.birth_day_clickable)
    private val loadingView by bindView<LoadingView>(R.id.smart_loading_view)
    private val layout by bindView<ViewGroup>(R.id.layout)
    private val clickBankName by bindView<View>(R.id.click_bank_name)
    private val accountTypeView by bindView<View>(R.id.account_type_view)
    private val accountTypeClickableView by bindView<View>(R.id.account_type_clickable_view)
    private val bankNameSelectionHint by bindView<View>(R.id.bank_name_selection_hint)
    private val recyclerView by bindView<RecyclerView>(R.id.recycler_view)
    private val backgroundDim by bindView<View>(R.id.black_background)
    private val taxIdInput by bindView<MaskedEditText>(R.id.tax_id_input)
    private val accountTypeInput by bindView<TextInputLayoutWrapper>(R.id.account_type)
    private val branchCodeInput by bindView<TextInputLayoutWrapper>(R.id.bank_branch)
    private val taxIdInputParent by bindView<TextInputLayout>(R.id.tax_id_input_layout)

    private var menuDoneItem: MenuItem? = null

    /**
     * Both are injected lazily by Koin, so neither is resolved until first use.
     */
    private val adapter by inject<BankNamesAdapter>()
    private val presenter by inject<BankDetailsScreenPresenter>()
    /**
     * Lazy because the RecyclerView can only be found after setContentView, and
     * BottomSheetBehavior.from throws if the view's layout params do not carry a
     * BottomSheetBehavior.
     */
    private val bottomSheetBehavior by lazy { BottomSheetBehavior.from<RecyclerView>(recyclerView) }
    /**
     * Bridges the menu callback into the doneClicks stream; as a PublishSubject it drops clicks
     * made while nothing is subscribed.
     */
    private val doneSubject = PublishSubject.create<Unit>()
    private val lifecycleDisposable = CompositeLifecycleDisposable(this@BankDetailsScreenActivity)
    /**
     * Created on first use and shared by the loading, progress, success and error methods, so they
     * all change the state of one dialog.
     */
    private val loadingDialog by lazy { LoadingDialog(this@BankDetailsScreenActivity) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.bank_screen_details_layout)
        setSupportActionBar(toolbar)

        supportActionBar!!.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.ic_close_white_24dp)
        }

        title = getString(R.string.bank_screen_title)

        // Tapping the dimmed area hides the sheet, and the sheet callback below then removes the
        // dim.
        backgroundDim.clicks().subscribe { closeBottomSheet() }

        // The sheet starts hidden so that the list only appears after a bank name click has
        // collapsed it into view.
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN

        // Attached after setContentView so that every bound view exists when the presenter starts
        // calling back into this activity.
        presenter.attachView(this@BankDetailsScreenActivity)

        bottomSheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // The dim is removed whenever the sheet reaches the hidden state, whether a back
                // press, a tap on the dim or closeBottomSheet hid it.
                if (newState == BottomSheetBehavior.STATE_HIDDEN)
                    hideBackgroundDim()
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }

        })
    }

    override fun setResultOk() = setResult(Activity.RESULT_OK)

    override fun showBirthdayError(message: String) = birthdayInput.setError(message)

    override fun showTaxIdInput() = taxIdInputParent.setVisibility(View.VISIBLE)

    override fun showBirthdayInput() {
        birthdayView.setVisibility(View.VISIBLE)
        // Typing is disabled here; the date is chosen through birthdayClickable, and the presenter
        // stores it with showBirthday.
        birthdayInput.disableInput()
    }

    override fun showBranchCodeError(message: String) = branchCodeInput.setError(message)

    override fun showAccountTypeInput() {
        accountTypeView.setVisibility(View.VISIBLE)
        accountTypeInput.disableInput()
    }

    override fun accountTypeClicks(): Observable<Unit> = accountTypeClickableView.clicks()

    /**
     * Caps the holder name at 80 characters and the account number at 20.
     */
    override fun limitInputLengths() {
        inputHolderName.editInput.limitLength(80)
        inputAccountNumber.editInput.limitLength(20)
    }

    /**
     * Once the dialog has switched to its error state, the payment error is shown, and its
     * subscription is tied to the activity lifecycle.
     */
    override fun showErrorDialog(error: Throwable) {
        loadingDialog.showError {
            lifecycleDisposable += showPaymentError(R.string.bank_screen_title, error).subscribe()
        }
    }

    override fun showSuccessAndFinish() {
        loadingDialog.showSuccess {
            finish()
        }
    }

    override fun showLoadingDialog() {
        loadingDialog.showLoading()
    }

    override fun showLoadingProgress(progress: Int) {
        loadingDialog.showProgress(progress)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }

            // Nothing is built here; doneClicks maps this emission to a BankAccount built from the
            // field values at that moment.
            R.id.menu_done -> {
                doneSubject.onNext(Unit)
                return true
            }

            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_done, menu)

        menuDoneItem = menu.findItem(R.id.menu_done)

        return true
    }

    /**
     * A back press with the sheet showing only hides the sheet; a second press leaves the screen.
     */
    override fun onBackPressed() {
        if (bottomSheetBehavior.state != BottomSheetBehavior.STATE_HIDDEN)
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        else
            super.onBackPressed()
    }

    override fun showAddressLineInput() = inputAddressLine.setVisibility(View.VISIBLE)

    override fun showCityNameInput() = inputCityName.setVisibility(View.VISIBLE)


    /*
      |  Taking input data from user
      |_________________________________________________________________
    */

    override fun showIfscCodeInput() = inputIFSCCode.setVisibility(View.VISIBLE)

    override fun showZipCodeInput() = inputZipCode.setVisibility(View.VISIBLE)

    /**
     * Before handing over to the adapter's selection stream, each click hides the keyboard,
     * scrolls the list back to the top, shows the dim and collapses the sheet so that it comes
     * into view.
     */
    override fun bankNameSelectionClicks(): Observable<BankName> {
        return clickBankName.clicks()
                .doOnNext { hideKeyboard() }
                .doOnNext { recyclerView.scrollToPosition(0) }
                .doOnNext { showBackgroundDim() }
                .doOnNext { collapseBottomSheet() }
                .flatMap { adapter.selectionChanges() }
    }

    /**
     * buildBankDetails runs once per done click, so the account reflects whatever the fields hold
     * at that moment.
     */
    override fun doneClicks(): Observable<BankAccount> =
            doneSubject.map { buildBankDetails() }

    override fun showCityNameError(message: String) = inputCityName.setError(message)

    /**
     * The chosen date is kept in the tag, because the field text is only a formatted display of
     * it. Returns null until showBirthday or showBankAccount has stored a Date.
     */
    override fun selectedBirthday() = birthdayInput.tag as? Date

    override fun showAddressLineError(message: String) = inputAddressLine.setError(message)

    /**
     * The delayed transition animates the layout shift that the new error text causes; the next
     * four error methods do the same.
     */
    override fun showIfscCodeError(message: String) {
        TransitionManager.beginDelayedTransition(layout)

        inputIFSCCode.setError(message)
    }

    override fun showZipCodeError(message: String) {
        TransitionManager.beginDelayedTransition(layout)

        inputZipCode.setError(message)
    }

    override fun showSwiftError(message: String) {
        TransitionManager.beginDelayedTransition(layout)

        inputSWIFT.setError(message)
    }

    override fun showAccountNumberError(message: String) {
        TransitionManager.beginDelayedTransition(layout)

        inputAccountNumber.setError(message)
    }

    override fun showHolderNameError(message: String) {
        TransitionManager.beginDelayedTransition(layout)

        inputHolderName.setError(message)
    }

    override fun showBankNameError(message: String) = inputBankName.setError(message)

    override fun showAccountTypeError(message: String) = accountTypeInput.setError(message)

    /**
     * The tag holds the enum that buildBankDetails reads, while the text is only its localized
     * label.
     */
    override fun showAccountType(accountType: BankAccount.AccountType) {
        accountTypeInput.setTag(accountType)
        accountTypeInput.setText(accountType.toText())
    }

    override fun showError(error: Throwable) = loadingView.showError(error)

    override fun showLoading() = loadingView.showLoading()

    /**
     * Installs the layout manager, a vertical divider and the adapter after passing the names to
     * the adapter.
     */
    override fun showBankNames(bankNames: List<BankName>) {
        adapter.setBankNames(bankNames)

        recyclerView.setLayoutManager(LinearLayoutManager(this))

        recyclerView.addItemDecoration(DividerItemDecoration(this@BankDetailsScreenActivity, DividerItemDecoration.VERTICAL))
        recyclerView.setAdapter(adapter)
    }

    override fun retryClicks(): Observable<Unit> {
        return loadingView.retryEvents
    }

    override fun hideLoading() {
        loadingView.hide()
    }

    /**
     * The visible name is for display only; the code in the tag is what selectedBankCode returns.
     */
    override fun showBankName(name: BankName) {
        inputBankName.setText(name.name)
        inputBankName.setTag(name.code)
    }

    override fun showBranchCodeInput() = branchCodeInput.setVisibility(View.VISIBLE)

    override fun showBankNameSelectionHint() = bankNameSelectionHint.setVisibility(View.VISIBLE)

    override fun hideBankNameSelectionHint() = bankNameSelectionHint.setVisibility(View.GONE)

    /**
     * The key must match the one createIntent writes; with no extra the result is null.
     */
    override fun readBankAccountExtra(): BankAccount? {
        return intent.extras?.getSerializable("BANK_DETAILS") as BankAccount?
    }

    /**
     * Shows the click target over the bank name field and disables typing, so the name can only
     * come from the list.
     */
    override fun showBankNamesList() {
        clickBankName.setVisibility(View.VISIBLE)
        inputBankName.disableInput()
    }

    override fun pickBirthday(startDate: Calendar): Maybe<Calendar> = DatePickerDialog.pickDate(this, startDate)

    /**
     * Optional fields are shown as empty text when null, and the tags for account type, birth date
     * and bank code are filled as well so that buildBankDetails can read them back.
     */
    override fun showBankAccount(bankAccount: BankAccount) {
        inputIFSCCode.setText(bankAccount.ifscCode.orEmpty())
        inputAccountNumber.setText(bankAccount.accountNumber)
        branchCodeInput.setText(bankAccount.branchCode.orEmpty())
        taxIdInput.setText(bankAccount.taxId.orEmpty())
        accountTypeInput.setText(bankAccount.accountType?.toText().orEmpty())
        accountTypeInput.setTag(bankAccount.accountType)
        inputBankName.setText(bankAccount.bankName)
        // The display text and the tag are both filled in, because selectedBirthday reads the tag.
        birthdayInput.setText(bankAccount.dateOfBirth?.let { it.formatDate(this) }.orEmpty())
        birthdayInput.setTag(bankAccount.dateOfBirth)
        inputBankName.setTag(bankAccount.bankCode)
        inputHolderName.setText(bankAccount.holderName)
        inputCityName.setText(bankAccount.cityName.orEmpty())
        inputAddressLine.setText(bankAccount.addressLine.orEmpty())
        inputIBAN.setText(bankAccount.iBan.orEmpty())
        inputSWIFT.setText(bankAccount.swiftCode.orEmpty())
        inputZipCode.setText(bankAccount.zipCode.orEmpty())
    }

    override fun showTaxIdError(message: String) = taxIdInputParent.setError(message)

    override fun birthdayClicks(): Observable<Unit> {
        return birthdayClickable.clicks()
    }

    /**
     * The Date goes into the tag first, and the text shown is its formatted form.
     */
    override fun showBirthday(date: Date) {
        birthdayInput.setTag(date)
        birthdayInput.setText(date.formatDate(this))
    }

    /**
     * The tax ID is cleared through its parent TextInputLayout, because MaskedEditText is not
     * wrapped in a TextInputLayoutWrapper.
     */
    override fun clearErrors() {
        inputSWIFT.clearError()
        birthdayInput.clearError()
        inputAddressLine.clearError()
        inputCityName.clearError()
        taxIdInputParent.setError(null)
        inputHolderName.clearError()
        accountTypeInput.clearError()
        branchCodeInput.clearError()
        inputIFSCCode.clearError()
        inputAccountNumber.clearError()
        inputZipCode.clearError()
        inputBankName.clearError()
    }

    /**
     * Detaches the presenter so that it stops calling this view once the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }


    /*
      |  Bottom sheet behaviour
      |_________________________________________________________________
    */

    override fun hideKeyboard() = hideSoftKeyboard()

    override fun closeBottomSheet() {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    /**
     * Collapsed shows the sheet at its peek height, unlike the hidden state that closeBottomSheet
     * sets.
     */
    private fun collapseBottomSheet() {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    private fun hideBackgroundDim() {
        TransitionManager.beginDelayedTransition(layout)
        backgroundDim.setVisibility(View.GONE)
    }

    private fun showBackgroundDim() {
        TransitionManager.beginDelayedTransition(layout)
        backgroundDim.setVisibility(View.VISIBLE)
    }


    /*
      |  Show User Specific Input
      |_________________________________________________________________
    */

    override fun showAccountTypeDialog(): Maybe<BankAccount.AccountType> {
        return SimpleBottomSheetDialog(
                this,
                SimpleBottomSheetDialog.Content(
                        getString(R.string.bank_details_screen_account_type),
                        listOf(
                            BankAccount.AccountType.Checking.toText(),
                            BankAccount.AccountType.Saving.toText()
                    )
                )
        )
                .show()
                .map {
                    // The indexes follow the order of the list above, with 0 for Checking and 1
                    // for Saving; any other index throws in map and reaches the subscriber as an
                    // error of the Maybe.
                    when (it) {
                        0 -> BankAccount.AccountType.Checking
                        1 -> BankAccount.AccountType.Saving
                        else -> error("invalid account type's selected")
                    }
                }
    }


    /*
      |  Derive Bank Account
      |_________________________________________________________________
    */

    private fun buildBankDetails(): BankAccount {
        val holderName = inputHolderName.editInput.text.toString()
        val number = inputAccountNumber.editInput.text.toString()
        val bankName = inputBankName.editInput.text.toString()
        // The account type comes from the view's tag, which showAccountType and showBankAccount
        // set. The text shown in the field is never parsed back, so with no tag set this is null.
        val accountType = accountTypeInput.tag as? BankAccount.AccountType
        // The unmasked tax ID is read only while its layout is visible; otherwise the value is
        // null.
        val taxId = if (taxIdInputParent.visibility == View.VISIBLE) taxIdInput.rawText.toString() else null

        val bankCode = selectedBankCode()
        val birthdate = selectedBirthday()

        // visibleText gives null for a hidden field and the typed text, possibly empty, for a
        // visible one.
        val branchCode = branchCodeInput.visibleText

        val ifscCode = inputIFSCCode.visibleText

        val swiftCode = inputSWIFT.visibleText

        val zipCode = inputZipCode.visibleText

        val iban = inputIBAN.visibleText

        val cityName = inputCityName.visibleText

        val addressLine = inputAddressLine.visibleText

        val currency = Currency.CURRENCY_UNKNOWN

        // The constructor is positional, so the argument order must follow BankAccount's parameter
        // order.
        return BankAccount(
                "",
                number,
                accountType,
                branchCode,
                taxId,
                bankCode,
                bankName,
                holderName,
                ifscCode,
                swiftCode,
                zipCode,
                iban,
                cityName,
                addressLine,
                birthdate,
                currency,
                "RegularBankAccount"
        )
    }

    /**
     * Null when no bank has been chosen, that is, when the tag is unset or not a String.
     */
    private fun selectedBankCode() = inputBankName.tag as? String

    /**
     * The when has no else branch, so any new AccountType subtype needs a branch here.
     */
    private fun BankAccount.AccountType.toText() = when (this) {
        is BankAccount.AccountType.Saving -> getString(R.string.account_type_saving)
        is BankAccount.AccountType.Checking -> getString(R.string.account_type_checking)
    }

    /**
     * Lets hidden optional fields reach BankAccount as null instead of as an empty string.
     */
    private val TextInputLayoutWrapper.visibleText
        get() = if (visibility == View.VISIBLE) editInput.text.toString() else null


    companion object {
        /**
         * Starts the screen for a result and emits Unit only if the result code is RESULT_OK; any
         * other result is filtered out.
         */
        fun launch(targetActivity: AppCompatActivity, bankAccount: BankAccount?): Maybe<Unit> {
            return RxActivityResult.on(targetActivity)
                    .startIntent(createIntent(targetActivity, bankAccount))
                    .filter { it.resultCode() == Activity.RESULT_OK }
                    .firstElement()
                    .map { Unit }
        }

        /**
         * With a null account the intent has no extras, so readBankAccountExtra returns null and
         * the form starts empty.
         */
        private fun createIntent(context: Context, bankAccount: BankAccount?): Intent {
            val intent = Intent(context, BankDetailsScreenActivity::class.java)
            bankAccount?.let {
                val extra = Bundle().apply {
                    this.putSerializable("BANK_DETAILS", bankAccount)
                }
                intent.putExtras(extra)
            }
            return intent
        }

    }

}
