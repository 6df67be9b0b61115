package org.lorvalia.android.chat

import android.net.Uri
import com.calroto.sdk.LayerClient
import com.calroto.sdk.exceptions.LayerConversationException
import com.calroto.sdk.messaging.Conversation
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import org.lorvalia.android.BasePresenter
import org.lorvalia.android.chat.service.UnreadCountRepository
import org.lorvalia.android.common.Optional
import org.lorvalia.android.common.auth.LayerAuthManager
import org.lorvalia.android.common.extension.reportException
import org.lorvalia.android.common.getOrThrow
import org.lorvalia.android.common.isSome
import org.lorvalia.android.common.toOptional

class ConversationPresenter(
    private val rxLayerClient: LayerAuthManager,
    private val syncFunction: () -> Unit,
    private val mainScheduler: Scheduler,
    private val messageCountRepository: UnreadCountRepository
) : BasePresenter<ConversationPresenter.ConversationView>() {

    override fun attachView(view: ConversationView) {
        super.attachView(view)

        // For each authenticated client: sync, then open the conversation by URI, falling back to
        // one with the participant IDs only when the URI yields nothing. An error ends the whole
        // stream.
        disposables.addAll(
            rxLayerClient
                .observeAuthenticatedClient()
                .toObservable()
                .observeOn(mainScheduler)
                .doOnNext { syncFunction() }
                .doOnNext { syncConversations(it) }
                .flatMapMaybe { client ->
                    observeConversation(view, client)
                        .switchIfEmpty(observeParticipantConversation(view, client))
                        .doOnSuccess { showParticipant(it, client) }
                }
                .observeOn(mainScheduler)
                .subscribe(ConversationConsumer(view), ErrorLogger))
    }

    private fun syncConversations(client: LayerClient) {
        view.bindClient(client)
        // One more sync-request subscription is added each time the client emits. It lives as long
        // as disposables.
        disposables.addAll(
            view.observeSyncRequests().subscribe { messageCountRepository.load() }
        )
    }

    private fun observeConversation(view: ConversationView, client: LayerClient): Maybe<Conversation> {
        // Filtering the Single turns it into a Maybe. A missing URI or an unknown conversation
        // completes empty, which triggers the participant fallback.
        return view.observeConversationId()
            .filter(UriPresentFilter)
            .map(UnwrapUri)
            .map(LoadConversation(client))
            .filter(ConversationLoadFilter)
            .map(UnwrapLoadedConversation)
    }

    private fun observeParticipantConversation(view: ConversationView, client: LayerClient): Maybe<Conversation> {
        return view
            .observeParticipantIds()
            .filter(StringPresentFilter)
            .map(UnwrapString)
            .map(CreateConversation(client))
            .filter(ParticipantConversationFilter)
            .map(UnwrapConversation)
            .onErrorResumeNext { t: Throwable -> conversationFromError(t).toMaybe() }

    }

    private fun showParticipant(conversation: Conversation, client: LayerClient) {
        // Conversations with more than two participants are not shown as one-to-one. Otherwise at
        // least one participant must have an ID other than the signed-in user's, or first throws.
        if (conversation.participants.size > 2) {
            view.showGroupNotSupported()
        } else {
            // The participant that is not the signed-in user
            conversation.participants
                .first { it.id != client.authenticatedUser?.id }
                .let { participant ->
                    participant.displayName?.let(view::showTitle)
                    participant.avatarImageUrl?.let(view::showAvatar)
                    // Each call adds another profile-click subscription, held in disposables until
                    // they are disposed.
                    disposables.addAll(
                        view.observeProfileClicks().subscribe{
                            view.openParticipantProfile(participant.userId)
                        }
                    )
                }
        }
    }

    /**
     * LayerConversationException carries a conversation, and that conversation is used instead of
     * failing. Any other error is passed on and ends up in ErrorLogger.
     */
    private fun conversationFromError(error: Throwable): Single<Conversation> {
        return when (error) {
            is LayerConversationException -> Single.just<Conversation>(error.conversation)
            else -> Single.error(error)
        }
    }

    /**
     * The filter runs before UnwrapUri, so getOrThrow only ever sees a present value.
     */
    private object UriPresentFilter : Predicate<Optional<Uri>> {
        override fun test(optional: Optional<Uri>): Boolean = optional.isSome
    }

    private object UnwrapUri : Function<Optional<Uri>, Uri> {
        override fun apply(optional: Optional<Uri>): Uri = optional.getOrThrow()
    }

    private class LoadConversation(
        private val client: LayerClient
    ) : Function<Uri, Optional<Conversation>> {
        override fun apply(uri: Uri): Optional<Conversation> {
            // A conversation the client does not know about maps to an empty Optional and is
            // filtered out downstream.
            return client.getConversation(uri).toOptional()
        }
    }

    private object ConversationLoadFilter : Predicate<Optional<Conversation>> {
        override fun test(optional: Optional<Conversation>): Boolean = optional.isSome
    }

    private object UnwrapLoadedConversation : Function<Optional<Conversation>, Conversation> {
        override fun apply(optional: Optional<Conversation>): Conversation = optional.getOrThrow()
    }

    private object StringPresentFilter : Predicate<Optional<String>> {
        override fun test(optional: Optional<String>): Boolean = optional.isSome
    }

    private object UnwrapString : Function<Optional<String>, String> {
        override fun apply(optional: Optional<String>) = optional.getOrThrow()
    }

    private class CreateConversation(private val client: LayerClient) : Function<String, Optional<Conversation>> {
        override fun apply(userIds: String): Optional<Conversation> =
            client.newConversationWithUserIds(userIds).toOptional()
    }

    private object ParticipantConversationFilter : Predicate<Optional<Conversation>> {
        override fun test(optional: Optional<Conversation>): Boolean = optional.isSome
    }

    private object UnwrapConversation : Function<Optional<Conversation>, Conversation> {
        override fun apply(optional: Optional<Conversation>): Conversation = optional.getOrThrow()
    }

    /**
     * Reports the error that ended the stream; no later client emissions are handled.
     */
    private object ErrorLogger : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            reportException(e)
        }
    }

    private class ConversationConsumer(private val view: ConversationView) : Consumer<Conversation> {
        override fun accept(conversation: Conversation) {
            view.showConversation(conversation)
        }
    }

    interface ConversationView : BasePresenter.View {
        fun bindClient(client: LayerClient)
        fun observeConversationId(): Single<Optional<Uri>>
        fun observeParticipantIds(): Single<Optional<String>>
        fun observeSyncRequests(): Observable<Unit>
        fun observeProfileClicks(): Observable<Unit>
        fun showConversation(conversation: Conversation)
        fun showTitle(title: String)
        fun showAvatar(url: String)
        fun showGroupNotSupported()
        fun openParticipantProfile(userId: String)
    }
}
