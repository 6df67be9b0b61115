package org.lorvalia.android.wallet.topup

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * A vertical group of PaymentMethodRowView rows, of which one at a time is checked. Each row
 * carries its data (an account); a selection is emitted as the selected row.
 */
class CustomRadioGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val selections = PublishSubject.create<PaymentMethodRowView>()

    init {
        orientation = LinearLayout.VERTICAL
    }

    fun setOptions(options: List<Pair<PaymentMethodRowView, Any>>) {
        options.forEach { (row, data) ->
            row.attachTo(this)
            row.bind(data)
        }
    }

    fun select(row: PaymentMethodRowView) {
        for (i in 0 until childCount) {
            (getChildAt(i) as? PaymentMethodRowView)?.isChecked = getChildAt(i) == row
        }
        selections.onNext(row)
    }

    fun observeSelection(): Observable<PaymentMethodRowView> = selections
}
