package org.lorvalia.android.profile.warning.ui

import android.content.Context
import android.support.v7.widget.AppCompatTextView
import org.lorvalia.android.warning.WarningItem

/** One warning line, naming the carpooler it is about. */
class UserWarningItemView(context: Context) : AppCompatTextView(context) {

    fun bind(item: WarningItem.BoundWarningItem, name: String) {
        text = context.getString(item.textRes, name)
    }
}
