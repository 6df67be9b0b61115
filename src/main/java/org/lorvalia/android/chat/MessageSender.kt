package org.lorvalia.android.chat

import android.content.Context
import android.net.Uri
import com.calroto.sdk.LayerClient
import com.calroto.sdk.messaging.Conversation
import io.reactivex.Single

/**
 * Sends shared content into a conversation as one chat message: text as a text/plain part, an
 * image with the type and bytes its content provider gives.
 */
class MessageSender(private val context: Context) {

    fun sendText(text: String, conversation: Conversation, client: LayerClient): Single<Unit> = Single.fromCallable {
        conversation.send(client.newMessage(client.newMessagePart(text)))
    }

    /**
     * Fails when the image can't be read.
     */
    fun sendImage(uri: Uri, conversation: Conversation, client: LayerClient): Single<Unit> = Single.fromCallable {
        val resolver = context.contentResolver
        val bytes = resolver.openInputStream(uri)!!.use { it.readBytes() }
        val part = client.newMessagePart(resolver.getType(uri) ?: "image/jpeg", bytes)
        conversation.send(client.newMessage(part))
    }
}
