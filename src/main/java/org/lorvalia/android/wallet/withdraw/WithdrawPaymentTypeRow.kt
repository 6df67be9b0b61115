/*
 * Shows one withdraw destination as a selectable row, reusing the top-up row layout. It fills the
 * icon, title and subtitle according to the kind of account, and supplies the layout, radio button
 * and binding step that PaymentMethodRowView declares.
 */
package org.lorvalia.android.wallet.withdraw

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import android.support.v4.content.ContextCompat

import org.lorvalia.android.R
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.wallet.model.BankAccount
import org.lorvalia.android.wallet.model.PaytmAccount
import org.lorvalia.android.wallet.topup.PaymentMethodRowView

class WithdrawPaymentTypeRow(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    PaymentMethodRowView(context, attrs, defStyleAttr) {

    /**
     * Child views are looked up by id through bindView, and the ids come from the same top-up row
     * layout that viewLayout returns.
     */
    private val radioBtn: RadioButton by bindView(R.id.top_up_payment_type_row_radio)
    private val image: ImageView by bindView(R.id.top_up_payment_type_row_image)
    private val title: TextView by bindView(R.id.top_up_payment_type_row_title)
    private val subTitle: TextView by bindView(R.id.top_up_payment_type_row_subtitle)

    override val viewLayout: Int get() {
        return R.layout.top_up_payment_type_row
    }

    override val radio: RadioButton get() {
        // The grey tint is reapplied on every read of radio. The guard limits this to API 21 and
        // above, where buttonTintList exists, so older devices keep the default tint.
        if (Build.VERSION.SDK_INT >= 21) radioBtn.buttonTintList = ContextCompat.getColorStateList(context, R.color.grey)
        return radioBtn
    }

    /**
     * Any account that is neither a PaytmAccount nor a BankAccount matches no branch and leaves
     * the row's previous icon and texts unchanged.
     */
    override fun bindAccount(account: Any) {
        if (account is PaytmAccount) {
            image.setImageResource(R.drawable.ic_paytm_grey_24dp)
            title.text = context.getString(R.string.top_up_screen_paytm)
            subTitle.text = context.getString(R.string.withdraw_screen_paytm_description)
        } else if (account is BankAccount) {
            image.setImageResource(R.drawable.ic_bank_grey_24dp)
            title.text = context.getString(R.string.top_up_screen_bank_account)
            subTitle.text = context.getString(R.string.withdraw_screen_bank_account_description)
        }
    }
}
