/*
 * Base class for selectable payment rows: a FrameLayout that implements Checkable by delegating to
 * a radio button that the subclass supplies. attachTo inflates the subclass layout and sets the
 * attached flag, and must run first. Until then, isChecked reports false and setChecked is
 * ignored. bind stores the data object and passes it to bindAccount.
 */
package org.lorvalia.android.wallet.topup

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.RadioButton
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.functions.Consumer

abstract class PaymentMethodRowView(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
) : FrameLayout(context, attrs, defStyleAttr), Checkable {
    /**
     * This is lateinit, so reading data before bind has been called throws.
     */
    lateinit var data: Any
    private var attached: Boolean = false
    abstract val viewLayout: Int
    abstract val radio: RadioButton

    /**
     * Every call inflates the layout again, adds this view to the group and adds another click
     * subscription, so it is meant to run once per row.
     */
    fun attachTo(radioGroup: CustomRadioGroup) {
        LayoutInflater.from(context).inflate(viewLayout, this)
        radio.isClickable = false
        // Gives each attached row its own view id.
        id = View.generateViewId()
        setRadioVisible(true)
        attached = true
        radioGroup.addView(this)
        // The radio itself is not clickable; a click on the whole row selects it in the group
        clicks().subscribe(Consumer { radioGroup.select(this) })
    }

    fun bind(data: Any) {
        this.data = data
        bindAccount(data)
    }

    open fun bindAccount(account: Any) {
        // no-op
    }

    override fun isChecked(): Boolean = if (attached) radio.isChecked else false

    override fun setChecked(checked: Boolean) {
        if (attached) {
            radio.isChecked = checked
        }
    }

    override fun toggle() {
        // Goes through the isChecked and setChecked accessors, so before attachTo this is also a
        // no-op.
        isChecked = !isChecked
    }

    fun setRadioVisible(visible: Boolean) {
        radio.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
