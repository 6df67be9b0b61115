package org.lorvalia.android.chat.service

import io.reactivex.Scheduler
import io.reactivex.Single
import org.lorvalia.android.common.Result
import org.lorvalia.android.common.auth.LayerAuthManager
import org.lorvalia.android.common.repository.Repository

/**
 * Number of unread chat messages over all conversations of the signed-in chat user, as the chat
 * client counts them. Callers reload it when a message arrives or a conversation is read; while
 * no chat user is signed in the count is 0.
 */
class UnreadCountRepository(private val layerAuthManager: LayerAuthManager,
                            private val ioScheduler: Scheduler) : Repository<Int>() {

    override fun getData(): Single<Result<Int>> =
            layerAuthManager.observeAuthenticatedClient()
                    .map { client -> client.conversations.sumBy { it.totalUnreadMessageCount ?: 0 } }
                    .toSingle(0)
                    .map<Result<Int>> { Result.Success(it) }
                    .onErrorReturn { Result.Failure(it) }
                    .subscribeOn(ioScheduler)
}
