/*
 * Shows one payment method row with an icon, a title, a subtitle and one of two buttons, and
 * reports button clicks as AccountAction values pushed into a Subject the caller supplies.
 * bindType shows a method the user can still add, chosen by a type name string, and shows only the
 * add button. bindAccount shows an existing Account and shows only the secondary button, labelled
 * remove for Stripe and Paytm accounts and edit for bank accounts. Every bind call sets the
 * visibility and listener of both buttons, so binding the same view again switches modes cleanly.
 */
package org.lorvalia.android.wallet.accounts

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import io.reactivex.subjects.Subject
import org.lorvalia.android.R
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.wallet.model.Account
import org.lorvalia.android.wallet.model.BankAccount
import org.lorvalia.android.wallet.model.PaytmAccount
import org.lorvalia.android.wallet.model.StripeAccount

class PaymentMethodView : FrameLayout {

    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context, attrs, defStyle) {
        // Inflation is skipped in the layout editor preview, so the bound child views exist only
        // at runtime.
        if (!isInEditMode) {
            LayoutInflater.from(context).inflate(R.layout.payment_method_view, this)
        }
    }

    private val image by bindView<ImageView>(R.id.payment_methods_view_image)
    private val title by bindView<TextView>(R.id.payment_methods_view_title)
    private val subTitle by bindView<TextView>(R.id.payment_methods_view_sub_title)
    private val addBtn by bindView<Button>(R.id.payment_methods_view_add_button)
    private val secondaryBtn by bindView<Button>(R.id.payment_methods_view_secondary_button)

    /**
     * A type string outside the listed cases leaves the image and texts unchanged but still gets
     * an add button. The four bank type names share one presentation.
     */
    fun bindType(type: String, subject: Subject<AccountAction>) {
        when (type) {
            "StripeAccount" -> {
                image.setImageResource(R.drawable.ic_credit_card_grey_24dp)
                title.text = context.getString(R.string.top_up_screen_bank_card)
                subTitle.text = context.getString(R.string.top_up_screen_powered_by)
            }
            "PaytmAccount" -> {
                image.setImageResource(R.drawable.ic_paytm_grey_24dp)
                title.text = context.getString(R.string.top_up_screen_paytm)
                subTitle.text = context.getString(R.string.top_up_screen_powered_by_paytm)
            }
            "InrBankAccount", "MyrBankAccount", "PhpBankAccount", "RegularBankAccount" -> {
                image.setImageResource(R.drawable.ic_bank_grey_24dp)
                title.text = context.getString(R.string.top_up_screen_bank_account)
                subTitle.text = context.getString(R.string.top_up_screen_bank_account_powered_by)
            }
        }
        // The type string itself becomes the AddAccountAction payload, for example "PaytmAccount".
        bindAddButton(subject, type)
    }

    fun bindAccount(account: Account, subject: Subject<AccountAction>) {
        when (account) {
            is StripeAccount -> {
                image.setImageResource(R.drawable.ic_credit_card_grey_24dp)
                title.text = context.getString(R.string.top_up_screen_bank_card)
                subTitle.text = context.getString(R.string.top_up_screen_powered_by)
                bindRemoveButton(subject, account)
            }
            is PaytmAccount -> {
                image.setImageResource(R.drawable.ic_paytm_grey_24dp)
                title.text = context.getString(R.string.top_up_screen_paytm)
                subTitle.text = context.getString(R.string.top_up_screen_powered_by_paytm)
                bindRemoveButton(subject, account)
            }
            is BankAccount -> {
                image.setImageResource(R.drawable.ic_bank_grey_24dp)
                title.text = context.getString(R.string.top_up_screen_bank_account)
                val accountNumber = account.accountNumber
                // Only the last four characters are shown. "12345678" yields "5678", while "123"
                // or an empty number yields an empty string, which is passed into the description
                // format.
                val lastFourDigits = if (accountNumber.isNotEmpty() && accountNumber.length >= 4) accountNumber.takeLast(4) else ""
                subTitle.text = context.getString(R.string.top_up_screen_bank_account_description, lastFourDigits)
                bindEditButton(subject, account)
            }
        }
    }

    /**
     * Hides the secondary button and clears its listener, so a view that was last bound to an
     * account can no longer emit a remove or edit action.
     */
    private fun bindAddButton(subject: Subject<AccountAction>, name: String) {
        addBtn.visibility = View.VISIBLE
        secondaryBtn.visibility = View.GONE
        addBtn.setOnClickListener { subject.onNext(AccountAction.AddAccountAction(name)) }
        secondaryBtn.setOnClickListener(null)
    }

    /**
     * Mirrors bindAddButton: the add button is hidden and its listener cleared, and a click emits
     * only the account id, not the account.
     */
    private fun bindRemoveButton(subject: Subject<AccountAction>, account: Account) {
        secondaryBtn.setText(R.string.action_remove)
        secondaryBtn.visibility = View.VISIBLE
        addBtn.visibility = View.GONE
        secondaryBtn.setOnClickListener { subject.onNext(AccountAction.RemoveAccountAction(account.id)) }
        addBtn.setOnClickListener(null)
    }

    /**
     * Uses the same layout as remove, but a click emits the whole BankAccount, so the receiver
     * gets its current fields.
     */
    private fun bindEditButton(subject: Subject<AccountAction>, account: BankAccount) {
        secondaryBtn.setText(R.string.action_edit)
        secondaryBtn.visibility = View.VISIBLE
        addBtn.visibility = View.GONE
        secondaryBtn.setOnClickListener { subject.onNext(AccountAction.EditBankAccountAction(account)) }
        addBtn.setOnClickListener(null)
    }

}
