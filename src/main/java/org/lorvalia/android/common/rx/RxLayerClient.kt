package org.lorvalia.android.common.rx

import com.calroto.sdk.LayerClient
import com.calroto.sdk.exceptions.LayerConversationException
import com.calroto.sdk.messaging.Conversation
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Single
import org.lorvalia.android.common.auth.LayerAuthManager

/**
 * The chat client for the newer screens, signed in through [LayerAuthManager].
 */
class RxLayerClient(private val layerAuthManager: LayerAuthManager) {

    /**
     * Emits the signed-in client once, on the main thread, or completes empty while the user can't
     * use the chat.
     */
    fun client(): Observable<LayerClient> = layerAuthManager.observeAuthenticatedClient().toObservable()
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * The conversation of these users; one that exists already is reused.
     */
    fun createConversation(userIds: List<String>): Single<Conversation> = client().firstOrError().map { client ->
        try {
            client.newConversationWithUserIds(*userIds.toTypedArray())
        } catch (e: LayerConversationException) {
            e.conversation
        }
    }
}
