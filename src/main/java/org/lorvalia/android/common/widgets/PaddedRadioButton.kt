/*
 * Builds a radio button in code that fills the parent's width and wraps its height. It uses a
 * right-to-left layout direction with start-aligned text, 16sp black text, and a grey button tint
 * on API 21 and above. Its vertical padding comes from grid_2, and it has no horizontal padding.
 */
package org.lorvalia.android.common.widgets

import android.content.Context
import android.os.Build
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import org.lorvalia.android.R
import org.lorvalia.android.common.extension.bindDimen

class PaddedRadioButton(context: Context) : RadioButton(context) {

    private val layoutPadding: Float by bindDimen(R.dimen.grid_2)

    init {
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        layoutDirection = View.LAYOUT_DIRECTION_RTL
        // buttonTintList only exists from API 21, so older devices keep the default button color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            buttonTintList = ContextCompat.getColorStateList(context, R.color.grey)
        }
        textSize = 16f
        setTextColor(ContextCompat.getColor(context, R.color.black))
        (layoutParams as LinearLayout.LayoutParams).apply {
            gravity = Gravity.START
        }
        textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        setPadding(0, layoutPadding.toInt(), 0, layoutPadding.toInt())
    }
}
