/*
 * Turns one TransactionGroup into display values for a detail screen. attachView asks the attached
 * view for its transaction and picks a screen-title string and an icon drawable by transaction
 * type. It then pushes those, along with the transaction's title, description, timestamp, signed
 * amount and type colour, to the view in a single pass. This class keeps no state of its own, so
 * the whole setup runs again on every attach.
 */
package org.lorvalia.android.wallet

import org.lorvalia.android.BasePresenter
import org.lorvalia.android.R
import org.lorvalia.android.wallet.model.TransactionGroup
import org.lorvalia.android.wallet.model.TransactionType
import org.lorvalia.android.wallet.model.getColorResId
import java.util.Date

class TransactionSummaryPresenter : BasePresenter<TransactionSummaryPresenter.View>() {

    override fun attachView(view: View) {
        super.attachView(view)

        // The view must already hold its transaction when it attaches, because it is read here at
        // once.
        val transaction = view.getTransaction()
        // Covers every TransactionType constant with no else branch, so adding a type will not
        // compile until it is mapped here. CASH reuses the bonus title.
        val titleRes = when (transaction.type) {
            TransactionType.TOP_UP -> R.string.transaction_summary_title_top_up
            TransactionType.WITHDRAWAL -> R.string.transaction_summary_title_withdrawal
            TransactionType.BONUS -> R.string.transaction_summary_title_bonus
            TransactionType.RIDE_AS_DRIVER -> R.string.transaction_summary_title_driver
            TransactionType.RIDE_AS_PASSENGER -> R.string.transaction_summary_title_passenger
            TransactionType.CASH -> R.string.transaction_summary_title_bonus
        }

        view.setTitleRes(titleRes)
        view.setTitle(transaction.title)
        view.setDescription(transaction.description)
        // Same type-to-icon mapping as TransactionListAdapter.getIconResId, so the list row and
        // the detail screen show the same icon.
        val iconRes = when (transaction.type) {
            TransactionType.TOP_UP -> R.drawable.ic_add_circle_grey_24dp
            TransactionType.WITHDRAWAL -> R.drawable.ic_withdraw_grey_24dp
            TransactionType.BONUS, TransactionType.CASH -> R.drawable.ic_gift_grey_24dp
            TransactionType.RIDE_AS_PASSENGER -> R.drawable.ic_passenger_grey_24dp
            TransactionType.RIDE_AS_DRIVER -> R.drawable.ic_car_grey_24dp
        }
        view.setIconRes(iconRes)
        view.setDate(transaction.timestamp)
        view.setAmount(transaction.money.formattedSigned)
        view.setAmountColor(transaction.type.getColorResId())
    }

    /**
     * Contract the activity implements. getTransaction supplies the data, and the setters receive
     * already-resolved resource ids or formatted strings.
     */
    interface View : BasePresenter.View {
        fun getTransaction(): TransactionGroup
        fun setTitleRes(titleRes: Int)
        fun setIconRes(iconRes: Int)
        fun setTitle(title: String)
        fun setDescription(description: String)
        fun setDate(date: Date)
        fun setAmount(amount: String)
        fun setAmountColor(colorRes: Int)
    }
}
