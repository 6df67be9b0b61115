package org.lorvalia.android.settings.account

import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/** Spreads the spanned letters apart by the given spacing, in ems. */
class LetterSpacingSpan(private val spacing: Float) : MetricAffectingSpan() {

    override fun updateMeasureState(paint: TextPaint) {
        paint.letterSpacing = spacing
    }

    override fun updateDrawState(paint: TextPaint) {
        paint.letterSpacing = spacing
    }
}
