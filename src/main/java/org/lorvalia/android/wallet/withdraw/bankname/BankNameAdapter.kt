/*
 * Shows a list of bank names in a RecyclerView and reports taps on rows through one shared
 * PublishSubject. The adapter holds the list, inflates one row layout per holder, and on binding
 * hands each holder its BankName together with the subject. The holder then turns clicks on its
 * row view into an emission of that BankName, which every subscriber to itemClickSubject receives.
 */
package org.lorvalia.android.wallet.withdraw.bankname

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jakewharton.rxbinding2.internal.AnyToUnit
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import org.lorvalia.android.R
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.wallet.model.BankName

class BankNameAdapter : RecyclerView.Adapter<BankNameAdapter.BankNameViewHolder>() {

    /**
     * Emits the BankName of each tapped row; a PublishSubject only delivers to subscribers present
     * at the time of the tap.
     */
    val itemClickSubject: PublishSubject<BankName>

    private var bankNames: List<BankName>? = null

    init {
        itemClickSubject = PublishSubject.create<BankName>()
    }

    fun setBankNames(bankNames: List<BankName>) {
        this.bankNames = bankNames
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BankNameViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.bank_name_item_layout, parent, false)
        return BankNameViewHolder(view)
    }

    override fun onBindViewHolder(holder: BankNameViewHolder, position: Int) {
        holder?.let {
            val bankName = bankNames!![position]
            it.bind(bankName, itemClickSubject)
        }
    }

    /**
     * Returns zero until a list is set, so RecyclerView never binds a row and the non-null
     * assertion in onBindViewHolder is not reached before setBankNames.
     */
    override fun getItemCount() = bankNames?.let { it -> it.size } ?: 0

    class BankNameViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

        private val bankNameTitle: TextView by bindView(R.id.title)

        fun bind(bankName: BankName, clickSubject: PublishSubject<BankName>) {
            bankNameTitle.text = bankName.name
            RxView.clicks(itemView)
                .map(AnyToUnit)
                .subscribe(BankNameClickConsumer(clickSubject, bankName))
        }

        private class BankNameClickConsumer(
            private val subject: PublishSubject<BankName>,
            private val name: BankName
        ) : Consumer<Unit> {

            override fun accept(t: Unit?) = subject.onNext(name)

        }
    }

}
