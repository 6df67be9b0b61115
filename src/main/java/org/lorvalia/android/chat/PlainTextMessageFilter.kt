package org.lorvalia.android.chat

import android.content.Context
import com.calroto.atlas.messagetypes.AtlasCellFactory
import com.calroto.sdk.messaging.Message

/**
 * Shows messages in other text formats than text/plain (text/html, text/markdown ...) as their
 * plain text, so they don't fall through to the generic cell.
 */
class PlainTextMessageFilter : AtlasCellFactory() {

    override fun isBindable(message: Message): Boolean = textPart(message) != null

    override fun getPreviewText(context: Context, message: Message): String = String(textPart(message)!!.data, Charsets.UTF_8)

    private fun textPart(message: Message) = message.messageParts.firstOrNull { it.mimeType.startsWith("text/") }
}
