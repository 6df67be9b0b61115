/*
 * A vertical LinearLayout that keeps at most one CustomCheckableView child checked. check()
 * records the chosen button and emits it to subscribers of selectionChanges. It then walks the
 * children and checks only the one whose id matches. The updating flag blocks any check call made
 * while those children are being changed, and reset clears this state when the view is detached or
 * emptied.
 */
package org.lorvalia.android.common.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import org.lorvalia.android.common.extension.children

class CustomRadioGroup @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attributeSet, defStyleAttr) {

    private val disposables = CompositeDisposable()
    private val selectionSubject = PublishSubject.create<CustomCheckableView>()

    private var checkedButton: CustomCheckableView? = null
    private var updating = false

    init {
        orientation = LinearLayout.VERTICAL
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        reset()
    }

    override fun removeAllViews() {
        super.removeAllViews()
        reset()
    }

    private fun reset() {
        disposables.clear()
        checkedButton = null
        updating = false
    }

    private fun setChildChecked(id: Int, checked: Boolean) {
        findViewById<View>(id)?.let { child ->
            if (child is CustomCheckableView) {
                child.setChecked(checked)
            }
        }
    }

    public fun check(buttonView: CustomCheckableView) {
        // Ignore re-entrant calls triggered while the children are being updated
        if (updating) return
        updating = true
        checkedButton = buttonView
        selectionSubject.onNext(buttonView)
        // Children are matched by id, not by reference. If buttonView has id 7, every child with
        // id 7 is set checked and every other child is unchecked.
        children().forEach {
            setChildChecked(it.id, it.id == buttonView.id)
        }
        updating = false
    }

    /**
     * If the same button is checked twice in a row, subscribers see it only once; a different
     * button emits again.
     */
    public fun selectionChanges(): Observable<CustomCheckableView> = selectionSubject.distinctUntilChanged()

    public fun getCheckedButton() = 0.until(childCount)
            .map { getChildAt(it) as CustomCheckableView }
            .firstOrNull { it.isChecked }

    public fun addOptions(options: List<Pair<CustomCheckableView, Any>>) {
        options.forEach {
            it.first.setGroup(this)
            it.first.setValue(it.second)
        }
        // A sole option is made unselectable and checked at once, so the group starts with it
        // chosen.
        if (options.size == 1) {
            val button = options[0].first
            button.setSelectable(false)
            check(button)
        }
    }
}
