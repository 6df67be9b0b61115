/*
 * A LinearLayout that wraps a TextInputLayout and its TextInputEditText, inflated from a layout.
 * applyAttributes applies the hint, input type, max lines, max length, error flag and optional
 * height from styled attributes once at construction. The remaining methods read and set the text
 * as plain strings, stream text changes, show or clear errors, and enable or disable input.
 */
package org.lorvalia.android.common.widgets

import android.content.Context
import android.support.design.widget.TextInputEditText
import android.support.design.widget.TextInputLayout
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import butterknife.ButterKnife
import com.jakewharton.rxbinding2.widget.textChanges
import io.reactivex.Observable
import org.lorvalia.android.R
import org.lorvalia.android.R.styleable
import org.lorvalia.android.common.extension.findView

class TextInputLayoutWrapper(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    private val attributes: AttributeSet = attrs
    private val editInput: TextInputEditText by findView(R.id.edit_text_input)
    private val textInput: TextInputLayout by findView(R.id.text_input)

    init {
        ButterKnife.bind(this, inflate(context, R.layout.top_hint_text_input_layout, this))

        applyAttributes()
        // This runs after applyAttributes, so the layout always starts with error display off.
        // setError turns it back on when given a non-empty message.
        textInput.isErrorEnabled = false
    }

    override fun clearFocus() {
        editInput.clearFocus()
        textInput.clearFocus()
        super.clearFocus()
    }

    /**
     * The RxBinding text-change stream also emits the current text on subscribe, with each
     * CharSequence turned into a String.
     */
    fun textChanges(): Observable<String> = editInput.textChanges().map { it.toString() }

    private fun applyAttributes() {
        val array = context.obtainStyledAttributes(attributes, styleable.TextInputLayoutWrapper)
        val hintText = array.getString(styleable.TextInputLayoutWrapper_inputHint)
        setHint(hintText)
        editInput.inputType = array.getInt(styleable.TextInputLayoutWrapper_android_inputType, InputType.TYPE_CLASS_TEXT)
        editInput.maxLines = array.getInt(styleable.TextInputLayoutWrapper_android_maxLines, editInput.maxLines)
        // The max length defaults to 200 characters. It is applied as the only input filter below,
        // replacing any filters set earlier.
        val maxLength = array.getInt(styleable.TextInputLayoutWrapper_android_maxLength, 200)
        textInput.isErrorEnabled = array.getBoolean(styleable.TextInputLayoutWrapper_inputErrorEnabled, false)

        // A height of 0 means no custom height was given for the input
        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // getDimension returns pixels, which are truncated here. The default of 0 keeps the
        // inflated layout params.
        layoutParams.height = array.getDimension(styleable.TextInputLayoutWrapper_inputHeight, 0f).toInt()
        if (layoutParams.height != 0) {
            editInput.layoutParams = layoutParams
        }

        editInput.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))

        array.recycle()
    }

    fun setText(value: String) {
        // Hint animation is paused so setting text in code moves the hint without animating it.
        textInput.isHintAnimationEnabled = false
        editInput.setText(value)
        textInput.isHintAnimationEnabled = true
    }

    private fun setHint(s: String?) {
        textInput.hint = s
    }

    fun setError(error: String) {
        textInput.error = error
    }

    fun clearError() {
        textInput.error = null
        // Error display is turned off as well as the message being removed.
        textInput.isErrorEnabled = false
    }

    fun getText(): String = editInput.getText().toString()

    fun getTextNullable(): String? {
        // Only an empty string maps to null. Text made only of whitespace is returned as it is.
        return if (editInput.getText().toString().isEmpty()) null else editInput.getText().toString()
    }

    fun setInputEnabled(enabled: Boolean) {
        editInput.isEnabled = enabled
    }

}
