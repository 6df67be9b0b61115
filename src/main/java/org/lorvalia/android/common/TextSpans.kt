/*
 * Builds SpannableStrings that place a drawable inside text as an ImageSpan. buildCheckedText
 * covers the first character of a string resource with a check icon, dimmed by the theme's
 * disabledAlpha when unchecked. TextSpans.create pads the text with two spaces and puts an icon
 * the size of 16sp text over one of them.
 */
package org.lorvalia.android.common

import android.content.Context
import android.support.graphics.drawable.VectorDrawableCompat
import android.text.SpannableString
import android.text.Spanned
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import org.lorvalia.android.R

/**
 * The icon replaces character 0 of the resource text, so an empty string makes setSpan throw,
 * because the range 0..1 is out of bounds.
 */
fun buildCheckedText(context: Context, textRes: Int, iconSize: Int, checked: Boolean = false): SpannableString {
    val ss = SpannableString(context.getString(textRes))
    val checkDrawable = if (checked) {
        VectorDrawableCompat.create(context.resources, R.drawable.ic_check_success_24dp, context.theme)!!
    } else {
        VectorDrawableCompat.create(context.resources, R.drawable.ic_check_white_24dp, context.theme)!!
    }
    if (!checked) {
        checkDrawable.alpha = getDisabledAlpha(context)
    }
    checkDrawable.mutate()
    checkDrawable.setBounds(0, 0, iconSize, iconSize)
    ss.setSpan(ImageSpan(checkDrawable, DynamicDrawableSpan.ALIGN_BOTTOM), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    return ss
}

/**
 * Reads the theme's disabledAlpha fraction and scales it to 0..255; for example, 0.5 gives 127,
 * and a missing attribute defaults to 0, which is fully transparent.
 */
private fun getDisabledAlpha(context: Context): Int {
    val a = context.theme.obtainStyledAttributes(R.style.Theme_Wunder_Base, intArrayOf(android.R.attr.disabledAlpha))
    val value = a.getFloat(0, 0f)
    a.recycle()
    return (255 * value).toInt()
}

/** Texts with an icon beside them. */
object TextSpans {
    /**
     * The text of [textRes] with the [iconRes] drawable, at the text's size, before it ([left]) or
     * after it.
     */
    fun create(context: Context, iconRes: Int, textRes: Int, left: Boolean): CharSequence {
        val text = context.getString(textRes)
        // Two spaces are added so that one holds the icon, at index 0 or at the last index, and
        // the other separates it from the text.
        val ss = SpannableString(if (left) "  $text" else "$text  ")
        val icon = android.support.v7.content.res.AppCompatResources.getDrawable(context, iconRes)!!.mutate()
        // Scaled density makes the icon follow the user's font scale; for example, scaledDensity
        // 2.0 gives 32 px.
        val size = (context.resources.displayMetrics.scaledDensity * 16).toInt()
        icon.setBounds(0, 0, size, size)
        val at = if (left) 0 else ss.length - 1
        ss.setSpan(ImageSpan(icon, DynamicDrawableSpan.ALIGN_BOTTOM), at, at + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return ss
    }
}
