package org.lorvalia.android.common.extension

import android.support.v4.view.animation.FastOutSlowInInterpolator
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

// View helpers that the shared widgets and dialogs call.

/** Fades the view to [alpha], then runs [endAction]. */
fun View.animateAlpha(alpha: Float, endAction: () -> Unit = {}) {
    animate().alpha(alpha).setDuration(200).setInterpolator(FastOutSlowInInterpolator()).withEndAction(endAction).start()
}

/** Stops a running view animation, leaving the view where it is. */
fun View.cancelAnimations() {
    animate().cancel()
    clearAnimation()
}

/** All views under this group, depth first, the group's children before their own children. */
fun ViewGroup.childViews(): List<View> = (0 until childCount).map { getChildAt(it) }.flatMap {
    if (it is ViewGroup) listOf(it) + it.childViews() else listOf(it)
}

fun ViewGroup.children(): Sequence<View> = children

fun View.applyPadding(padding: Int) = setPadding(padding, padding, padding, padding)

fun TextView.applyTextPadding(padding: Int) = setPaddingRelative(padding, paddingTop, padding, paddingBottom)

fun ImageView.applyImagePadding(padding: Int) = applyPadding(padding)

/** Shows [text], or hides the view when there is none. */
fun TextView.setTextOrGone(text: CharSequence?) {
    this.text = text
    visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
}

fun TextView.setTextStyle(style: Int) = setTextAppearance(style)

fun Window.enableLightStatusBar() {
    decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
}

fun Window.disableLightStatusBar() {
    decorView.systemUiVisibility = decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
}
