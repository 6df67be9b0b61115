/*
 * A card-style action button that animates its width between an expanded size and a collapsed
 * size. The widths come from the first completed layout: the expanded width is the measured width,
 * and the collapsed width equals the measured height, which makes the collapsed button square. If
 * the view is not yet laid out when it is attached, a one-shot layout listener captures the widths
 * later and applies any pending collapse. expand and collapse flip the expanded flag and animate
 * only once widths are known, and clicks are routed to the inner card view.
 */
package org.lorvalia.android.common.ui.widget

import android.animation.AnimatorInflater
import android.animation.ValueAnimator
import android.content.Context
import android.os.Build
import android.support.v4.view.ViewCompat
import android.support.v7.content.res.AppCompatResources
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import org.lorvalia.android.common.extension.applyImagePadding
import org.lorvalia.android.common.extension.applyPadding
import org.lorvalia.android.common.extension.applyTextPadding
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.ui.R

class ExpandableActionButton(context: Context, attributeSet: AttributeSet) : FrameLayout(context, attributeSet) {

    /**
     * This starts true, so a collapse called before measuring only records the state, and the
     * attach logic applies it.
     */
    private var expanded = true
    private var collapsedWidth = 0
    private var expandedWidth = 0
    private val textAction: TextView by bindView(R.id.text_action)
    private val icon: ImageView by bindView(R.id.icon)
    private val rootLayout: View by bindView(R.id.card_view)

    init {
        View.inflate(context, R.layout.expandable_action_button, this)
        // State list animators and outline clipping need API 21, so older versions get no lift
        // effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val animator = AnimatorInflater.loadStateListAnimator(context, R.drawable.lift_on_touch)
            rootLayout.stateListAnimator = animator
            rootLayout.clipToOutline = true
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The view is laid out with no layout pending, so the measured sizes are valid now.
        if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
            expandedWidth = measuredWidth
            collapsedWidth = measuredHeight
            if (!expanded) {
                layoutParams.width = collapsedWidth
                requestLayout()
            }
        } else {
            val listener = object : OnLayoutChangeListener {
                override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    // The listener is removed first so it runs once, and later layouts, including
                    // those driven by the animation, never overwrite the captured widths.
                    v.removeOnLayoutChangeListener(this)
                    expandedWidth = measuredWidth
                    collapsedWidth = measuredHeight
                    if (!expanded) {
                        layoutParams.width = collapsedWidth
                        requestLayout()
                    }
                }
            }
            addOnLayoutChangeListener(listener)
        }
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        rootLayout.setOnClickListener(listener)
    }

    fun setText(text: String) {
        textAction.text = text
    }

    fun setIcon(iconRes: Int) {
        icon.setImageDrawable(AppCompatResources.getDrawable(context, iconRes))
    }

    fun setRootAndIconPadding(padding: Int, rootPadding: Int) {
        rootLayout.applyPadding(rootPadding)
        icon.applyPadding(padding)
    }

    fun setTextAndIconPadding(padding: Int, textPadding: Int) {
        textAction.applyTextPadding(textPadding)
        icon.applyImagePadding(padding)
    }

    fun expand() {
        if (!expanded) {
            expanded = true
            // An expandedWidth of 0 means the view is not measured yet; only the flag changes, and
            // the attach logic later sizes the view from it.
            if (expandedWidth > 0) animateWidth(width, expandedWidth)
        }
    }

    fun collapse() {
        if (expanded) {
            expanded = false
            if (expandedWidth > 0) animateWidth(width, collapsedWidth)
        }
    }

    /**
     * For example, collapsing from 300 to a collapsed width of 48 runs over 120 ms. Each frame
     * writes the animated value into layoutParams.width and requests a layout.
     */
    private fun animateWidth(width: Int, target: Int) {
        // This pins the current pixel width first, so the animation starts from a fixed size
        // rather than from whatever the layout params held.
        layoutParams.width = width
        requestLayout()
        ValueAnimator.ofInt(width, target).apply {
            duration = 120L
            addUpdateListener {
                layoutParams.width = it.animatedValue as Int
                requestLayout()
            }
            start()
        }
    }
}
