/*
 * A chip widget built as a white card with a 20dp corner radius and 3dp elevation that inflates
 * layout_chip into itself. On API 21 and later it adds a lift-on-touch animation. It uses the
 * theme's selectable item background as its foreground.
 */
package org.lorvalia.android.drive.create

import android.animation.AnimatorInflater
import android.content.Context
import android.os.Build
import android.support.v4.content.ContextCompat
import android.support.v7.content.res.AppCompatResources
import android.support.v7.widget.CardView
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.extension.dpToPx
import org.lorvalia.android.drive.R

class ChipView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {
    private val iconView: ImageView by bindView(R.id.icon)
    private val textView: TextView by bindView(R.id.text)

    init {
        // Attaches layout_chip under this card, which is where the icon and text views are found.
        View.inflate(context, R.layout.layout_chip, this)

        setCardBackgroundColor(ContextCompat.getColor(context, R.color.white))
        radius = context.dpToPx(20f)
        cardElevation = context.dpToPx(3f)

        // stateListAnimator exists only from API 21, so older devices keep the fixed elevation.
        if (Build.VERSION.SDK_INT >= 21) {
            stateListAnimator = AnimatorInflater.loadStateListAnimator(context, R.animator.lift_on_touch)
        }

        with(TypedValue()) {
            // resolveRefs is true, so resourceId gives the final drawable behind the attribute.
            context.theme.resolveAttribute(R.attr.selectableItemBackground, this, true)
            foreground = AppCompatResources.getDrawable(context, this.resourceId)
        }
    }
}
