/*
 * Pairs a conversation with its selection flag for the sharing list, with equality based on the
 * conversation id.
 */
package org.lorvalia.android.chat.sharing.list.model

import com.calroto.sdk.messaging.Conversation
import java.io.Serializable

data class SharingConversationViewModel(
        val conversation: Conversation,
        val isSelected: Boolean,

): Serializable{
    /**
     * Selection is ignored, so two models for the same conversation id are equal and share a
     * hashCode.
     */
    override fun equals(other: Any?): Boolean {

        if (other is SharingConversationViewModel){
            return other.conversation.id == conversation.id
        }
        return super.equals(other)
    }

    override fun hashCode(): Int {
        return conversation.id.hashCode()
    }
}
