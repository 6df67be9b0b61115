package org.lorvalia.android.chat.di

import org.lorvalia.android.chat.ConversationActivity
import org.lorvalia.android.chat.ConversationListFragment
import org.lorvalia.android.chat.ShareViaWunderActivity

/**
 * Injects the chat screens: the conversation list, a conversation and the share screen.
 */
interface ChatComponent {
    fun inject(fragment: ConversationListFragment)

    fun inject(activity: ConversationActivity)

    fun inject(activity: ShareViaWunderActivity)
}
