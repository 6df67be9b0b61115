/*
 * Shows a scrollable list of conversations and serves as the view for ConversationListPresenter.
 * Once its view exists, the fragment injects the presenter and attaches itself, then waits for
 * onClientReady to build an image loader and wire the list with click, swipe and cell handlers.
 * The presenter follows the item counts from observeDataChanges and calls back showLoading,
 * hideLoading or showEmptyState. onDestroyView detaches the presenter and shuts the image loader
 * down, so each view lifetime gets its own loader.
 */
package org.lorvalia.android.chat

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jakewharton.rxbinding2.support.v7.widget.RxRecyclerViewAdapter
import com.calroto.atlas.AtlasConversationsRecyclerView
import com.calroto.atlas.adapters.AtlasConversationsAdapter
import com.calroto.atlas.messagetypes.generic.GenericCellFactory
import com.calroto.atlas.messagetypes.location.LocationCellFactory
import com.calroto.atlas.messagetypes.singlepartimage.SinglePartImageCellFactory
import com.calroto.atlas.messagetypes.text.TextCellFactory
import com.calroto.atlas.messagetypes.threepartimage.ThreePartImageCellFactory
import com.calroto.atlas.util.picasso.requesthandlers.MessagePartRequestHandler
import com.calroto.atlas.util.views.SwipeableItem
import com.calroto.sdk.LayerClient
import com.calroto.sdk.messaging.Conversation
import com.squareup.picasso.Picasso
import io.reactivex.Observable
import javax.inject.Inject
import org.lorvalia.android.App
import org.lorvalia.android.R
import org.lorvalia.android.chat.di.DaggerChatComponent
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.extension.dataChanges
import org.lorvalia.android.common.ui.widget.LoadingView

class ConversationListFragment : Fragment(), ConversationListPresenter.ConversationListView {
    private val conversationList by bindView<AtlasConversationsRecyclerView>(R.id.chat_conversation_list)
    private val loadingView by bindView<LoadingView>(R.id.chat_conversation_list_loading_view)
    @Inject lateinit var presenter: ConversationListPresenter
    private var picasso: Picasso? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.chat_conversation_list_fragment, container, false)
    }

    /**
     * Injection happens here so the presenter is set before attachView runs; activity!! throws if
     * the fragment is not attached to an activity.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        DaggerChatComponent.builder()
                .appComponent((activity!!.application as App).component)
                .build()
                .inject(this)

        presenter.attachView(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the Picasso built in onClientReady; nulling it means a later onClientReady
        // starts without a stale instance.
        presenter.detachView()
        picasso?.shutdown()
        picasso = null
    }

    /**
     * May run more than once, so any earlier Picasso is shut down before a new one replaces it.
     * The MessagePartRequestHandler gives Picasso a way to load message part content through this
     * client, and the same instance is shared by the image and location cell factories below.
     */
    override fun onClientReady(client: LayerClient) {
        this.picasso?.shutdown()
        val picasso = Picasso.Builder(context!!)
                .addRequestHandler(MessagePartRequestHandler(client))
                .build()
        this.picasso = picasso

        conversationList
                .init(client, picasso)
                .setOnConversationClickListener(object : AtlasConversationsAdapter.OnConversationClickListener {
                    override fun onConversationLongClick(adapter: AtlasConversationsAdapter?, conversation: Conversation?): Boolean {
                        return false
                    }

                    // Only the conversation id is passed on to ConversationActivity, and
                    // activity!! throws if the fragment is detached.
                    override fun onConversationClick(adapter: AtlasConversationsAdapter?, conversation: Conversation) {
                        ConversationActivity.start(activity!!, conversation.id)
                    }
                })
                .setOnConversationSwipeListener(ConversationDeleter())
                .addCellFactories(
                        TextCellFactory(),
                        PlainTextMessageFilter(),
                        SinglePartImageCellFactory(client, picasso),
                        ThreePartImageCellFactory(client, picasso),
                        LocationCellFactory(picasso),
                        GenericCellFactory()
                )
    }

    /**
     * Merges two change streams on the same adapter and skips the first value of each, so only
     * later changes are emitted. Each emission maps to the adapter's current item count, for
     * example 3 once three conversations are shown. The adapter must already be set on the list,
     * otherwise adapter!! throws.
     */
    override fun observeDataChanges(): Observable<Int> {
        val adapter = conversationList.adapter!!
        return Observable.merge(
                RxRecyclerViewAdapter.dataChanges(adapter).skipInitialValue(),
                adapter.dataChanges().skipInitialValue()
        ).map { it.itemCount }
    }

    override fun showLoading() {
        loadingView.showLoading()
    }

    override fun hideLoading() {
        loadingView.hide()
    }

    override fun showEmptyState() {
        loadingView.showEmptyView(R.drawable.ic_chat_bubble_outline_white_40dp, getString(R.string.conversation_list_empty_title), getString(R.string.conversation_list_empty_description))
    }

    /**
     * Ignores the swipe direction and deletes the conversation with DeletionMode.ALL_MY_DEVICES.
     */
    internal class ConversationDeleter : SwipeableItem.OnSwipeListener<Conversation>() {
        override fun onSwipe(conversation: Conversation, direction: Int) {
            conversation.delete(LayerClient.DeletionMode.ALL_MY_DEVICES)
        }
    }

}
