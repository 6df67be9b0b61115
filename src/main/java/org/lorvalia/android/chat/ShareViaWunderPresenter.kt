/*
 * Drives the share screen as one reactive chain started in attachView. Once an authenticated
 * client arrives, the chain fills the list, then uses the first count or sync event to choose
 * between hiding the loader and showing the empty state. It then follows the latest tapped
 * conversation, send click and send, and opens the conversation when the send emits. Errors are
 * reported and end the chain.
 */
package org.lorvalia.android.chat

import android.net.Uri
import com.calroto.atlas.util.Util
import com.calroto.sdk.LayerClient
import com.calroto.sdk.messaging.Conversation
import io.reactivex.Observable
import io.reactivex.Scheduler
import org.lorvalia.android.BasePresenter
import org.lorvalia.android.common.auth.LayerAuthManager
import org.lorvalia.android.common.extension.layerSyncEvents
import org.lorvalia.android.common.extension.reportException

class ShareViaWunderPresenter(
    private val rxLayerClient: LayerAuthManager,
    private val interactor: MessageSender,
    private val formatter: Util,
    private val mainScheduler: Scheduler
) : BasePresenter<ShareViaWunderPresenter.View>() {

    override fun attachView(view: ShareViaWunderPresenter.View) {
        super.attachView(view)

        // The client source is used as single-valued, and mainScheduler keeps every view call
        // below on that scheduler.
        disposables.add(rxLayerClient.observeAuthenticatedClient()
            .observeOn(mainScheduler)
            .doOnSubscribe { view.showLoading() }
            .doOnSuccess { client -> view.showContacts(client) }
            .flatMapObservable { client ->
                observeItemCount(client).doOnNext { setEmptyState(it) }.map { client }
            }
            .switchMap { client ->
                view.observeItemClicks()
                    .doOnNext { conversation -> view.showRecipientName(getConversationTitle(client, conversation)) }
                    .map { conversation -> conversation to client }
            }
            .switchMap { pair ->
                view.observeSendClicks()
                    .map { pair }
            }
            .switchMap { (conversation, client) ->
                buildSendObservable(client, conversation)
                    .map { conversation }
            }
            .subscribe({ conversation ->
                view.openConversation(conversation)
            }, { reportException(it) }))
    }

    private fun setEmptyState(size: Int) {
        if (size > 0) view.hideLoading()
        else view.showEmptyState()
    }

    /**
     * The first of a data change (the adapter's count) or a sync event (0) wins. For example, 3
     * items hides the loader.
     */
    private fun observeItemCount(client: LayerClient): Observable<Int> = view.observeDataChanges()
        .mergeWith(client.layerSyncEvents().map { 0 })
        .take(1)

    private fun getConversationTitle(client: LayerClient, conversation: Conversation): String {
        return formatter.getConversationTitle(client, conversation)
    }

    // Sends the shared image if there is one, otherwise the shared text.
    private fun buildSendObservable(client: LayerClient, conversation: Conversation): Observable<Unit> {
        val uri = view.getSharedImageUri()
        if (uri != null) return interactor.sendImage(uri, conversation, client).toObservable()
        val text = view.getSharedText()
        // With neither extra the stream completes empty, so nothing is opened.
        return if (text != null) interactor.sendText(text, conversation, client).toObservable()
        else Observable.empty<Unit>()
    }

    interface View : BasePresenter.View {
        fun observeDataChanges(): Observable<Int>

        fun observeItemClicks(): Observable<Conversation>

        fun observeSendClicks(): Observable<Unit>

        fun showLoading()

        fun showContacts(client: LayerClient)

        fun showRecipientName(name: String)

        fun openConversation(conversation: Conversation)

        fun getSharedImageUri(): Uri?

        fun getSharedText(): String?

        fun showEmptyState()

        fun hideLoading()
    }
}
