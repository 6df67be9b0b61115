package org.lorvalia.android.common.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.Checkable
import android.widget.FrameLayout

/**
 * An option of a CustomRadioGroup: a row that the group checks when it is tapped, carrying the
 * value it stands for. Subclasses give the row its look and show the checked state.
 */
open class CustomCheckableView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) :
        FrameLayout(context, attributeSet), Checkable {

    var data: Any? = null
        private set

    private var checked = false
    private var selectable = true

    /** Joins the group: the row is added to it, and a tap checks it there. */
    fun setGroup(group: CustomRadioGroup) {
        group.addView(this)
        setOnClickListener { if (selectable) group.check(this) }
    }

    open fun setValue(value: Any) {
        data = value
    }

    fun setSelectable(selectable: Boolean) {
        this.selectable = selectable
    }

    override fun setChecked(checked: Boolean) {
        this.checked = checked
        isActivated = checked
    }

    override fun isChecked() = checked

    override fun toggle() = setChecked(!checked)
}
