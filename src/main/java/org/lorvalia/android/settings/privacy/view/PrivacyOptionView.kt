package org.lorvalia.android.settings.privacy.view

import android.content.Context
import android.view.View
import android.widget.RadioButton
import org.lorvalia.android.common.ui.widget.CustomCheckableView
import org.lorvalia.android.settings.privacy.model.PrivacyOption

/** A privacy option's row: a radio with the option's text. */
class PrivacyOptionView(context: Context) : CustomCheckableView(context) {

    private val radio = RadioButton(context).apply { isClickable = false }

    init {
        // The group tells its rows apart by id.
        id = View.generateViewId()
        addView(radio)
    }

    override fun setValue(value: Any) {
        super.setValue(value)
        radio.text = (value as? PrivacyOption)?.text
    }

    override fun setChecked(checked: Boolean) {
        super.setChecked(checked)
        radio.isChecked = checked
    }
}
