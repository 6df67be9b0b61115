/*
 * Inflates the row layout, then fills it on each bind, wiring the checkbox so each toggle reaches
 * the adapter's action subject.
 */
package org.lorvalia.android.buddies.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import io.reactivex.Observer
import org.lorvalia.android.R

/** Makes and fills a buddy's row: the name and a box that adds or removes the buddy. */
class BuddyItemRenderer {

    fun create(parent: ViewGroup): View = LayoutInflater.from(parent.context).inflate(R.layout.edit_buddies_item, parent, false)

    fun bind(view: View, item: BuddyItem, actions: Observer<EditBuddiesAction>) {
        // trim drops the space when one part is empty: "Ana" and "" give "Ana".
        view.findViewById<TextView>(R.id.text_buddy_name)!!.text = "${item.user.firstName} ${item.user.lastName}".trim()
        val box = view.findViewById<CheckBox>(R.id.check_buddy)!!
        // Clearing the listener first keeps the setting of isChecked on a recycled row from
        // emitting a toggle.
        box.setOnCheckedChangeListener(null)
        box.isChecked = item.isBuddy
        box.setOnCheckedChangeListener { _, checked ->
            actions.onNext(if (checked) EditBuddiesAction.AddBuddyClicked(item.user) else EditBuddiesAction.RemoveBuddyClicked(item.user))
        }
    }
}
