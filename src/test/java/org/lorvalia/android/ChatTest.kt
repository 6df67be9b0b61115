/*
 * Robolectric tests of chat that pair the app, signed in as the first store user, with chat
 * clients the tests create for other users. chatUser adds a user to the store and signs a new
 * LayerClient in: it answers the client's authentication challenge with the token from the
 * backend's IdentifyUser operation, sent over OkHttp with that user's bearer token. Tests drive
 * the app's screens through AppDriver and check both what the app shows and what the other
 * client's conversations hold. Some tests replace a backend operation through handle to control
 * its answers.
 */
package org.lorvalia.android

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import java.time.Duration
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.calroto.atlas.AtlasMessageComposer
import com.calroto.sdk.LayerClient
import com.calroto.sdk.exceptions.LayerException
import com.calroto.sdk.listeners.LayerAuthenticationListener
import com.google.firebase.messaging.RemoteMessage
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.lorvalia.android.chat.ConversationActivity
import org.lorvalia.android.chat.ConversationListActivity
import org.lorvalia.android.chat.contacts.ContactsListScreenActivity
import org.lorvalia.android.chat.details.ConversationDetailsScreenActivity
import org.lorvalia.android.chat.sharing.chat.SharingChatLauncher
import org.lorvalia.android.chat.sharing.details.SharingDetailsActivity
import org.lorvalia.android.chat.sharing.list.SharingListScreenActivity
import org.lorvalia.android.chat.service.IdentifyUserMutation
import org.lorvalia.android.home.HomeActivity
import org.lorvalia.android.notifications.WunderFirebaseMessagingService
import org.lorvalia.android.notifications.service.NotificationPoster
import org.lorvalia.backend.BackendStore
import org.lorvalia.backend.OperationException
import org.lorvalia.backend.ResponseJson
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Chat: the conversation list, a conversation, sharing into one, and chat pushes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartupTest.TokenApp::class)
class ChatTest {

    /**
     * Read through getters on each use, because Robolectric builds a new application for every
     * test.
     */
    private val app get() = AppDriver.app
    private val store get() = app.backend.store()

    /** Bob signed in to the chat on his own client, as the other side of Ada's conversations. */
    private fun bob(): LayerClient = chatUser("Bob", "Builder", "+4915100000002")

    private fun chatUser(firstName: String, lastName: String, phone: String): LayerClient {
        // The user is added to the same store the app reads, so the app can show their name.
        val user = store.addUser(firstName, lastName, phone)
        // A token for this user alone, so the identity the backend confirms is this user's and not
        // the app's.
        val token = store.issueToken(user.id)
        val client = LayerClient.newInstance(app, firstName.toLowerCase(), LayerClient.Options())
        client.registerAuthenticationListener(object : LayerAuthenticationListener {
            override fun onAuthenticationChallenge(client: LayerClient, nonce: String) {
                // A GraphQL-style body: the operation name, the mutation's query document, and the
                // nonce as its variable.
                val body = JSONObject().put("operationName", "IdentifyUser")
                        .put("query", IdentifyUserMutation(nonce).queryDocument())
                        .put("variables", JSONObject().put("nonce", nonce))
                val request = Request.Builder().url(app.backend.url()).header("Authorization", "Bearer $token")
                        .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build()
                // Runs synchronously inside the challenge callback, so the answer is ready before
                // the client continues.
                val answer = JSONObject(OkHttpClient().newCall(request).execute().body()!!.string())
                // The identity token is read from data.identifyUser.token in the JSON response.
                client.answerAuthenticationChallenge(answer.getJSONObject("data").getJSONObject("identifyUser").getString("token"))
            }

            // The remaining callbacks need no handling here.
            override fun onAuthenticated(client: LayerClient, userId: String?) {}
            override fun onDeauthenticated(client: LayerClient?) {}
            override fun onAuthenticationError(client: LayerClient?, e: LayerException?) {}
        })
        // Connect first, then authenticate; the challenge is answered by the listener registered
        // above.
        client.connect()
        client.authenticate()
        return client
    }

    private fun LayerClient.say(text: String) {
        // Creating a second conversation with the same user throws, and the exception carries the
        // existing conversation, so repeated calls reuse one conversation.
        val conversation = try {
            newConversationWithUserIds(store.users()[0].id)
        } catch (e: com.calroto.sdk.exceptions.LayerConversationException) {
            e.conversation
        }
        // The text is sent as one message part; tests read it back from part 0.
        conversation.send(newMessage(newMessagePart(text)))
    }

    private fun openHome(): HomeActivity {
        AppDriver.launch()
        // The first next() starts whatever the launcher opened; the wait covers the screen that
        // then asks for home.
        AppDriver.next()
        AppDriver.waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        return AppDriver.next() as HomeActivity
    }

    /**
     * The current chat icon is kept in a private field, read by reflection; tests use it as the
     * unread badge.
     */
    private fun HomeActivity.chatIcon(): Int =
            HomeActivity::class.java.getDeclaredField("chatIconRes").apply { isAccessible = true }.getInt(this)

    private fun ConversationListActivity.list() = findViewById<RecyclerView>(R.id.chat_conversation_list)!!

    private fun openList(home: HomeActivity): ConversationListActivity {
        shadowOf(home).clickMenuItem(R.id.option_chat)
        val list = AppDriver.next() as ConversationListActivity
        // The Elvis binds before the comparison, so a missing adapter counts as zero and the wait
        // goes on.
        AppDriver.waitUntil { list.list().adapter?.itemCount ?: 0 > 0 }
        return list
    }

    private fun openConversation(list: ConversationListActivity): ConversationActivity {
        // The first row, the only conversation in these tests.
        list.list().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        return AppDriver.next() as ConversationActivity
    }

    private fun ConversationActivity.send(text: String) {
        // The text field and the send button are found by child position in the composer: 0 and 1.
        val composer = findViewById<AtlasMessageComposer>(R.id.conversation_composer)!!
        (composer.getChildAt(0) as EditText).setText(text)
        (composer.getChildAt(1) as Button).performClick()
    }

    /**
     * An unread message turns the icon to its unread form; opening the conversation turns it back.
     */
    @Test
    fun listShowsConversationsWithTheirLastMessageAndTheBadgeFollowsTheUnreadCount() {
        val bob = bob()
        bob.say("Hi Ada")
        val home = openHome()
        // Bob's message reaches the app and marks the badge unread before the list is opened.
        AppDriver.waitUntil { home.chatIcon() == R.drawable.ic_chat_unread_grey_24dp }

        val list = openList(home)
        assertTrue(AppDriver.texts(list).containsAll(listOf("Bob Builder", "Hi Ada")))

        val conversation = openConversation(list)
        AppDriver.waitUntil { AppDriver.texts(conversation).contains("Hi Ada") }
        // Showing the message marks it read, and home's icon goes back to the plain one.
        AppDriver.waitUntil { home.chatIcon() == R.drawable.ic_chat_grey_24dp }
    }

    /**
     * The conversation shows Bob and his message; a blank message is not sent, a real one is.
     */
    @Test
    fun conversationShowsTheOtherSideAndSendsOnlyNonEmptyMessages() {
        val bob = bob()
        bob.say("Hi Ada")
        val conversation = openConversation(openList(openHome()))
        AppDriver.waitUntil { AppDriver.texts(conversation).containsAll(listOf("Bob Builder", "Hi Ada")) }

        // Only spaces; the later check on Bob's messages shows it was never sent.
        conversation.send("   ")
        conversation.send("Hello Bob")
        AppDriver.waitUntil { AppDriver.texts(conversation).contains("Hello Bob") }
        val messages = bob.conversations.single().messages
        assertEquals(listOf("Hi Ada", "Hello Bob"), messages.map { String(it.messageParts[0].data) })
        // Bob's one unread message is "Hello Bob".
        assertEquals(1, bob.conversations.single().totalUnreadMessageCount)
    }

    /**
     * A swipe removes the conversation; with none left the empty-state title shows.
     */
    @Test
    fun swipingAConversationRemovesItAndShowsTheEmptyState() {
        bob().say("Hi Ada")
        val list = openList(openHome())
        val recycler = list.list()
        // ItemTouchHelper attaches as an item decoration, which is how it is found on the list.
        val swipe = (0 until recycler.itemDecorationCount).map { recycler.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().single()
        // The helper's callback is private, so it is read by reflection.
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(swipe) as ItemTouchHelper.Callback
        // onSwiped is called directly, skipping gesture simulation, with a left swipe.
        callback.onSwiped(recycler.findViewHolderForAdapterPosition(0)!!, ItemTouchHelper.LEFT)

        // The empty title comes from the string resource.
        AppDriver.waitUntil { AppDriver.texts(list).contains(list.getString(R.string.conversation_list_empty_title)) }
        assertEquals(0, recycler.adapter!!.itemCount)
    }

    /**
     * Shared text goes to the contact picked on the share screen and opens that conversation.
     */
    @Test
    fun sharedTextIsSentToThePickedConversation() {
        val bob = bob()
        bob.say("Hi Ada")
        openHome()
        val share = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Look at this ride")
        // Exactly one activity of the app handles plain-text sends; the test starts it by that
        // name.
        val target = app.packageManager.queryIntentActivities(share, 0).single().activityInfo
        val screen = AppDriver.start(share.setClassName(app, target.name))
        val contacts = screen.findViewById<RecyclerView>(R.id.share_via_wunder_contacts_list)!!
        // Bob is the only contact, so one row is expected.
        AppDriver.waitUntil { contacts.adapter?.itemCount == 1 }

        contacts.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Picking a contact sets the send label to name that contact.
        AppDriver.waitUntil { AppDriver.texts(screen).contains("Send to Bob Builder") }
        screen.findViewById<View>(R.id.share_via_wunder_fab)!!.performClick()

        AppDriver.waitUntil { bob.conversations.single().lastMessage.messageParts[0].data.let(::String) == "Look at this ride" }
        // Sending opens the conversation.
        assertTrue(AppDriver.next() is ConversationActivity)
    }

    /**
     * A chat push posts a notification with its alert text, and the notification's tap opens the
     * conversation.
     */
    @Test
    fun aChatPushShowsItsNotificationAndItsTapOpensTheConversation() {
        val bob = bob()
        val home = openHome()
        // The icon is confirmed plain before the push, so the later unread icon is caused by it.
        AppDriver.waitUntil { home.chatIcon() == R.drawable.ic_chat_grey_24dp }
        bob.say("Are you on your way?")
        val conversationId = bob.conversations.single().id.toString()

        // A push payload with the conversation id in its layer JSON and the alert text.
        val push = Bundle().apply {
            putString("layer", JSONObject().put("conversation_identifier", conversationId).toString())
            putString("alert", "Bob: Are you on your way?")
        }
        // The messaging service is created and fed the push directly.
        Robolectric.setupService(WunderFirebaseMessagingService::class.java).onMessageReceived(RemoteMessage(push))

        AppDriver.waitUntil { home.chatIcon() == R.drawable.ic_chat_unread_grey_24dp }
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notification = shadowOf(manager).allNotifications.single()
        assertEquals("Bob: Are you on your way?", shadowOf(notification).contentText)
        // The notification's pending intent is expected to carry the conversation id.
        val opens = shadowOf(notification.contentIntent).savedIntent
        assertEquals(conversationId, opens.getStringExtra(NotificationPoster.EXTRA_CONVERSATION_ID))

        // The intent is resolved to the one activity that handles it, which is started by its
        // class name.
        val target = app.packageManager.queryIntentActivities(opens, 0).single().activityInfo
        AppDriver.start(Intent(opens).setClassName(app, target.name))
        // The tap's activity starts the conversation and then home; they are taken from the queue
        // in that order.
        val conversation = AppDriver.next() as ConversationActivity
        assertTrue(AppDriver.next() is HomeActivity)
        AppDriver.waitUntil { AppDriver.texts(conversation).contains("Are you on your way?") }
    }

    /**
     * Details list the other participants and not the app user; leaving, once confirmed, removes
     * the app user.
     */
    @Test
    fun conversationDetailsListTheOtherParticipantsAndLeavingRemovesTheUser() {
        val bob = bob()
        bob.say("Hi Ada")
        openHome()
        val details = AppDriver.start(ConversationDetailsScreenActivity.createIntent(app, bob.conversations.single().id))
        AppDriver.waitUntil { AppDriver.texts(details).contains("Bob Builder") }
        // The app user (Ada) must not be listed among the participants.
        assertTrue(AppDriver.texts(details).none { it.startsWith("Ada") })

        shadowOf(details).clickMenuItem(R.id.menu_action_leave_conversation)
        AppDriver.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The confirmation dialog's success button confirms leaving.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.information_dialog_button_success)!!.performClick()

        AppDriver.waitUntil { details.isFinishing }
        // From Bob's side, only he remains in the conversation.
        assertEquals(listOf("Bob"), bob.conversations.single().participants.map { it.firstName })
    }

    /**
     * The details screen opens the contact list, which hides existing participants; the picked
     * contact then joins.
     */
    @Test
    fun contactsPickedOnTheDetailsScreenJoinTheConversation() {
        val bob = bob()
        bob.say("Hi Ada")
        val cy = store.addUser("Cy", "Young", "+4915100000003")
        // The favourite carpoolers operation belongs to the settings screens; here every other user is one.
        app.backend.handle("favoriteCarpoolers") {
            com.google.gson.JsonObject().apply {
                // drop(1) leaves out the app's own user.
                add("favoriteCarpoolers", com.google.gson.JsonArray().apply { store.users().drop(1).forEach { add(ResponseJson.user(store, it)) } })
            }
        }
        openHome()
        val details = AppDriver.start(ConversationDetailsScreenActivity.createIntent(app, bob.conversations.single().id))
        AppDriver.waitUntil { AppDriver.texts(details).contains("Bob Builder") }

        details.findViewById<View>(R.id.fab)!!.performClick()
        // The request is kept so the contact list's result can be handed back to the details
        // screen.
        val request = shadowOf(app).peekNextStartedActivity()
        val contacts = AppDriver.next() as ContactsListScreenActivity
        AppDriver.waitUntil { AppDriver.texts(contacts).contains("Cy Young") }
        // Bob is already in the conversation, so only Cy is listed; row 0 is therefore Cy.
        assertTrue(AppDriver.texts(contacts).none { it.startsWith("Bob") })
        val list = contacts.findViewById<RecyclerView>(R.id.contacts_list)!!
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        contacts.findViewById<View>(R.id.contacts_list_button)!!.performClick()

        assertTrue(contacts.isFinishing)
        // Hands the contact list's result to details as the answer to the saved request.
        shadowOf(details).receiveResult(request, shadowOf(contacts).resultCode, shadowOf(contacts).resultIntent)
        AppDriver.waitUntil { AppDriver.texts(details).contains("Cy") }
        // Bob, the app user and Cy are now all participants.
        assertEquals(setOf(bob.authenticatedUser.userId, store.users()[0].id, cy.id), bob.conversations.single().participants.map { it.userId }.toSet())
    }

    /**
     * Home is opened first, because the sharing list is started from it.
     */
    private fun openSharingList(tripId: String): SharingListScreenActivity {
        SharingListScreenActivity.start(openHome(), tripId)
        return AppDriver.next() as SharingListScreenActivity
    }

    /**
     * Sharing a ride with one favourite sends it as a ride message into their chat and opens that
     * conversation.
     */
    @Test
    fun aRideSharedWithAFavouriteGoesIntoTheirChat() {
        val bob = bob()
        // Bob is made a favourite through the store directly.
        store.favoritesOf(store.users()[0].id).add(bob.authenticatedUser.userId)
        val sharing = openSharingList("trip-7")
        AppDriver.waitUntil { AppDriver.texts(sharing).contains("Bob Builder") }

        sharing.findViewById<RecyclerView>(R.id.recycler_view_favorites)!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        shadowOf(sharing).clickMenuItem(R.id.menu_action_share)

        AppDriver.waitUntil { sharing.isFinishing }
        val shared = bob.conversations.single().lastMessage.messageParts.single()
        assertEquals(SharingChatLauncher.MIME_TYPE, shared.mimeType)
        // The message part's data is JSON naming the shared trip.
        assertEquals("trip-7", JSONObject(String(shared.data)).getString("tripId"))
        assertTrue(AppDriver.next() is ConversationActivity)
    }

    /**
     * Share stays hidden until something is picked. Bob, picked both as a favourite and through
     * his existing conversation, gets no second conversation; with two targets the conversation
     * list opens.
     */
    @Test
    fun shareNeedsAPickAndAFavouriteInAPickedConversationGetsNoNewOneWhileTwoTargetsOpenTheList() {
        val bob = bob()
        bob.say("Hi Ada")
        val cy = chatUser("Cy", "Young", "+4915100000003")
        store.favoritesOf(store.users()[0].id).addAll(listOf(bob.authenticatedUser.userId, cy.authenticatedUser.userId))
        val sharing = openSharingList("trip-7")
        val favorites = sharing.findViewById<RecyclerView>(R.id.recycler_view_favorites)!!
        AppDriver.waitUntil { favorites.adapter?.itemCount == 2 }
        val share = { sharing.findViewById<android.support.v7.widget.Toolbar>(R.id.toolbar)!!.menu.findItem(R.id.menu_action_share) }
        // Nothing is picked yet, so the share action is hidden.
        assertFalse(share().isVisible)
        (0..1).forEach { favorites.findViewHolderForAdapterPosition(it)!!.itemView.performClick() }
        AppDriver.waitUntil { share().isVisible }

        // Expanding the chat section animates, so a second of looper time is allowed before its
        // rows exist.
        sharing.findViewById<View>(R.id.expandable_header_chat)!!.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val conversations = sharing.findViewById<RecyclerView>(R.id.recycler_view_conversations)!!
        AppDriver.waitUntil { conversations.findViewHolderForAdapterPosition(0) != null }
        // Checks Bob's existing conversation, the only one listed.
        conversations.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.sharing_conversation_check)!!.performClick()
        shadowOf(sharing).clickMenuItem(R.id.menu_action_share)

        AppDriver.waitUntil { sharing.isFinishing }
        // single() on each client proves that Bob's chat was reused and that Cy got exactly one
        // new one.
        listOf(bob, cy).forEach { client ->
            assertEquals(SharingChatLauncher.MIME_TYPE, client.conversations.single().lastMessage.messageParts.single().mimeType)
        }
        // Two targets lead to the conversation list rather than a single conversation.
        assertTrue(AppDriver.next() is ConversationListActivity)
    }

    /**
     * The first load of favourites fails with an error shown in the favourites section; retry
     * loads them.
     */
    @Test
    fun favouritesThatFailToLoadShowTheErrorAndLoadAgainOnRetry() {
        val bob = store.addUser("Bob", "Builder", "+4915100000002")
        // Counts the calls to the handler, so only the first one throws.
        var calls = 0
        app.backend.handle("favoriteCarpoolers") {
            // Post-increment: the first call sees 0 and throws, and every later call returns Bob.
            if (calls++ == 0) throw OperationException("Backend down", "internalError")
            com.google.gson.JsonObject().apply { add("favoriteCarpoolers", com.google.gson.JsonArray().apply { add(ResponseJson.user(store, bob)) }) }
        }
        val sharing = openSharingList("trip-7")
        val favorites = sharing.findViewById<View>(R.id.loading_view_favorites)!!
        AppDriver.waitUntil { AppDriver.texts(favorites).contains("Backend down") }

        // The section's action view is the retry.
        favorites.findViewById<View>(R.id.action)!!.performClick()
        AppDriver.waitUntil { AppDriver.texts(sharing).contains("Bob Builder") }
    }

    /**
     * last() is the most recently added user, Bob after bob(). The ride starts a day (86_400_000
     * ms) later.
     */
    private fun bobsRide(role: String = BackendStore.DRIVER) = store.addTrip(store.users().last().id, role, BackendStore.Location("Home", 52.52, 13.40),
            BackendStore.Location("Work", 52.50, 13.45), java.util.Date(System.currentTimeMillis() + 86_400_000L))

    private fun openSharedRide(tripId: String, conversation: android.net.Uri?): SharingDetailsActivity {
        SharingDetailsActivity.start(openHome(), tripId, conversation)
        return AppDriver.next() as SharingDetailsActivity
    }

    /**
     * Joining Bob's shared driver ride creates a passenger request invited to that ride and posts
     * a pickup message into the chat.
     */
    @Test
    fun aSharedRideShowsItsDetailsAndJoiningItAsksTheDriverAndTellsTheChat() {
        val bob = bob()
        bob.say("Hi Ada")
        val ride = bobsRide()
        val details = openSharedRide(ride.id, bob.conversations.single().id)
        AppDriver.waitUntil { AppDriver.texts(details).contains("Bob Builder") }
        assertTrue(AppDriver.texts(details).contains("Home → Work"))

        details.findViewById<View>(R.id.sharing_card_button)!!.performClick()

        AppDriver.waitUntil { details.isFinishing }
        // A passenger request is created for the app user by joining; single() shows there is only
        // one.
        val request = store.tripsOf(store.users()[0].id).single { it.role == BackendStore.PASSENGER }
        // Bob's ride now has exactly one invitation, for that request.
        assertEquals(listOf(request.id), store.invitationsOf(ride.id).map { it.requestTripId })
        val told = JSONObject(String(bob.conversations.single().lastMessage.messageParts.single().data))
        // The chat message is JSON with type "pickup".
        assertEquals("pickup", told.getString("type"))
    }

    /**
     * Offering to drive Bob's passenger ride asks for confirmation; OK closes the screen and
     * leaves the app user with one driver trip.
     */
    @Test
    fun offeringToDriveASharedPassengerRideShowsTheConfirmationAndOkClosesTheScreen() {
        val bob = bob()
        bob.say("Hi Ada")
        val ride = bobsRide(BackendStore.PASSENGER)
        val details = openSharedRide(ride.id, bob.conversations.single().id)
        AppDriver.waitUntil { AppDriver.texts(details).contains("Bob Builder") }

        details.findViewById<View>(R.id.sharing_card_button)!!.performClick()
        AppDriver.waitUntil { ShadowDialog.getLatestDialog()?.let { it.isShowing && it.findViewById<View>(R.id.information_dialog_button_success) != null } == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.information_dialog_button_success)!!.performClick()
        AppDriver.waitUntil { details.isFinishing }
        // The app user's only trip is a driver trip.
        assertEquals(BackendStore.DRIVER, store.tripsOf(store.users()[0].id).single().role)
    }

    /**
     * The app user's own ride goes straight to its drive screen; an unknown ride shows a
     * not-available dialog.
     */
    @Test
    fun ownSharedRideOpensItsDetailsAndOneThatIsGoneIsNotAvailable() {
        val own = store.addTrip(store.users()[0].id, BackendStore.DRIVER, BackendStore.Location("Home", 52.52, 13.40),
                BackendStore.Location("Work", 52.50, 13.45), java.util.Date(System.currentTimeMillis() + 86_400_000L))
        val details = openSharedRide(own.id, null)
        // For an own ride the sharing screen finishes by itself.
        AppDriver.waitUntil { details.isFinishing }
        val drive = AppDriver.next()!!
        assertTrue(drive is org.lorvalia.android.drive.DriveActivity)

        // "gone" matches no trip in the store, so the screen shows the not-available dialog.
        SharingDetailsActivity.start(drive, "gone", null)
        val gone = AppDriver.next() as SharingDetailsActivity
        AppDriver.waitUntil { ShadowDialog.getLatestDialog()?.let { AppDriver.texts(it.window!!.decorView).contains("Ride not available") } == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.information_dialog_button_success)!!.performClick()
        // Confirming the dialog closes the screen.
        AppDriver.waitUntil { gone.isFinishing }
    }
}
