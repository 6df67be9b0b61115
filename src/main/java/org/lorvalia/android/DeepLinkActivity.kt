package org.lorvalia.android

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import org.lorvalia.android.chat.ConversationActivity
import org.lorvalia.android.notifications.service.NotificationPoster

/**
 * Receives the app's links (carpool://carpool.example/...) and hands them to the dispatcher,
 * which opens the screen the link names.
 */
class DeepLinkActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DeepLinkDispatcher(AppDeepLinkParser()).dispatch(this)
        intent.getStringExtra(NotificationPoster.EXTRA_CONVERSATION_ID)?.let { ConversationActivity.start(this, Uri.parse(it)) }
        finish()
    }
}
