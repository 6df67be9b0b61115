/*
 * Shows a list of conversations and lets the user send the image or text from the launching
 * intent's extras to one of them. It acts as the passive view for ShareViaWunderPresenter. The
 * presenter calls showContacts to fill the list. The activity feeds back list-size changes,
 * conversation taps and send clicks as observables. The Picasso instance built for the list is
 * owned here and is shut down on destroy or when the list is set up again.
 */
package org.lorvalia.android.chat

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import com.jakewharton.rxbinding2.internal.AnyToUnit
import com.jakewharton.rxbinding2.support.v7.widget.RxRecyclerViewAdapter
import com.jakewharton.rxbinding2.view.RxView
import com.calroto.atlas.AtlasConversationsRecyclerView
import com.calroto.atlas.adapters.AtlasConversationsAdapter
import com.calroto.atlas.util.picasso.requesthandlers.MessagePartRequestHandler
import com.calroto.sdk.LayerClient
import com.calroto.sdk.messaging.Conversation
import com.squareup.picasso.Picasso
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import org.lorvalia.android.App
import org.lorvalia.android.R
import org.lorvalia.android.StartupRouter
import org.lorvalia.android.chat.di.DaggerChatComponent
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.extension.onLaidOut
import org.lorvalia.android.common.ui.widget.LoadingView

class ShareViaWunderActivity : AppCompatActivity(), ShareViaWunderPresenter.View {

    @Inject lateinit var presenter: ShareViaWunderPresenter
    @Inject lateinit var delegator: StartupRouter

    private val toolbar: Toolbar by bindView(R.id.share_via_wunder_toolbar)
    private val contacts: AtlasConversationsRecyclerView by bindView(R.id.share_via_wunder_contacts_list)
    private val loadingView: LoadingView by bindView(R.id.share_via_wunder_loading_view)
    private val selectedText: TextView by bindView(R.id.share_via_wunder_selected_name)
    private val sendButton: View by bindView(R.id.share_via_wunder_fab)
    /**
     * Turns the list's click-listener callback into an observable. A PublishSubject delivers only
     * to current subscribers, so taps made before the presenter subscribes are lost.
     */
    private val itemClicks: PublishSubject<Conversation> = PublishSubject.create()
    /**
     * Null until showContacts runs, and null again after onDestroy.
     */
    private var picasso: Picasso? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.share_via_wunder_activity)
        setSupportActionBar(toolbar)
        setTitle(R.string.share_via_wunder_screen_title)

        // Injection must come before the code below reads delegator and presenter, which are
        // lateinit and would throw if read first.
        DaggerChatComponent.builder()
            .appComponent((application as App).component)
            .build()
            .inject(this)

        // When route returns true, the screen closes at once and the presenter is never attached,
        // so no share flow starts.
        if (delegator.route(this))
            finish()
        else
            presenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
        picasso?.shutdown()
        picasso = null
    }

    override fun openConversation(conversation: Conversation) {
        ConversationActivity.start(this, conversation.id)
        finish()
    }

    /**
     * Null when the intent has no stream extra; the presenter then falls back to the text extra.
     */
    override fun getSharedImageUri(): Uri? = intent.getParcelableExtra(Intent.EXTRA_STREAM)

    override fun getSharedText(): String? = intent.getStringExtra(Intent.EXTRA_TEXT)

    override fun observeDataChanges(): Observable<Int> {
        // skipInitialValue drops the value emitted on subscribe, so only real adapter changes
        // report a count. The presenter calls showContacts before this; if the adapter is still
        // unset, the !! throws.
        return RxRecyclerViewAdapter.dataChanges(contacts.adapter!!).skipInitialValue()
            .map { contacts.adapter!!.itemCount }
    }

    override fun observeItemClicks(): Observable<Conversation> = itemClicks

    override fun observeSendClicks(): Observable<Unit> {
        return RxView.clicks(sendButton).map(AnyToUnit)
    }

    override fun showLoading() = loadingView.showLoading()

    override fun hideLoading() = loadingView.hide()

    override fun showEmptyState() {
        loadingView.showEmptyView(R.drawable.ic_chat_bubble_outline_white_40dp,
            title = getString(R.string.conversation_list_empty_title),
            descriptionText = getString(R.string.conversation_list_empty_description))
    }

    override fun showRecipientName(name: String) {
        // The label text changes on every selection. The entrance animations below run only while
        // the views are still hidden, so they play on the first selection only.
        selectedText.text = getString(R.string.send_to_name, name)
        if (selectedText.visibility != View.VISIBLE) {
            // The view is made visible when the layout observable is subscribed. The slide waits
            // for layout because height is 0 until the view is measured. It starts one full height
            // down and rises to 0 over 200 ms.
            selectedText.onLaidOut()
                .doOnSubscribe { selectedText.visibility = View.VISIBLE }
                .subscribe {
                    selectedText.translationY = selectedText.height.toFloat()
                    selectedText.animate()
                        .setDuration(200)
                        .setInterpolator(DecelerateInterpolator())
                        .translationY(0f)
                        .start()
                }
        }

        if (sendButton.visibility != View.VISIBLE) {
            sendButton.onLaidOut()
                .doOnSubscribe { sendButton.visibility = View.VISIBLE }
                .subscribe {
                    sendButton.scaleX = 0f
                    sendButton.scaleY = 0f
                    sendButton.animate()
                        .setDuration(200)
                        .scaleX(1f)
                        .scaleY(1f)
                        .start()
                }
        }
    }

    override fun showContacts(client: LayerClient) {
        // Any earlier instance is shut down first, so setting up again with a new client doesn't
        // leave the old one running.
        picasso?.shutdown()
        val picasso = Picasso.Builder(this)
            .addRequestHandler(MessagePartRequestHandler(client))
            .build()
        this.picasso = picasso

        // Each tap is pushed into itemClicks for the presenter. Long presses return false and are
        // left unconsumed.
        contacts.init(client, picasso).setOnConversationClickListener(object : AtlasConversationsAdapter.OnConversationClickListener {
            override fun onConversationClick(adapter: AtlasConversationsAdapter, conversation: Conversation) {
                itemClicks.onNext(conversation)
            }

            override fun onConversationLongClick(adapter: AtlasConversationsAdapter?, conversation: Conversation?) = false
        })
    }
}
