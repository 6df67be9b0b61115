/*
 * A two-part text field: this layout inflates a TextInputLayout holding a TextInputEditText,
 * configures both from XML attributes during construction, and then exposes text, hint, error and
 * enabled state through small wrapper methods. Inflation has to come before any use of the two
 * bound views, because applyAttributes reads and writes them straight away. Text changes are also
 * offered as an RxJava stream of plain strings.
 */
package org.lorvalia.android.common.ui.widget

import android.content.Context
import android.support.design.widget.TextInputEditText
import android.support.design.widget.TextInputLayout
import android.text.InputFilter
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.Observable
import io.reactivex.functions.Function
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.ui.UiResources

class TextInputLayoutWrapper(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    /**
     * Kept as a field because applyAttributes is a separate method and cannot see the constructor
     * parameter.
     */
    private val attributes = attrs
    val editInput by bindView<TextInputEditText>(UiResources.IdRes.edit_text_input)
    private val textInput by bindView<TextInputLayout>(UiResources.IdRes.text_input)

    init {
        // Runs first so the views bound to edit_text_input and text_input exist before
        // applyAttributes touches them.
        inflate(context, UiResources.LayoutRes.top_hint_text_input_layout, this)

        applyAttributes()
        textInput.isErrorEnabled = false
    }


    /**
     * The inner edit field and the layout lose focus before the wrapper itself does.
     */
    override fun clearFocus() {
        editInput.clearFocus()
        textInput.clearFocus()
        super.clearFocus()
    }

    /**
     * RxBinding's textChanges emits the current text on subscribe and then every later change,
     * each turned into a String.
     */
    fun observeText(): Observable<String> {
        return RxTextView.textChanges(editInput)
                .map(TextToString.instance)
    }

    /**
     * One stateless shared instance serves every observeText stream, so no new mapper is allocated
     * per call.
     */
    private class TextToString : Function<CharSequence, String> {
        override fun apply(t: CharSequence): String {
            return toText(t)
        }

        fun toText(value: CharSequence): String = value.toString()

        companion object {
            val instance = TextToString()
        }
    }

    private fun applyAttributes() {
        val array = context.obtainStyledAttributes(attributes, UiResources.Styleable.TextInputLayoutWrapper)

        // A missing hint attribute gives an empty hint.
        val hint: String = array.getString(UiResources.Styleable.TextInputLayoutWrapper_hint) ?: ""
        setHint(hint)

        // Without android:inputType the field accepts plain text.
        editInput.inputType = array.getInt(UiResources.Styleable.TextInputLayoutWrapper_android_inputType, EditorInfo.TYPE_CLASS_TEXT)

        // End padding is replaced only when paddingTextEnd is set; the other three sides keep
        // their current values, and relative padding follows layout direction.
        val paddingEnd = if (array.hasValue(UiResources.Styleable.TextInputLayoutWrapper_paddingTextEnd))
            array.getDimension(UiResources.Styleable.TextInputLayoutWrapper_paddingTextEnd, 0f).toInt()
        else
            editInput.paddingEnd

        editInput.setPaddingRelative(editInput.paddingStart, editInput.paddingTop, paddingEnd, editInput.paddingBottom)

        editInput.maxLines = array.getInt(UiResources.Styleable.TextInputLayoutWrapper_android_maxLines, editInput.maxLines)

        // With no android:maxLength, typing is capped at 200 characters.
        val maxLength = array.getInt(UiResources.Styleable.TextInputLayoutWrapper_android_maxLength, 200)

        val errorEnabled = array.getBoolean(UiResources.Styleable.TextInputLayoutWrapper_isErrorEnabled, false)
        textInput.isErrorEnabled = errorEnabled

        // Replaces any filters already on the field with this single length limit.
        editInput.filters = arrayOf(InputFilter.LengthFilter(maxLength))

        // Returned only after every attribute has been read.
        array.recycle()
    }

    /**
     * Turns off both enabled and focusability on the wrapper and the edit field, so neither can
     * take focus by touch or by key.
     */
    fun disableInput() {
        isFocusable = false
        isEnabled = false
        editInput.isFocusable = false
        editInput.isEnabled = false
        editInput.isFocusableInTouchMode = false
        isFocusableInTouchMode = false
    }

    // Set text without animating the hint
    fun setText(value: String) {
        // Hint animation is switched off only around this one setText, so the hint jumps straight
        // to its place and later typing still animates.
        textInput.isHintAnimationEnabled = false
        editInput.setText(value)
        textInput.isHintAnimationEnabled = true
    }

    private fun setHint(hint: String) {
        textInput.hint = hint
    }

    fun setError(error: String) {
        textInput.error = error
    }

    /**
     * Hides the error area as well as clearing its text.
     */
    fun clearError() {
        textInput.error = null
        textInput.isErrorEnabled = false
    }

    fun getText() = editInput.text.toString()

    /**
     * Touches only the edit field's enabled flag, unlike disableInput, which also changes
     * focusability and the wrapper.
     */
    fun setInputEnabled(enabled: Boolean) {
        editInput.isEnabled = enabled
    }
}
