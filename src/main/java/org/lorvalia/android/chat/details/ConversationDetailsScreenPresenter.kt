/*
 * Presenter for the conversation details screen. On attach, it reads the conversation id from the
 * view and loads the conversation through the RxLayerClient. It turns the participants into list
 * items, leaving out the authenticated user. It then handles the view's action stream: retry
 * reloads, add shows the current participant ids, and leave asks for confirmation before removing
 * the signed-in user. New contacts go both into the conversation and into the in-memory item list,
 * which is shown again.
 */
package org.lorvalia.android.chat.details

import android.net.Uri
import com.calroto.sdk.messaging.Conversation
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.plusAssign
import org.lorvalia.android.BasePresenter
import org.lorvalia.android.common.contacts.model.ContactViewModel
import org.lorvalia.android.common.extension.reportException
import org.lorvalia.android.common.rx.RxLayerClient
import org.lorvalia.android.common.auth.mapNotNull
import timber.log.Timber

class ConversationDetailsScreenPresenter(private val rxLayerClient: RxLayerClient) : BasePresenter<ConversationDetailsScreenPresenter.View>() {

    private lateinit var conversationId: Uri
    private lateinit var conversation: Conversation
    /**
     * conversation and items are set only after a successful load. Until then adding participants
     * and leaving do nothing.
     */
    private lateinit var items: MutableList<ConversationItem>


    override fun attachView(view: View) {
        super.attachView(view)
        // Must be set before loadConversation runs, because the load passes it to getConversation.
        conversationId = view.getConversationId()
        loadConversation()
        disposables += view.actions().subscribe {
            when (it) {
                is ConversationDetailsAction.Retry -> {
                    Timber.d("Retry called")
                    loadConversation()
                }
                is ConversationDetailsAction.AddItemClicked -> {
                    Timber.d("AddItemClicked called")
                    // The check skips the click while no load has succeeded; the picker receives
                    // every participant id, including the current user's.
                    if (::conversation.isInitialized) view.showParticipants(collectParticipantIds(conversation))
                }
                is ConversationDetailsAction.LeaveClicked -> {
                    Timber.d("LeaveClicked called")
                    view.showLeaveConfirmation()
                }
                is ConversationDetailsAction.LeaveConfirmed -> {
                    Timber.d("LeaveConfirmed called")
                    // The participant to remove is matched on the authenticated user's userId.
                    if (::conversation.isInitialized) disposables += rxLayerClient.client().mapNotNull { client ->
                        conversation.participants.find { it.userId == client.authenticatedUser?.userId }
                    }.subscribe { self ->
                        conversation.removeParticipants(self)
                        view.onParticipantRemoved()
                    }
                }
                is ConversationDetailsAction.AddNewUsers -> {
                    Timber.d("RemoveItemConfirmed called")
                    addContacts(it.contacts)
                }
            }
        }
    }

    private fun loadConversation() {
        view.showLoading()

        // After the first observeOn, getConversation and the assignment of conversation run on the
        // main thread. The client is kept in the pair so the success handler can read the
        // authenticated user.
        disposables += rxLayerClient.client().observeOn(AndroidSchedulers.mainThread()).map { Pair(it.getConversation(conversationId), it) }
                .map {
                    conversation = it.first
                    buildItems(conversation) to it.second
                }.observeOn(AndroidSchedulers.mainThread()).subscribe({ (list, layerClient) ->
            items = list.toMutableList()
            // Example: participants A, B and signed-in user C yield items for A and B only.
            items = items.filter { it.userId != layerClient.authenticatedUser?.userId }.toMutableList()
            view.showItems(items)
            view.hideLoading()
        }, {
            reportException(it)
            view.showError(it)
        })

    }

    private fun buildItems(conversation: Conversation): List<ConversationItem> {
        return conversation.participants.map {
            // The display name is first and last name joined by a space, and a missing avatar URL
            // becomes an empty string.
            ConversationItem(it.userId, "${it.firstName} ${it.lastName}", it.avatarImageUrl
                    ?: "")
        }
    }

    private fun collectParticipantIds(conversation: Conversation): List<String> {
        return conversation.participants.map { it.userId }
    }

    private fun addContacts(contacts: List<ContactViewModel>) {
        contacts.forEach {
            // Each contact is added by id, one call per contact, and its item, named by first name
            // only, is appended after the existing items.
            conversation.addParticipantsByIds(it.user.id)
            items.add(ConversationItem(it.user.id, it.user.firstName, it.user.avatarUrl))
        }
        view.showItems(items)
    }

    interface View : BasePresenter.BaseView {
        fun onParticipantRemoved()
        fun showLeaveConfirmation()
        fun hideLoading()
        fun showItems(items: List<ConversationItem>)
        fun actions(): Observable<ConversationDetailsAction>
        fun showError(it: Throwable)
        fun showParticipants(channelIds: List<String>)
        fun showLoading()
        fun getConversationId(): Uri
    }
}
