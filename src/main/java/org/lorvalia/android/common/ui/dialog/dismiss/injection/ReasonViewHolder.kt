/*
 * Binds one dismiss reason row by showing its title and optional icon. Taps on the row's clickable
 * area are turned into emissions of that row's item on a subject the adapter shares among all
 * rows.
 */
package org.lorvalia.android.common.ui.dialog.dismiss.injection

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jakewharton.rxbinding2.internal.AnyToUnit
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import org.lorvalia.android.R
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.ui.dialog.dismiss.model.DismissReasonsItem

class ReasonViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val dismissReasonText: TextView by bindView(R.id.dismiss_text)
    private val dismissReasonView: View by bindView(R.id.dismiss_clickable_view)
    private val dismissReasonIcon: ImageView by bindView(R.id.dismiss_icon)

    /**
     * Holds the item given at bind time, so each tap reports the item this row was bound with.
     */
    private class ClickListener(private val subject: PublishSubject<DismissReasonsItem>,
                                private val item: DismissReasonsItem): Consumer<Unit> {
        override fun accept(unit: Unit?) {
            subject.onNext(item)
        }

    }

    fun bind(item: DismissReasonsItem, clickSubject: PublishSubject<DismissReasonsItem>) {
        // Clicks are mapped to Unit before ClickListener forwards the bound item to clickSubject.
        RxView.clicks(dismissReasonView)
                .map(AnyToUnit)
                .subscribe(ClickListener(clickSubject, item))
        dismissReasonText.text = item.title
        // A null iconId makes the icon INVISIBLE rather than GONE, so its space is kept and titles
        // stay aligned across rows.
        item.iconId?.let {
            dismissReasonIcon.visibility = View.VISIBLE
            dismissReasonIcon.setImageResource(it)
        } ?: run {
            dismissReasonIcon.visibility = View.INVISIBLE
        }
    }
}
