/*
 * Inflates and binds the participant rows for ConversationDetailsAdapter, using an anonymous
 * holder that keeps no view references.
 */
package org.lorvalia.android.chat.details.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import org.lorvalia.android.chat.R
import org.lorvalia.android.chat.details.ConversationItem

/**
 * A participant row: photo and name.
 */
class ConversationDetailsAdapterDelegate {

    fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.conversation_details_item, parent, false)) {}

    fun bindViewHolder(holder: RecyclerView.ViewHolder, item: ConversationItem) {
        // The views are looked up on each bind because the holder caches nothing; the !! fails at
        // once if the layout lacks these ids.
        holder.itemView.findViewById<TextView>(R.id.conversation_details_item_name)!!.text = item.name
        val avatar = holder.itemView.findViewById<ImageView>(R.id.conversation_details_item_avatar)!!
        // Glide shows the flat avatar placeholder while loading and crops the photo to a circle.
        Glide.with(avatar).load(item.avatarUrl)
                .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.person_flat_avatar))
                .into(avatar)
    }
}
