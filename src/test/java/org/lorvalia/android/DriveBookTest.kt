/*
 * Robolectric tests that start the app, go through the home feed into a ride's details screen and
 * act on that ride's matches: offering, accepting, declining, requesting, withdrawing, dismissing
 * and cancelling. Each test chooses one of the nested application classes through @Config, and its
 * prepare seeds the BackendStore with users, trips and invitations before launch. The tests find
 * views by text or id, click them, and then poll with AppDriver.waitUntil until the store or the
 * screen shows the result. Store lookups treat users()[0] as the signed-in user and find the other
 * people by the order in which prepare adds them.
 */
package org.lorvalia.android

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.lorvalia.android.chat.ConversationActivity
import org.lorvalia.android.drive.DriveActivity
import org.lorvalia.android.drive.active.SimpleConfirmationDialog
import org.lorvalia.android.drive.book.DriveDetailsAdapter
import org.lorvalia.android.drive.book.DriveDetailsFragment
import org.lorvalia.android.drive.book.ExpandedCardsListDialogFragment
import org.lorvalia.android.drive.model.DriveDetailsWrapper
import org.lorvalia.android.home.HomeActivity
import org.lorvalia.android.notifications.WunderFirebaseMessagingService
import org.lorvalia.android.profile.ProfileScreenActivity
import org.lorvalia.backend.BackendStore
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** A ride's details from the home feed: its matches, and booking between them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DriveBookTest.MatchApp::class)
class DriveBookTest {

    /** The signed-in driver's ride tomorrow, a passenger's ride nearby that day, one far away. */
    open class MatchApp : StartupTest.TokenApp() {
        /**
         * Grace and Alan must be added in this order, because RequestedApp and the tests find
         * Grace as users()[1].
         */
        override fun prepare(store: BackendStore) {
            super.prepare(store)
            val driver = store.users()[0]
            val grace = store.addUser("Grace", "Hopper", "+4915100000001")
            val alan = store.addUser("Alan", "Turing", "+4915100000002")
            // 86,400,000 ms is 24 hours, so every trip falls one day after the test runs.
            val tomorrow = Date(System.currentTimeMillis() + 86_400_000L)
            val home = BackendStore.Location("Home", 52.52, 13.40)
            val work = BackendStore.Location("Work", 52.50, 13.45)
            store.addTrip(driver.id, BackendStore.DRIVER, home, work, tomorrow)
            // Corner is about 0.001 degrees from Home and Hamburg is several degrees away; the
            // first test expects Grace's card to show and no card starting with "Alan".
            store.addTrip(grace.id, BackendStore.PASSENGER, BackendStore.Location("Corner", 52.521, 13.401), work, tomorrow)
            store.addTrip(alan.id, BackendStore.PASSENGER, BackendStore.Location("Hamburg", 53.55, 9.99), work, tomorrow)
            // The third argument is the label that the dismiss tests later click, such as "Too far
            // away".
            store.addDismissReason("TOO_FAR", "dismiss_recommendation", "Too far away")
            store.addDismissReason("DONT_LIKE_PERSON", "dismiss_recommendation", "Not my kind of person")
        }
    }

    /** MatchApp, where Grace has asked for a seat and Ken's ride nearby is recommended. */
    class RequestedApp : MatchApp() {
        override fun prepare(store: BackendStore) {
            super.prepare(store)
            val ken = store.addUser("Ken", "Thompson", "+4915100000004")
            // This reads Grace's first trip, which holds only while Grace stays the second user in
            // the store.
            val grace = store.tripsOf(store.users()[1].id)[0]
            // Ken's trip copies the destination and time of Grace's trip, and Park lies near her
            // Corner, so both show as matches of the driver's ride.
            store.addTrip(ken.id, BackendStore.PASSENGER, BackendStore.Location("Park", 52.522, 13.402), grace.destination, grace.time)
            // The sender is Grace's own id, so this is a passenger's request, which the driver
            // later accepts from Grace's card.
            store.addInvitation(store.tripsOf(store.users()[0].id)[0], grace, grace.userId)
        }
    }

    /** The signed-in user as a passenger, with a driver's offer for her ride. */
    open class OfferedApp : StartupTest.TokenApp() {
        override fun prepare(store: BackendStore) {
            super.prepare(store)
            val passenger = store.users()[0]
            val bob = store.addUser("Bob", "Driver", "+4915100000003")
            val tomorrow = Date(System.currentTimeMillis() + 86_400_000L)
            val home = BackendStore.Location("Home", 52.52, 13.40)
            val work = BackendStore.Location("Work", 52.50, 13.45)
            val own = store.addTrip(passenger.id, BackendStore.PASSENGER, home, work, tomorrow)
            val offer = store.addTrip(bob.id, BackendStore.DRIVER, home, work, tomorrow)
            // link is the hook that subclasses override to put the invitation between the two
            // trips in a different state.
            link(store, offer, own)
        }

        open fun link(store: BackendStore, offer: BackendStore.Trip, own: BackendStore.Trip) {
            // The sender is Bob, the owner of the offering trip, so the passenger sees a driver's
            // offer she can accept or decline.
            store.addInvitation(offer, own, offer.userId)
        }
    }

    /** Bob's ride as a match of hers, with no invitation yet. */
    class UnlinkedApp : OfferedApp() {
        /**
         * With no invitation, Bob's ride stays a plain match and her card offers "Request a ride".
         */
        override fun link(store: BackendStore, offer: BackendStore.Trip, own: BackendStore.Trip) {
        }
    }

    /** Bob's offer, which she has accepted. */
    class ConfirmedApp : OfferedApp() {
        override fun link(store: BackendStore, offer: BackendStore.Trip, own: BackendStore.Trip) {
            // The invitation starts out already accepted, so the card shows the confirmed driver
            // with call, chat and navigation actions.
            store.addInvitation(offer, own, offer.userId).confirmedAt = Date()
        }
    }

    /** Bob's offer, which he has withdrawn. */
    class RevokedApp : OfferedApp() {
        override fun link(store: BackendStore, offer: BackendStore.Trip, own: BackendStore.Trip) {
            // Setting driverCancelledAt marks the offer as withdrawn, so her card shows "Got it"
            // for her to acknowledge.
            store.addInvitation(offer, own, offer.userId).driverCancelledAt = Date()
        }
    }

    private val app get() = AppDriver.app

    /**
     * The first next() takes the launch activity; the test then waits until that activity starts
     * another one, which must be HomeActivity or the cast fails.
     */
    private fun openRideFromFeed(): DriveActivity {
        AppDriver.launch()
        AppDriver.next()
        AppDriver.waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        val home = AppDriver.next() as HomeActivity
        val feed = home.findViewById<RecyclerView>(R.id.trip_feed_list)!!
        // Every application class seeds exactly one trip for the signed-in user, so the feed
        // settles at one card, and tapping it opens that ride.
        AppDriver.waitUntil { feed.adapter?.itemCount == 1 }
        feed.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        return AppDriver.next() as DriveActivity
    }

    /**
     * A depth-first search that returns the first Button in child order whose text equals the
     * given string, or null if there is none.
     */
    private fun View.buttonWithText(text: String): Button? = when {
        this is Button && this.text == text -> this
        this is ViewGroup -> (0 until childCount).asSequence().mapNotNull { getChildAt(it).buttonWithText(text) }.firstOrNull()
        else -> null
    }

    @Test
    fun feedCardOpensTheRideWithItsMatchAndTheDriverOffersARideAndWithdrawsIt() {
        val drive = openRideFromFeed()
        val cards = drive.findViewById<RecyclerView>(R.id.drive_details_map_recycler_view)!!
        AppDriver.waitUntil { AppDriver.texts(drive).contains("Grace H") }
        assertTrue(AppDriver.texts(drive).none { it.startsWith("Alan") })

        cards.buttonWithText("Offer a ride")!!.performClick()
        val store = app.backend.store()
        // invitationsOf is keyed by trip id, so this waits until an invitation exists on the
        // driver's own trip.
        AppDriver.waitUntil { store.invitationsOf(store.tripsOf(store.users()[0].id)[0].id).isNotEmpty() }
        val invitation = store.invitationsOf(store.tripsOf(store.users()[0].id)[0].id)[0]
        // The driver is the sender, which makes the invitation an offer and not a request.
        assertEquals(store.users()[0].id, invitation.senderId)

        // The button's label changes only after the store has answered, so the test waits until
        // "Withdraw offer" is shown before clicking it.
        AppDriver.waitUntil { cards.withText("Withdraw offer")?.isShown == true }
        cards.withText("Withdraw offer")!!.performClick()
        // The test polls a field of the Invitation it already holds, so it relies on the store
        // updating that same object.
        AppDriver.waitUntil { invitation.driverCancelledAt != null }
    }

    @Test
    @Config(application = OfferedApp::class)
    fun thePassengerAcceptsTheDriversOffer() {
        val drive = openRideFromFeed()
        val cards = drive.findViewById<RecyclerView>(R.id.drive_details_map_recycler_view)!!
        AppDriver.waitUntil { cards.buttonWithText("Accept") != null }
        // A person's name appears as the first name plus the last initial, for example "Bob D" for
        // Bob Driver.
        assertTrue(AppDriver.texts(drive).contains("Bob D"))
        cards.buttonWithText("Accept")!!.performClick()
        val store = app.backend.store()
        // OfferedApp created this invitation at setup, so it can be read at once without waiting.
        val invitation = store.invitationsOf(store.tripsOf(store.users()[0].id)[0].id)[0]
        AppDriver.waitUntil { invitation.confirmedAt != null }
    }

    /**
     * Unlike buttonWithText, this matches any TextView, including Buttons, because Button extends
     * TextView.
     */
    private fun View.withText(text: String): View? = when {
        this is android.widget.TextView && this.text == text -> this
        this is ViewGroup -> (0 until childCount).asSequence().mapNotNull { getChildAt(it).withText(text) }.firstOrNull()
        else -> null
    }

    @Test
    @Config(application = OfferedApp::class)
    fun thePassengerDeclinesTheDriversOffer() {
        val cards = openRideFromFeed().findViewById<RecyclerView>(R.id.drive_details_map_recycler_view)!!
        AppDriver.waitUntil { cards.withText("Decline")?.isShown == true }
        cards.withText("Decline")!!.performClick()
        val store = app.backend.store()
        val invitation = store.invitationsOf(store.tripsOf(store.users()[0].id)[0].id)[0]
        AppDriver.waitUntil { invitation.passengerCancelledAt != null }
    }

    @Test
    @Config(application = RevokedApp::class)
    fun thePassengerAcknowledgesAWithdrawnOffer() {
        val cards = openRideFromFeed().findViewById<RecyclerView>(R.id.drive_details_map_recycler_view)!!
        AppDriver.waitUntil { cards.buttonWithText("Got it") != null }
        cards.buttonWithText("Got it")!!.performClick()
        val store = app.backend.store()
        val invitation = store.invitationsOf(store.tripsOf(store.users()[0].id)[0].id)[0]
        // Acknowledging a withdrawn offer sets passengerDismissedAt and does not set
        // passengerCancelledAt.
        AppDriver.waitUntil { invitation.passengerDismissedAt != null }
    }

    @Test
    @Config(application = UnlinkedApp::class)
    fun thePassengerRequestsASeatAndCancelsHerRequest() {
        val cards = openRideFromFeed().findViewById<RecyclerView>(R.id.drive_details_map_recycler_view)!!
        AppDriver.waitUntil { cards.buttonWithText("Request a ride") != null }
        cards.buttonWithText("Request a ride")!!.performClick()
        val store = app.backend.store()
        val own = store.tripsOf(store.users()[0].id)[0]
        AppDriver.waitUntil { store.invitationsOf(own.id).isNotEmpty() }
        val request = store.invitationsOf(own.id)[0]
        // The passenger is the sender here, which makes this a request and not an offer.
        assertEquals(store.users()[0].id, request.senderId)

        AppDriver.waitUntil { cards.withText("Withdraw request")?.isShown == true }
        cards.withText("Withdraw request")!!.performClick()
        AppDriver.waitUntil { request.passengerCancelledAt != null }
        // Her ride, read again, lists Bob's ride as a match once more.
        AppDriver.waitUntil { cards.buttonWithText("Request a ride")?.isShown == true }
    }

    /**
     * single() throws if the activity holds no DriveDetailsFragment or more than one.
     */
    private fun details(drive: DriveActivity) = drive.supportFragmentManager.fragments.filterIsInstance<DriveDetailsFragment>().single()

    /**
     * The method climbs from the matching text up to the view whose parent is a RecyclerView,
     * which is the row, and clicks that row's own dismiss_clickable_view.
     */
    private fun ViewGroup.clickRowWithText(text: String) {
        AppDriver.waitUntil { withText(text) != null }
        var row: View = withText(text)!!
        while (row.parent !is RecyclerView) row = row.parent as View
        row.findViewById<View>(R.id.dismiss_clickable_view)!!.performClick()
    }

    /** The matches page, swiped to, and its card's dismiss, asked why. */
    private fun openDismissSheet(drive: DriveActivity): ViewGroup {
        // Page 1 of the tabs pager is the matches page, which holds the cards with "Remove".
        drive.findViewById<ViewPager>(R.id.drive_details_tabs_viewpager)!!.currentItem = 1
        val matches = drive.findViewById<RecyclerView>(R.id.drive_details_matches_list_recyclerview)!!
        AppDriver.waitUntil { matches.withText("Remove")?.isShown == true }
        matches.withText("Remove")!!.performClick()
        // The sheet is taken as the most recent dialog that Robolectric recorded, so it must be
        // the one the "Remove" click opened.
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView as ViewGroup
        sheet.clickRowWithText("Remove it and say why")
        return sheet
    }

    @Test
    fun notLikingTheMatchedPersonAsksWhetherToBlockThem() {
        val sheet = openDismissSheet(openRideFromFeed())
        sheet.clickRowWithText("Not my kind of person")
        // Choosing "Not my kind of person" leads to a second choice that names the matched person;
        // "Block Grace" should mark her as blocked in the store.
        sheet.clickRowWithText("Block Grace")
        val grace = app.backend.store().users()[1]
        AppDriver.waitUntil { grace.isBlocked }
    }

    @Test
    fun theDriverDismissesAMatchWithAReasonAndCancelsTheRide() {
        val drive = openRideFromFeed()
        openDismissSheet(drive).clickRowWithText("Too far away")

        val store = app.backend.store()
        val own = store.tripsOf(store.users()[0].id)[0]
        val grace = store.tripsOf(store.users()[1].id)[0]
        // Both conditions must hold: the dismissal is stored, and Grace's card has left the
        // screen.
        AppDriver.waitUntil { store.isMatchDismissed(own.id, grace.id) && !AppDriver.texts(drive).contains("Grace H") }

        cancelRide(drive)
        // A successful cancel both changes the trip's status and closes the details screen.
        AppDriver.waitUntil { own.status == BackendStore.CANCELLED && drive.isFinishing }
    }

    private fun cancelRide(drive: DriveActivity) {
        shadowOf(drive).clickMenuItem(R.id.drive_details_menu_cancel)
        val fragments = details(drive).childFragmentManager
        // The confirmation dialog lives in the child fragment manager of the details fragment, not
        // in the activity's manager.
        AppDriver.waitUntil { fragments.fragments.any { it is SimpleConfirmationDialog } }
        fragments.fragments.filterIsInstance<SimpleConfirmationDialog>().single().view!!
                .findViewById<View>(R.id.simple_confirmation_positive_button_warning)!!.performClick()
    }

    @Test
    fun aRideThatEndedMeanwhileStaysAndTheRefusalShows() {
        val drive = openRideFromFeed()
        AppDriver.waitUntil { AppDriver.texts(drive).contains("Grace H") }
        val own = app.backend.store().tripsOf(app.backend.store().users()[0].id)[0]
        // Marking the trip as completed after the screen has loaded makes the later cancel request
        // fail on the store's side.
        own.status = BackendStore.COMPLETED
        cancelRide(drive)
        AppDriver.waitUntil { AppDriver.texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("Trip can no longer be cancelled") }
        // When the cancel is refused, an error dialog shows and the activity stays open.
        assertFalse(drive.isFinishing)
    }

    /** A tap on a card of the matches page opens the expanded list. */
    private fun openExpandedList(drive: DriveActivity): RecyclerView {
        val matches = drive.findViewById<RecyclerView>(R.id.drive_details_matches_list_recyclerview)!!
        // The test waits until the first item is a Content wrapper and its view holder is bound,
        // because another wrapper kind or an unbound row would not open the list.
        AppDriver.waitUntil { (matches.adapter as DriveDetailsAdapter).items.firstOrNull() is DriveDetailsWrapper.Content && matches.findViewHolderForAdapterPosition(0) != null }
        matches.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val fragments = details(drive).childFragmentManager
        AppDriver.waitUntil { fragments.fragments.any { it is ExpandedCardsListDialogFragment } }
        val dialog = fragments.fragments.filterIsInstance<ExpandedCardsListDialogFragment>().single()
        return dialog.view!!.findViewById(R.id.expanded_cards_list_recyclerview)!!
    }

    @Test
    @Config(application = RequestedApp::class)
    fun theExpandedListHoldsAllMatchesWithTheirActions() {
        val drive = openRideFromFeed()
        drive.findViewById<ViewPager>(R.id.drive_details_tabs_viewpager)!!.currentItem = 1
        val list = openExpandedList(drive)
        // names() reads the adapter again on each call, so it follows updates made after the list
        // opens.
        fun names() = (list.adapter as DriveDetailsAdapter).items.filterIsInstance<DriveDetailsWrapper.Content>().map { it.trip.user.firstName }
        // The test compares the names as a set because the order of the matches is not fixed;
        // Grace's position is looked up afterwards.
        AppDriver.waitUntil { names().toSet() == setOf("Grace", "Ken") }

        val grace = names().indexOf("Grace")
        // Scrolling binds a view holder for Grace's row, which may lie off screen until then.
        list.scrollToPosition(grace)
        AppDriver.waitUntil { list.findViewHolderForAdapterPosition(grace) != null }
        (list.findViewHolderForAdapterPosition(grace)!!.itemView as ViewGroup).buttonWithText("Accept")!!.performClick()
        // This advances the main looper's clock by 100 ms so that delayed posts from the click can
        // run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        val store = app.backend.store()
        val invitation = store.invitationsOf(store.tripsOf(store.users()[0].id)[0].id)[0]
        AppDriver.waitUntil { invitation.confirmedAt != null }
    }

    @Test
    @Config(application = ConfirmedApp::class)
    fun theConfirmedDriversCardShowsItsPickupAndCallsChatsNavigatesAndFavourites() {
        // This place has the same coordinates as Home, so the pickup is expected to read
        // "Rosenthaler Platz, Berlin", the name and then the city.
        app.places.add("Rosenthaler Platz", "Berlin", 52.52, 13.40)
        val drive = openRideFromFeed()
        val tabs = drive.findViewById<TabLayout>(R.id.drive_details_tab_layout)!!
        AppDriver.waitUntil { tabs.isShown }
        tabs.getTabAt(1)!!.select()
        val card = openExpandedList(drive).let { list ->
            AppDriver.waitUntil { list.findViewHolderForAdapterPosition(0) != null }
            list.findViewHolderForAdapterPosition(0)!!.itemView
        }
        val store = app.backend.store()
        val bob = store.users()[1]
        // Each call takes the next started Intent out of the queue, so every click below is
        // matched with exactly one call.
        fun started(): Intent = shadowOf(app).nextStartedActivity

        val pickup = card.findViewById<TextView>(R.id.expanded_drive_card_view_route_origin_address)!!
        AppDriver.waitUntil { pickup.text.contains("Rosenthaler Platz, Berlin") }

        card.findViewById<View>(R.id.expanded_drive_card_view_call)!!.performClick()
        assertEquals("tel:" + bob.phoneNumber, started().also { assertEquals(Intent.ACTION_DIAL, it.action) }.dataString)
        card.findViewById<View>(R.id.expanded_drive_card_view_route_origin_address)!!.performClick()
        // Home's 13.40 prints as the Double 13.4, which is why the map intent is searched for
        // "52.52,13.4".
        assertTrue(started().dataString!!.contains("52.52,13.4"))
        card.findViewById<View>(R.id.expanded_drive_card_view_chat)!!.performClick()
        val conversation = AppDriver.next() as ConversationActivity
        assertEquals(bob.id, conversation.intent.getStringExtra("ConversationActivity::USER_ID"))

        card.findViewById<View>(R.id.expanded_drive_card_view_favorite)!!.performClick()
        AppDriver.waitUntil { store.favoritesOf(store.users()[0].id).contains(bob.id) }
        card.findViewById<View>(R.id.expanded_drive_card_view_avatar)!!.performClick()
        // peek leaves the profile intent in the queue and only checks the class it targets.
        AppDriver.waitUntil { shadowOf(app).peekNextStartedActivity()?.component?.className == ProfileScreenActivity::class.java.name }
    }

    @Test
    fun aTripPushOpensTheDetailsOfItsRide() {
        AppDriver.launch()
        AppDriver.next()
        // These steps repeat the start of openRideFromFeed up to the home screen, but without
        // opening the ride.
        AppDriver.waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        AppDriver.next()
        val own = app.backend.store().tripsOf(app.backend.store().users()[0].id)[0]
        // The extras copy a messaging data payload: "key" gives the push type, and own_trip_id
        // names the ride to open.
        val push = Intent("com.google.firebase.MESSAGING_EVENT").putExtra("key", "PushNotificationOfferReceived")
                .putExtra("title", "Offer").putExtra("body", "Grace asks for a seat").putExtra("own_trip_id", own.id)
        // The service is created and given the intent through startCommand with flags 0 and start
        // id 1, as a real delivery would do.
        Robolectric.buildService(WunderFirebaseMessagingService::class.java, push).create().startCommand(0, 1)

        val manager = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        AppDriver.waitUntil { manager.allNotifications.size == 1 }
        // Sending the notification's PendingIntent records the activity it starts, and the next
        // line takes that activity's intent.
        manager.allNotifications[0].contentIntent.send()
        val link = shadowOf(app).nextStartedActivity
        // The intent is made explicit by resolving its target activity, so that AppDriver can
        // start it.
        AppDriver.start(Intent(link).setClassName(app, app.packageManager.resolveActivity(link, 0)!!.activityInfo.name))
        // This drains every queued start and keeps the last one aimed at DriveActivity; last
        // throws if there is none.
        val opened = generateSequence { shadowOf(app).nextStartedActivity }.last { it.component?.className == DriveActivity::class.java.name }
        val drive = AppDriver.start(opened)
        AppDriver.waitUntil { AppDriver.texts(drive).contains("Grace H") }
    }
}
