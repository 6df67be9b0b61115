package org.lorvalia.android.chat.sharing.chat

import android.content.Context
import com.calroto.sdk.LayerClient
import com.calroto.sdk.messaging.Conversation
import com.google.gson.Gson
import org.lorvalia.android.chat.sharing.chat.model.ShareDriverTripInteractionModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Tells a conversation, in which a ride was shared, what a member did with it: a passenger asked
 * to be picked up, or a driver offered the ride. One message whose part is
 * [ShareDriverTripInteractionModel] as JSON, under [MIME_TYPE]; the time in ISO 8601 (UTC).
 */
class SharingMessageSender(private val conversation: Conversation,
                           private val context: Context,
                           private val client: LayerClient) {

    fun sendPickupInfo(username: String, time: Date) = send(TYPE_PICKUP, username, time)

    fun sendDriverInfo(username: String, time: Date) = send(TYPE_DRIVER, username, time)

    private fun send(type: String, username: String, time: Date) {
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        val json = Gson().toJson(ShareDriverTripInteractionModel(type, username, format.format(time))).toByteArray()
        conversation.send(client.newMessage(client.newMessagePart(MIME_TYPE, json)))
    }

    companion object {
        const val MIME_TYPE = "application/x-share-trip-interaction+json"
        const val TYPE_PICKUP = "pickup"
        const val TYPE_DRIVER = "driver"
    }
}
