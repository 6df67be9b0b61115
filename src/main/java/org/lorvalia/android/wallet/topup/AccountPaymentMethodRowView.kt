/*
 * Shows a single payment-method row for a Stripe card or a Paytm wallet, filling the row's icon,
 * title and subtitle from the account object. Inflating the layout, click-to-select and the
 * checked state all come from PaymentMethodRowView. Each time that class reads the radio, the
 * radio getter tints the button grey on API 21 and above.
 */
package org.lorvalia.android.wallet.topup

import android.content.Context
import android.os.Build
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import org.lorvalia.android.R
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.wallet.model.PaytmAccount
import org.lorvalia.android.wallet.model.StripeAccount

class AccountPaymentMethodRowView(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
): PaymentMethodRowView(context, attrs, defStyleAttr) {
    private val radioBtn: RadioButton by bindView(R.id.top_up_payment_type_row_radio)
    private val image: ImageView by bindView(R.id.top_up_payment_type_row_image)
    private val title: TextView by bindView(R.id.top_up_payment_type_row_title)
    private val subTitle: TextView by bindView(R.id.top_up_payment_type_row_subtitle)

    override val viewLayout: Int
        get() = R.layout.top_up_payment_type_row

    /**
     * The tint is applied again on every read, for example from attachTo and isChecked. Below
     * Lollipop the button is returned untinted.
     */
    override val radio: RadioButton
        get() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val color = ContextCompat.getColorStateList(context, R.color.grey)
                radioBtn.buttonTintList = color
            }

            return radioBtn
        }

    /**
     * An account of any other type matches neither branch, so the row's views stay as they are.
     */
    override fun bindAccount(account: Any) {
        when(account) {
            is StripeAccount -> {
                image.setImageResource(R.drawable.ic_credit_card_grey_24dp)

                title.text = account.brand
                // Puts an asterisk before the last four digits, so last4 "4242" is shown as
                // "*4242".
                subTitle.text = "*${account.last4}"
            }
            is PaytmAccount -> {
                image.setImageResource(R.drawable.ic_paytm_grey_24dp)

                title.text = context.getString(R.string.top_up_screen_paytm)

                // A null balance sets the subtitle text to null, which leaves it blank.
                subTitle.text = account.balance?.formatted
            }
        }
    }
}
