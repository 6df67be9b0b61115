/*
 * Wraps an inflated hint layout in a frame and lets callers drive its two parts: a floating card
 * with a title and text, and a pin picker with a button label, a vertical offset and a stream of
 * button clicks. The view fields are property delegates read when accessed, so they are only
 * touched after init has inflated the layout into this frame. Each show or hide call changes
 * visibility only when it differs from the target.
 */
package org.lorvalia.android.common.map.route.define

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Observable
import org.lorvalia.android.R
import org.lorvalia.android.common.extension.bindView

class DefineRouteHintView(context: Context) : FrameLayout(context) {

    private val floatingCard: ViewGroup by bindView(R.id.drive_create_floating_card)
    private val floatingHintText: TextView by bindView(R.id.drive_create_floating_hint_text)
    private val floatingHintTitle: TextView by bindView(R.id.drive_create_floating_hint_title)
    private val pickerLayout: View by bindView(R.id.drive_create_floating_pin_wrapper)
    private val pickerButton: Button by bindView(R.id.drive_create_floating_pin_button)

    /**
     * Read from a dimension resource in pixels on the first movePicker call, then reused as the
     * resting offset for every later move.
     */
    private val defaultTranslationY: Float by lazy { context.resources.getDimension(R.dimen.picker_layer_default_translation) }

    init {
        View.inflate(context, R.layout.picker_layer_helper_hint_view, this)
    }

    fun getPickerClicks(): Observable<Unit> {
        // Each subscriber gets the button's taps as Unit events.
        return pickerButton.clicks()
    }

    /**
     * The offset is the default minus extraTranslation, so a larger value lifts the picker higher;
     * with a default of 100 px and an extra of 40, the picker ends at 60 px.
     */
    fun movePicker(extraTranslation: Int, animate: Boolean) {
        if (animate) {
            // Animates to that offset over 400 ms; the other branch jumps there at once.
            pickerLayout.animate().translationY(defaultTranslationY - extraTranslation).setDuration(400).start()
        } else {
            pickerLayout.translationY = defaultTranslationY - extraTranslation
        }
    }

    fun setPickerText(text: String) {
        pickerButton.text = text
    }

    fun showPicker() {
        if (pickerLayout.visibility != View.VISIBLE) {
            pickerLayout.visibility = View.VISIBLE
        }
    }

    fun hidePicker() {
        if (pickerLayout.visibility != View.GONE) {
            // GONE rather than INVISIBLE, so the hidden picker takes no layout space;
            // hideFloatingCard does the same.
            pickerLayout.visibility = View.GONE
        }
    }

    fun setHintTitle(title: String) {
        floatingHintTitle.text = title
    }

    fun setHintText(description: String) {
        floatingHintText.text = description
    }

    fun showFloatingCard() {
        if (floatingCard.visibility != View.VISIBLE) {
            floatingCard.visibility = View.VISIBLE
        }
    }

    fun hideFloatingCard() {
        if (floatingCard.visibility != View.GONE) {
            floatingCard.visibility = View.GONE
        }
    }
}
