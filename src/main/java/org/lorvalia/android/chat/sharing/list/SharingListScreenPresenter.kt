/*
 * Drives a screen for picking share recipients, from paged users and from existing chat
 * conversations, and then sending the share. attachView subscribes to the view's action stream,
 * loads conversations once the chat client is available, and starts the user repository loading;
 * detachView stops paging. Selected users live in the repository's items, selected conversations
 * in a set, and together they decide whether the share button is enabled. Sharing creates one
 * conversation per selected user not already covered, merges these with the chosen conversations,
 * opens each result and then picks a final destination.
 */
package org.lorvalia.android.chat.sharing.list

import android.net.Uri
import com.calroto.sdk.LayerClient
import com.calroto.sdk.messaging.Conversation
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.plusAssign
import org.lorvalia.android.BasePresenter
import org.lorvalia.android.analytics.EventTracker
import org.lorvalia.android.chat.sharing.list.model.Action
import org.lorvalia.android.chat.sharing.list.model.SharingConversationViewModel
import org.lorvalia.android.chat.sharing.list.model.SharingViewModel
import org.lorvalia.android.common.extension.reportException
import org.lorvalia.android.common.rx.RxLayerClient
import org.lorvalia.android.paging.PagedListPresenter
import org.lorvalia.android.paging.updateItem
import timber.log.Timber

class SharingListScreenPresenter(private val repository: SharingRepository,
                                 private val rxLayerClient: RxLayerClient,
                                 private val eventTracker: EventTracker
) : BasePresenter<SharingListScreenPresenter.View>() {

    /**
     * Screen contract: besides rendering lists and progress, it supplies the action stream and the
     * navigation targets used after sharing.
     */
    interface View : BasePresenter.BaseView, PagedListPresenter.PagedListView<SharingViewModel> {
        fun actions(): Observable<Action>
        fun openConversation(uri: Uri)
        fun openUserChat(userId: String)
        fun showErrorAndFinish(t: Throwable)
        fun showConversations(items: List<SharingConversationViewModel>)
        fun showConversationsLoading()
        fun showConversationsEmpty()
        fun setLayerClient(layerClient: LayerClient)
        fun openConversation(conversation: Conversation, layerClient: LayerClient)
        fun enableShareButton()
        fun disableShareButton()
        fun showSharingProgress()
        fun openGroupChat()
    }

    /**
     * Pages repository items into the view unchanged, since the mapper returns each item as is.
     */
    private val pagedPresenter = PagedListPresenter(repository, { it })
    /**
     * Conversations the user has ticked; read by updateShareState and when the share is sent.
     */
    private val selectedConversations = mutableSetOf<Conversation>()
    /**
     * Conversation rows shown on screen; rebuilt whenever the chat client becomes ready.
     */
    private var conversations = mutableListOf<SharingConversationViewModel>()

    override fun attachView(view: View) {
        super.attachView(view)
        // Every view action is handled in this subscription; action types not matched below fall
        // into the empty else branch.
        disposables += view.actions()
            .subscribe { action ->
                when (action) {
                    is Action.SharingUserSelectionChanged -> {
                        Timber.d("SharingUserSelectionChanged called")
                        val selected = action.isSelected
                        if (selected) {
                            eventTracker.sharingEvents().recipientSelected()
                        }
                        // User selection is stored by replacing the repository item, so later
                        // reads of repository.items() see the new flag.
                        repository.updateItem(SharingViewModel(user = action.user, isSelected = selected))
                        updateShareState()
                    }
                    is Action.SharingConversationSelectionChanged -> {
                        Timber.d("SharingConversationSelectionChanged called")
                        val selected = action.isSelected
                        if (selected) {
                            eventTracker.sharingEvents().recipientSelected()
                            selectedConversations.add(action.conversation)
                        } else {
                            selectedConversations.remove(action.conversation)
                        }
                        updateConversation(SharingConversationViewModel(conversation = action.conversation, isSelected = selected))
                        updateShareState()
                    }
                    Action.ShareClicked -> {
                        Timber.d("ShareClicked called")
                        view.showSharingProgress()
                        eventTracker.sharingEvents().shareClicked()
                        // Collects the ids of every selected user as a mutable list, so ids
                        // already covered can be dropped below.
                        val toUserIds = repository.items().filter { it.isSelected }.map { it.user.id }.toMutableList()
                        // users already covered by a selected one-to-one conversation get no new chat
                        val existingConversationUserIds =
                            selectedConversations.filter { it.participants.size == 2 }.flatMap { it.participants }.distinct()
                        // remove drops one matching id per participant; for example, users A and B
                        // selected plus a chat between the current user and B leaves only A.
                        existingConversationUserIds.forEach {
                            toUserIds.remove(it.userId)
                        }
                        // Sharing waits for the chat client; if it cannot be obtained, the screen
                        // shows the error and closes.
                        disposables += rxLayerClient.client()
                            .subscribe({ client ->
                                           sendShare(client, toUserIds, selectedConversations.toList())
                                       }, { t ->
                                view.showErrorAndFinish(t)
                                       })
                    }
                    else -> {}
                }

            }
        // Loading is shown on subscription. On failure the list is shown empty and the error is
        // reported; otherwise rows are built on the main thread.
        disposables += rxLayerClient.client()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { view.showConversationsLoading() }
            .subscribe({ client ->
                           onLayerClientReady(client)
                       }, { t ->
                view.showConversationsEmpty()
                           reportException(t)
                       })

        pagedPresenter.attach(view)
        repository.load()
    }

    override fun detachView() {
        super.detachView()
        pagedPresenter.detach()
    }

    private fun onLayerClientReady(client: LayerClient) {

        // Hands the client to the view before any conversation rows are shown.
        view.setLayerClient(client)

        if (!client.conversations.isEmpty()) {
            // Only conversations with more than one participant become rows, and all of them start
            // unselected.
            conversations = client.conversations.filter { it.participants.size > 1 }
                .map { conversation -> SharingConversationViewModel(conversation, false) }
                .toMutableList()
            updateConversation()
        } else {
            view.showConversationsEmpty()
        }
    }

    /**
     * With an argument, it swaps in the row that indexOf finds equal to it and leaves the list
     * untouched when none matches; either way the whole list is re-sent to the view.
     */
    private fun updateConversation(conversation: SharingConversationViewModel? = null) {
        if (conversation != null) {
            val i = conversations.indexOf(conversation)
            if (i != -1) {
                conversations[i] = conversation
            }
        }

        view.showConversations(conversations)
    }

    private fun updateShareState() {
        // The button is disabled only when neither a repository user nor a conversation is
        // selected.
        val noneSharingUserSelected = repository.items().none { it.isSelected }
        if (noneSharingUserSelected && selectedConversations.isEmpty()) {
            view.disableShareButton()
        } else {
            view.enableShareButton()
        }
    }

    private fun sendShare(
        layerClient: LayerClient,
        toUserIds: MutableList<String>,
        convTosend: List<Conversation>
    ) {
        val userIds: Observable<String> = Observable.fromIterable(toUserIds)
        // Each new conversation pairs one user id with the current user. These are merged with the
        // chosen conversations, and each emitted conversation is opened in onNext.
        disposables += Observable.merge(
            userIds
                .flatMap { rxLayerClient.createConversation(arrayListOf(it, layerClient.authenticatedUser!!.userId)).toObservable() },
            Observable.fromIterable(convTosend)
        )
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete {
                // Runs after all emissions. One target in total, for example one user and no
                // conversations, opens that user's chat; otherwise, zero targets included, the
                // group chat opens.
                if (toUserIds.size + convTosend.size == 1) {
                    if (toUserIds.isNotEmpty()) {
                        view.openUserChat(toUserIds[0])
                    } else if (convTosend.isNotEmpty()) {
                        val conversationId = convTosend[0].id
                        view.openConversation(conversationId)
                    }
                } else {
                    view.openGroupChat()
                }
            }
            .subscribe({ conversation ->
                           view.openConversation(conversation, layerClient)
                       }, { t ->
                t.printStackTrace()
                // Any failure, including creating a conversation, ends the screen with the error.
                view.showErrorAndFinish(t)
                       })
    }
}
