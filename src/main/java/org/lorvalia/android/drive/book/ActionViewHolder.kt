/*
 * A RecyclerView row that shows a message and one button whose clicks run a callback.
 */
package org.lorvalia.android.drive.book

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.TextView
import org.lorvalia.android.R
import org.lorvalia.android.common.extension.bindView

class ActionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val txtMessage: TextView by bindView(R.id.action_view_holder_message)
    private val btnAction: Button by bindView(R.id.action_view_holder_button)

    /**
     * Each call replaces the earlier listener, so a recycled row runs only its latest action.
     */
    fun bind(message: String, action: () -> Unit) {
        txtMessage.text = message
        btnAction.setOnClickListener { action.invoke() }
    }
}
