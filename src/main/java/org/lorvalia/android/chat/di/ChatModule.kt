package org.lorvalia.android.chat.di

import android.content.Context
import android.os.Bundle
import com.calroto.atlas.util.Util
import com.calroto.sdk.services.LayerFcmService
import com.google.firebase.messaging.RemoteMessage

/**
 * Objects of the chat screens that no other component provides.
 */
class ChatModule {

    fun provideAtlasUtil(): Util = Util()

    /**
     * Hands the chat SDK an empty chat push, as a new message's push would, so that its clients
     * sync now rather than wait for the next push.
     */
    fun provideFcmSimulator(context: Context): () -> Unit = {
        LayerFcmService.handleMessageReceived(RemoteMessage(Bundle().apply { putString("layer", "{}") }), context)
    }
}
