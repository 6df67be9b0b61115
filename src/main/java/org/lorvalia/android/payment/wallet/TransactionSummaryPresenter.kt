/*
 * On attach, reads the view's transaction once and pushes its title, receipt and description to
 * the view. It then shows the status block only for withdrawals and hides it for every other type.
 */
package org.lorvalia.android.payment.wallet

import org.lorvalia.android.BasePresenter
import org.lorvalia.android.payment.model.TransactionGroup
import org.lorvalia.android.payment.model.TransactionType

class TransactionSummaryPresenter : BasePresenter<TransactionSummaryPresenter.View2>() {

    override fun onAttach(view: View2) {
        super.onAttach(view)

        val transaction = view.transaction
        view.showTitle(transaction.title)
        view.showReceipt(transaction)
        view.showDescription(transaction.description)
        // The status section is meaningful only for withdrawals; any other type explicitly hides
        // it, so the view never keeps a stale visible status.
        when (transaction.type) {
            TransactionType.WITHDRAWAL -> view.showStatus(transaction)
            else -> view.hideStatus()
        }
    }

    interface View2 : BasePresenter.BaseView {
        val transaction: TransactionGroup
        fun showTitle(title: String)
        fun showReceipt(transaction: TransactionGroup)
        fun showStatus(transaction: TransactionGroup)
        fun hideStatus()
        fun showDescription(description: String)
    }

}
