package org.lorvalia.android.chat.sharing.chat

import android.content.Context
import com.calroto.sdk.LayerClient
import com.calroto.sdk.messaging.Conversation
import com.google.gson.Gson
import org.lorvalia.android.chat.sharing.chat.model.ShareTripModel

/**
 * Shares a ride into a conversation: one message whose part is the ride as JSON, under
 * [MIME_TYPE], so that the conversation's members can open it.
 */
class SharingChatLauncher(private val conversation: Conversation,
                          private val context: Context,
                          private val client: LayerClient) {

    fun launch(tripId: String) {
        val json = Gson().toJson(ShareTripModel(tripId)).toByteArray()
        conversation.send(client.newMessage(client.newMessagePart(MIME_TYPE, json)))
    }

    companion object {
        const val MIME_TYPE = "application/x-share-trip+json"
    }
}
