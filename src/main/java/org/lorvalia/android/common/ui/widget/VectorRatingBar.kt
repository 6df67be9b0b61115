/*
 * Shows a row of star images in a horizontal LinearLayout and turns touches into whole-star
 * ratings. rebuildStars creates numStars image views with weighted spacers between them, and
 * updateStarImages picks each star's drawable from displayedRating. Touch down and move change
 * only displayedRating, while applyRating sets both the committed and displayed values and pushes
 * an event into a subject. Listeners get only events marked fromUser, and their subscriptions sit
 * in a CompositeDisposable that is cleared on detach and rebuilt from the stored listener list on
 * attach.
 */
package org.lorvalia.android.common.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.support.v4.widget.ImageViewCompat
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject
import org.lorvalia.android.common.extension.children
import org.lorvalia.android.common.ui.R
import kotlin.math.ceil

/**
 * Rating bar built as a <a href="https://developer.android.com/reference/android/widget/LinearLayout.html">LinearLayout</a>
 * with one ImageView per star and weighted spacers between them, so vector drawables can be used for the icons.
 * <p>
 * Touch input is handled in onTouchEvent on ACTION_DOWN and ACTION_MOVE; the rating is derived from the touch
 * position relative to the width of the bar and the margins between the stars. Any other action commits the
 * displayed rating as a user change.
 * <p>
 * In no way this is a full replacement of the RatingBar.
 */
class VectorRatingBar
@JvmOverloads
constructor(context: Context, private val attrs: AttributeSet) : LinearLayout(context, attrs) {
    // fromUser separates ratings committed by touch from ratings set in code, and only the former
    // reach listeners.
    data class RateChangeEvent(val rating: Float, val fromUser: Boolean)

    private val rateChangesSubject = PublishSubject.create<RateChangeEvent>()
    private val disposables = CompositeDisposable()
    // The listeners are kept apart from their subscriptions so onAttachedToWindow can subscribe
    // them again after onDetachedFromWindow has cleared the disposables.
    private val listeners = mutableListOf<(rating: Float) -> Unit>()

    private fun subscribeListener(listener: (rating: Float) -> Unit) {
        rateChangesSubject
                .filter(UserRatingFilter)
                .hide()
                .subscribe(RatingCallbackConsumer(listener))
                .addTo(disposables)
    }

    // A non-null listener is subscribed at once, even if the view is detached. Null drops every
    // listener and every subscription, not just one.
    fun setOnRatingBarChangeListener(listener: ((rating: Float) -> Unit)?) {
        if (listener != null) {
            listeners.add(listener)
            subscribeListener(listener)
        } else {
            listeners.clear()
            disposables.clear()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Clearing first stops a listener added while attached from ending up subscribed twice.
        disposables.clear()
        listeners.forEach { subscribeListener(it) }
    }

    override fun onDetachedFromWindow() {
        disposables.clear()
        super.onDetachedFromWindow()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (isIndicator) {
            return false
        }
        when (event.action) {
            // Dragging only redraws the stars; no event is emitted until some other action such as
            // ACTION_UP arrives.
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                val newRating = calculateRating(event).toFloat()
                displayedRating = newRating
                return true
            }
            else -> {
                // Every other action, ACTION_CANCEL included, commits the displayed rating and
                // notifies listeners.
                applyRating(displayedRating, fromUser = true)
            }
        }
        return false
    }

    var rating: Float = 0f
        get() = committedRating
        set(value) {
            field = value
            applyRating(value, false)
        }
    private var numStars: Int = 5

    fun setNumStars(numStars: Int) {
        if (numStars == this.numStars) {
            return
        }

        this.numStars = numStars
        rebuildStars()
        // The new star views have no image yet, so the rating is applied again to draw them. It
        // goes out as a non-user event.
        applyRating(displayedRating, false)
    }

    private var committedRating: Float = 0f

    private var displayedRating: Float = 0f
        set(value) {
            field = value
            updateStarImages()
        }

    private var eachMargin: Int = 0
    private var isIndicator: Boolean = false

    private var ratedIconRes: Int = 0
    private var notRatedIconRes: Int = 0

    private var tint: ColorStateList? = null

    // Properties are initialized in declaration order, so this block must stay below them;
    // applyRating here uses rateChangesSubject.
    init {
        readAttributes()
    }

    // The committed and displayed values always match after this call. The event is emitted even
    // when the value has not changed.
    private fun applyRating(newRating: Float, fromUser: Boolean) {
        committedRating = newRating
        displayedRating = newRating
        rateChangesSubject.onNext(RateChangeEvent(newRating, fromUser))
    }

    private fun readAttributes() {
        context.obtainStyledAttributes(attrs, R.styleable.VectorRatingBar).apply {
            numStars = getInt(R.styleable.VectorRatingBar_android_numStars, 5)
            eachMargin = getDimension(R.styleable.VectorRatingBar_eachMargin, 0f).toInt()
            isIndicator = getBoolean(R.styleable.VectorRatingBar_android_isIndicator, false)
            ratedIconRes = getResourceId(R.styleable.VectorRatingBar_ratedIcon, R.drawable.ic_star_rating_16dp)
            notRatedIconRes = getResourceId(R.styleable.VectorRatingBar_notRatedIcon, R.drawable.ic_star_black_10_16dp)
            if (hasValue(R.styleable.VectorRatingBar_android_tint)) {
                tint = ColorStateList.valueOf(getColor(R.styleable.VectorRatingBar_android_tint, 0))
            }
            // The stars must exist before the initial rating is applied, or updateStarImages would
            // find no image views to set.
            rebuildStars()

            val rating = getFloat(R.styleable.VectorRatingBar_android_rating, 0f)
            applyRating(rating, false)
            recycle()
        }
    }

    private fun rebuildStars() {
        removeAllViews()
        for (i in 0 until numStars) {
            addStarView(i)
        }
    }

    private fun calculateRating(event: MotionEvent): Int {
        // Half a margin is added so each star owns the half-gaps around it. Example: width 200,
        // margin 20, five stars, x = 50 gives (50 + 10) / 220 * 5 = 1.36, and ceil gives 2.
        val rate = (event.x + marginSize / 2.0) / (width + marginSize) * numStars
        val finalRating = ceil(rate).toInt()
        return when {
            // A touch left of the bar still gives 1, so a touch can never produce a zero rating.
            finalRating <= 0 -> 1
            finalRating > numStars -> numStars
            else -> finalRating
        }
    }

    private fun addStarView(index: Int) {
        val view = AppCompatImageView(context)

        tint?.let {
            ImageViewCompat.setImageTintList(view, it)
        }

        view.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // Each star after the first gets a spacer in front of it, so n stars give n - 1 spacers.
        if (index > 0) {
            addSpacer(eachMargin)
        }

        addView(view)
    }

    private fun addSpacer(minWidth: Int) {
        val space = View(context)
        // With a 1 px base and a weight of 1, the spacers share the leftover width equally.
        // eachMargin sets only their minimum width.
        space.layoutParams = LinearLayout.LayoutParams(1, 1)
        if (minWidth > 0) {
            space.minimumWidth = minWidth
        }
        with(space.layoutParams as LinearLayout.LayoutParams) {
            weight = 1.0f
        }
        addView(space)
    }

    private fun updateStarImages() {
        // Spacers are plain Views and are skipped, so the index counts stars only. Example: a
        // rating of 2.5 rounds to 3, which marks stars 0 to 2 as rated.
        children
                .filterIsInstance<ImageView>()
                .forEachIndexed { index, starImageView ->
                    if (index < Math.round(displayedRating)) {
                        starImageView.setImageResource(ratedIconRes)
                    } else {
                        starImageView.setImageResource(notRatedIconRes)
                    }
                }
    }

    // Computed on each touch, after layout. Example: width 200 with five 24 px stars gives
    // (200 - 120) / 4 = 20.
    private val marginSizeLazy: Float get() = (width - numStars * children.first().width) / (numStars - 1f)
    // Goes through the getter above, so the value is computed again on every read.
    private val marginSize: Float get() = marginSizeLazy

    companion object {

        /**
         * Lets only touch-committed events through to listeners.
         */
        private val UserRatingFilter = Predicate<RateChangeEvent> { it.fromUser }

        private class RatingCallbackConsumer(
                private val listener: (rating: Float) -> Unit
        ) : Consumer<RateChangeEvent> {
            /**
             * Listeners get only the rating value, never the fromUser flag.
             */
            override fun accept(event: RateChangeEvent) {
                listener(event.rating)
            }
        }
    }
}
