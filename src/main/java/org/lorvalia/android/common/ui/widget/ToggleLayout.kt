/*
 * A two-option toggle: the two items are inflated into a container, and a shared indicator view
 * slides and stretches under the chosen one while the item colours cross-fade. Every selection,
 * whether from a click, select or a caller pushing into selections, goes through one subject. That
 * subject drops repeats and then drives both moveIndicator and updateItemColours. setItems has to
 * run before any selection is handled, since both handlers index the container's children at 0 and
 * 1. The subscription is released when the view leaves its window.
 */
package org.lorvalia.android.common.ui.widget

import android.animation.ValueAnimator
import android.animation.ArgbEvaluator
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.support.v4.content.ContextCompat
import android.support.v4.view.animation.FastOutSlowInInterpolator
import android.support.v7.content.res.AppCompatResources
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.extension.children
import org.lorvalia.android.common.ui.R

class ToggleLayout(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    private val container by bindView<LinearLayout>(R.id.container)
    private val frame by bindView<FrameLayout>(R.id.frame)
    private val indicator by bindView<View>(R.id.indicator)

    private var firstItem: ToggleItem? = null
    private var secondItem: ToggleItem? = null
    // The first indicator move is applied without animation
    private var animated = false
    private val disposables = CompositeDisposable()
    private val selectionSubject: Subject<Int> = PublishSubject.create()
    /**
     * Exposed as a Subject, so callers can push positions into it as well as observe them.
     */
    val selections: Subject<Int>
        get() = selectionSubject


    init {
        inflate(context, R.layout.toggle_layout, this)

        applyAttributes(attrs)

        // Because of distinctUntilChanged, selecting the position that is already chosen does
        // nothing; calling select(0) twice handles only the first call.
        val subscription = selectionSubject
                .distinctUntilChanged()
                .subscribe(Consumer(fun(position: Int) {
                    moveIndicator(position)
                    updateItemColours(position)
                }))

        disposables += subscription
    }

    override fun onDetachedFromWindow() {
        // Disposes the selection subscription made in init.
        disposables.clear()
        super.onDetachedFromWindow()
    }

    /**
     * Click listeners use each child's index, so the first item maps to position 0 and the second
     * to 1. The closing select(0) places the indicator under the first item with no animation.
     */
    fun setItems(firstItem: ToggleItem, secondItem: ToggleItem) {
        this.firstItem = firstItem
        this.secondItem = secondItem

        container.addView(createItemView(firstItem))
        container.addView(createItemView(secondItem))
        container.children.forEachIndexed { index, view ->
            view.setOnClickListener { select(index) }
        }
        select(0)
    }

    private fun applyAttributes(attrs: AttributeSet) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.ToggleLayout)
        // Falls back to white when backgroundColour is not set.
        val backgroundColour = array.getColor(R.styleable.ToggleLayout_backgroundColour, ContextCompat.getColor(context, R.color.white))
        frame.setBackgroundColor(backgroundColour)
        array.recycle()
    }

    fun select(position: Int) {
        selectionSubject.onNext(position)
    }

    /**
     * The chosen item animates from the copy colour to white and the other from white to copy. For
     * example, position 1 turns child 1 white and child 0 copy-coloured. Any value other than 1 is
     * treated as 0.
     */
    private fun updateItemColours(position: Int) {
        if (position == 1) {
            deselectItem(container.children.elementAt(1))
            selectItem(container.children.elementAt(0))
        } else {
            selectItem(container.children.elementAt(1))
            deselectItem(container.children.elementAt(0))
        }
    }

    private fun deselectItem(view: View) {
        val whiteColor = ContextCompat.getColor(context, R.color.white)
        animateItemColours(view, ContextCompat.getColor(context, R.color.copy), whiteColor)
    }

    private fun selectItem(view: View) {
        animateItemColours(view, ContextCompat.getColor(context, R.color.white), ContextCompat.getColor(context, R.color.copy))
    }

    /**
     * A 140 ms animation runs a fraction from 0 to 1. On each frame ArgbEvaluator blends
     * fromColour toward toColour and applies the result to the title text and, through SRC_IN, as
     * a tint over the image's own shape. Both child views must exist, or the !! throws.
     */
    private fun animateItemColours(view: View, fromColour: Int, toColour: Int) {
        val title = view.findViewById<TextView>(R.id.title)!!
        val image = view.findViewById<AppCompatImageView>(R.id.image)!!
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.addUpdateListener { valueAnimator ->
            val evaluator = ArgbEvaluator()
            val colour = evaluator.evaluate(valueAnimator.animatedFraction, fromColour, toColour) as Int
            title.setTextColor(colour)
            image.setColorFilter(PorterDuffColorFilter(colour, PorterDuff.Mode.SRC_IN))
        }

        animator.duration = 140
        animator.interpolator = FastOutSlowInInterpolator()
        animator.start()
    }

    // Scales and moves the indicator under the item once the item has been laid out
    private fun moveIndicator(position: Int) {
        val view = container.children.elementAt(position)
        // Pivoting at the left edge makes scaling stretch rightward, so the indicator's left edge
        // stays where translationX puts it.
        indicator.pivotX = 0f
        val viewTreeObserver = view.viewTreeObserver
        viewTreeObserver.addOnPreDrawListener(
                object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        // scaleX is the item width over the indicator's unscaled width; for
                        // example, a 180 px item over a 60 px indicator gives 3. Position 0
                        // returns the indicator to no translation.
                        val animator = indicator.animate()
                                .scaleX(view.width.toFloat() / indicator.width)
                                .translationX(if (position == 0) 0f else view.x - indicator.x)
                        animator.interpolator = FastOutSlowInInterpolator()
                        // Only the very first move is instant; every move after that takes 140 ms.
                        animator.duration = if (animated) 140 else 0
                        animated = true
                        animator.start()

                        // The captured observer can become dead once the view is attached, so
                        // removal falls back to the view's current observer; either way the
                        // listener fires only once.
                        if (viewTreeObserver.isAlive) {
                            viewTreeObserver.removeOnPreDrawListener(this)
                        } else {
                            view.viewTreeObserver.removeOnPreDrawListener(this)
                        }
                        // Returning true lets the pending draw go ahead.
                        return true
                    }
                })
    }

    private fun createItemView(item: ToggleItem): View {
        // Passing this with attachToRoot false gives the item layout params without adding it;
        // setItems adds it to container.
        val view = LayoutInflater.from(context).inflate(R.layout.toggle_item, this, false)
        val title = view.findViewById<TextView>(R.id.title)!!
        val image = view.findViewById<ImageView>(R.id.image)!!
        title.text = item.title
        image.setImageDrawable(AppCompatResources.getDrawable(context, item.resId))
        return view
    }

    /**
     * resId is a drawable resource shown beside the title, loaded through AppCompatResources.
     */
    data class ToggleItem(val resId: Int, val title: String)

    companion object
}
