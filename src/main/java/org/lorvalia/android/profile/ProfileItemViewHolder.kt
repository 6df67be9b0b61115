/*
 * Binds one ProfileItemData into a row layout and wires its optional click. Holders are recycled,
 * so the description's text size, colors and top margin are read once at construction. They are
 * restored whenever a row with a title follows one without. The previous click subscription is
 * likewise disposed before a new one is made, so a reused row never runs the former item's
 * callback.
 */
package org.lorvalia.android.profile

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import org.lorvalia.android.R
import org.lorvalia.android.common.extension.bindView

class ProfileItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val textTitle: TextView by bindView(R.id.text_title)
    private val descriptionText: TextView by bindView(R.id.text_description)
    private val image: ImageView by bindView(R.id.icon)
    private val textBadge: View by bindView(R.id.text_badge)

    /**
     * Captured from the freshly inflated layout before bind changes anything; textSize is in
     * pixels, hence COMPLEX_UNIT_PX when restoring it.
     */
    private val defaultTextSize = descriptionText.textSize
    private val defaultTextColors = descriptionText.textColors
    private val defaultTopMargin = (descriptionText.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin
    private var clickDisposable: Disposable? = null

    fun bind(itemData: ProfileItemData) {

        textTitle.text = itemData.title
        descriptionText.text = itemData.description

        image.setImageResource(itemData.drawableRes)

        if (itemData.verified) {
            textBadge.visibility = View.VISIBLE
        } else {
            textBadge.visibility = View.GONE
        }

        // A row with no title promotes its description to 16sp black text with no top margin; this
        // cast requires the description's layout params to be LinearLayout.LayoutParams.
        if (itemData.title.isEmpty()) {
            textTitle.visibility = View.GONE
            descriptionText.textSize = 16f
            descriptionText.setTextColor(ContextCompat.getColor(descriptionText.context, R.color.black))

            val layoutParams = descriptionText.layoutParams as LinearLayout.LayoutParams
            layoutParams.topMargin = 0
        } else {
            textTitle.visibility = View.VISIBLE
            descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize)
            descriptionText.setTextColor(defaultTextColors)
            if (defaultTopMargin != null) {
                (descriptionText.layoutParams as ViewGroup.MarginLayoutParams).topMargin = defaultTopMargin
            }
        }

        if (itemData.description.isEmpty()) {
            descriptionText.visibility = View.GONE
        } else {
            descriptionText.visibility = View.VISIBLE
        }

        clickDisposable?.dispose()
        clickDisposable = null
        itemData.takeIf { it.clickCallback != null }?.let {
            clickDisposable = itemView.clicks()
                    .subscribe(ItemClickConsumer(it))
        }
    }

    private class ItemClickConsumer(
            private val itemData: ProfileItemData
    ) : Consumer<Unit> {

        /**
         * clickCallback is non-null here because bind creates this consumer only for items that
         * have one.
         */
        override fun accept(t: Unit) {
            itemData.clickCallback!!.invoke()
        }
    }
}
