/*
 * Acts as the presenter's view: onCreate lays out the screen, injects the presenter and attaches
 * to it. From then on the presenter supplies the chat client through bindClient and fills the
 * screen through the show methods. In return the activity gives the presenter the ids from its
 * intent, a stream of list changes and the avatar clicks. The Picasso made in bindClient is shut
 * down with the activity, and the presenter is detached there too.
 */
package org.lorvalia.android.chat

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.calroto.atlas.AtlasMessageComposer
import com.calroto.atlas.AtlasMessagesRecyclerView
import com.calroto.atlas.messagetypes.generic.GenericCellFactory
import com.calroto.atlas.messagetypes.location.LocationCellFactory
import com.calroto.atlas.messagetypes.singlepartimage.SinglePartImageCellFactory
import com.calroto.atlas.messagetypes.text.TextCellFactory
import com.calroto.atlas.messagetypes.threepartimage.ThreePartImageCellFactory
import com.calroto.atlas.util.picasso.requesthandlers.MessagePartRequestHandler
import com.calroto.sdk.LayerClient
import com.calroto.sdk.messaging.Conversation
import com.jakewharton.rxbinding2.internal.AnyToUnit
import com.jakewharton.rxbinding2.support.v7.widget.RxRecyclerViewAdapter
import com.jakewharton.rxbinding2.view.RxView
import com.squareup.picasso.Picasso
import io.reactivex.Observable
import io.reactivex.Single
import javax.inject.Inject
import org.lorvalia.android.App
import org.lorvalia.android.R
import org.lorvalia.android.chat.di.DaggerChatComponent
import org.lorvalia.android.common.Optional
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.extension.transitionBack
import org.lorvalia.android.common.extension.transitionForward
import org.lorvalia.android.common.toOptional
import org.lorvalia.android.profile.ProfileScreenActivity

/**
 * One conversation: its messages, a composer to send one, and the other side's name and photo in
 * the toolbar. Opened by the conversation's id, or by the other user's id, which opens (or makes)
 * the conversation with that user.
 */
class ConversationActivity : AppCompatActivity(), ConversationPresenter.ConversationView {
    companion object {
        /**
         * Only one of the two extras is set by the start overloads; the other reads as empty.
         */
        private const val EXTRA_CONVERSATION_ID = "ConversationActivity::CONVERSATION_ID"
        private const val EXTRA_USER_ID = "ConversationActivity::USER_ID"

        /**
         * The conversation id travels as a parcelable Uri.
         */
        fun start(context: Context, conversationId: Uri) {
            start(context, Intent(context, ConversationActivity::class.java).putExtra(EXTRA_CONVERSATION_ID, conversationId))
        }

        /**
         * transition false skips the forward animation.
         */
        fun start(context: Context, userId: String, transition: Boolean = true) {
            start(context, Intent(context, ConversationActivity::class.java).putExtra(EXTRA_USER_ID, userId), transition)
        }

        fun launch(context: Context, userId: String) = start(context, userId)

        // Without the transition where the caller closes itself at once.
        private fun start(context: Context, intent: Intent, transition: Boolean = true) {
            context.startActivity(intent)
            // The animation needs an Activity; from any other context the screen just starts.
            if (transition) (context as? Activity)?.transitionForward()
        }
    }

    /**
     * These delegates are first read after setContentView in onCreate.
     */
    private val toolbar by bindView<Toolbar>(R.id.conversation_toolbar)
    private val titleView by bindView<TextView>(R.id.conversation_title)
    private val avatarView by bindView<ImageView>(R.id.conversation_avatar)
    private val messagesList by bindView<AtlasMessagesRecyclerView>(R.id.conversation_messages)
    private val composer by bindView<AtlasMessageComposer>(R.id.conversation_composer)
    private val groupNotSupported by bindView<View>(R.id.conversation_group_not_supported)

    @Inject lateinit var presenter: ConversationPresenter
    /**
     * Null until bindClient runs.
     */
    private var picasso: Picasso? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chat_conversation_activity)
        setSupportActionBar(toolbar)
        // The action bar was just set from the toolbar, so it is not null here.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowTitleEnabled(false)

        // presenter is lateinit: injecting must come before attachView, or reading it throws.
        DaggerChatComponent.builder()
                .appComponent((application as App).component)
                .build()
                .inject(this)
        presenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
        // Null-safe for a screen whose client never arrived.
        picasso?.shutdown()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow goes through onBackPressed so it gets the same back transition.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Plays the back animation after super has handled back.
        transitionBack()
    }

    override fun bindClient(client: LayerClient) {
        // The request handler lets Picasso load images held in message parts through the client;
        // the same instance feeds the image cells below.
        val picasso = Picasso.Builder(this)
                .addRequestHandler(MessagePartRequestHandler(client))
                .build()
        this.picasso = picasso
        messagesList.init(client, picasso)
                .addCellFactories(
                        TextCellFactory(),
                        PlainTextMessageFilter(),
                        SinglePartImageCellFactory(client, picasso),
                        ThreePartImageCellFactory(client, picasso),
                        LocationCellFactory(picasso),
                        GenericCellFactory()
                )
        composer.init(client)
    }

    /**
     * The extra is read at subscription; a missing one gives null, which toOptional wraps as
     * empty.
     */
    override fun observeConversationId(): Single<Optional<Uri>> =
            Single.fromCallable { intent.getParcelableExtra<Uri>(EXTRA_CONVERSATION_ID).toOptional() }

    /**
     * Likewise for the user id; a screen opened by conversation id yields empty here.
     */
    override fun observeParticipantIds(): Single<Optional<String>> =
            Single.fromCallable { intent.getStringExtra(EXTRA_USER_ID).toOptional() }

    /**
     * Each change of the messages shown (one arrives, one is read) asks for the unread count again.
     */
    override fun observeSyncRequests(): Observable<Unit> =
            RxRecyclerViewAdapter.dataChanges(messagesList.adapter!!).skipInitialValue().map { Unit }

    /**
     * Each tap on the avatar emits one Unit.
     */
    override fun observeProfileClicks(): Observable<Unit> = RxView.clicks(avatarView).map(AnyToUnit)

    override fun showConversation(conversation: Conversation) {
        messagesList.setConversation(conversation)
        composer.setConversation(conversation)
    }

    override fun showTitle(title: String) {
        titleView.text = title
    }

    /**
     * The avatar is cropped to a circle, with the flat person image shown until the photo loads.
     */
    override fun showAvatar(url: String) {
        Glide.with(this).load(url)
                .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.person_flat_avatar))
                .into(avatarView)
    }

    /**
     * Hiding the composer stops sending; the messages stay readable.
     */
    override fun showGroupNotSupported() {
        groupNotSupported.visibility = View.VISIBLE
        composer.visibility = View.GONE
    }

    /**
     * Opens the profile of whichever user id the presenter passes.
     */
    override fun openParticipantProfile(userId: String) {
        ProfileScreenActivity.start(this, userId)
    }
}
