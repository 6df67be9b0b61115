/*
 * Covers the ways into the app from outside its own screens: web links, the links inside
 * notifications and pushes, the screens shown when the backend refuses the session, the referral
 * share and fetch flows, the install referrer broadcast and the message editor's result. Links are
 * routed the way the system would route them, by resolving the activity that handles a view intent
 * and starting it explicitly. After each step the test reads the queue of activities the app
 * started, and started() drains that queue so later checks see only new starts.
 */
package org.lorvalia.android

import android.app.Activity
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.support.design.widget.NavigationView
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.evernote.android.job.v14.PlatformAlarmServiceExact
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.lorvalia.android.blockingDialogs.deviceUsed.DeviceAlreadyUsedActivity
import org.lorvalia.android.blockingDialogs.maintenance.MaintenanceActivity
import org.lorvalia.android.common.UnsupportedVersionActivity
import org.lorvalia.android.common.ui.dialog.EditMessageActivity
import org.lorvalia.android.home.HomeActivity
import org.lorvalia.android.notifications.NotificationCenterActivity
import org.lorvalia.android.notifications.WunderFirebaseMessagingService
import org.lorvalia.android.onboarding.welcome.WelcomeScreenActivity
import org.lorvalia.android.referral.FetchReferralsActivity
import org.lorvalia.android.referral.ReferralActivity
import org.lorvalia.backend.BackendStore
import org.lorvalia.backend.HttpStatusException
import org.lorvalia.backend.OperationException
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import java.util.Date

/** Links into the app, pushes, the blocking screens and the install referrer. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartupTest.TokenApp::class)
class OnboardingLinksTest {

    private val app get() = AppDriver.app

    private fun openHome(): HomeActivity {
        AppDriver.launch()
        AppDriver.next()
        AppDriver.waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        return AppDriver.next() as HomeActivity
    }

    /** Android hands a view intent of the app's links to the activity that receives them. */
    private fun receive(view: Intent): Activity {
        // The package manager matches the intent against the app's declared intent filters, so a
        // link reaches whichever activity handles it in the manifest.
        val target = app.packageManager.resolveActivity(view, 0)!!.activityInfo
        // The copy is made explicit, so the driver starts that one activity with the intent's
        // action and data intact.
        return AppDriver.start(Intent(view).setClassName(target.packageName, target.name))
    }

    /**
     * nextStartedActivity removes each intent it returns, so generating until null empties the
     * queue and lists the starts in order. Callers use it both to read the starts and to discard
     * leftovers.
     */
    private fun started() = generateSequence { shadowOf(app).nextStartedActivity }.toList()

    @Test
    fun notificationCentreLinkOpensReferralOverHome() {
        openHome()
        app.component.getNotificationService().showGeneralNotification("Invite friends", "Both of you ride for free")
        val centre = AppDriver.start(NotificationCenterActivity.newIntent(app))
        val list = centre.findViewById<android.support.v7.widget.RecyclerView>(R.id.notification_center_list)!!
        AppDriver.waitUntil { list.adapter?.itemCount == 1 }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val view = shadowOf(app).nextStartedActivity
        assertEquals(DeepLinks.rootUrl(), view.dataString)

        // The notification's own intent is reused with only its data changed, so the link keeps
        // whatever action, flags and extras the notification tap carried.
        val link = receive(Intent(view).setData(android.net.Uri.parse(DeepLinks.rootUrl() + "referral")))
        assertTrue(link is DeepLinkActivity && link.isFinishing)
        val opened = started().map { it.component!!.className }
        // The link screen finishes itself and starts the referral screen first and home after it.
        assertEquals(listOf(ReferralActivity::class.java.name, HomeActivity::class.java.name), opened)
    }

    @Test
    fun eachLinkTheAppBuildsMeetsItsScreenAndAnUnknownOneIsReported() {
        val links = mapOf(
                DeepLinks.myRidesUrl() to HomeActivity::class.java.name,
                DeepLinks.historyUrl() to "org.lorvalia.android.history.HistoryActivity",
                DeepLinks.walletUrl() to "org.lorvalia.android.wallet.ActualWalletScreenActivity",
                DeepLinks.mapUrl("7") to "org.lorvalia.android.drive.DriveActivity",
                DeepLinks.finishUrl("7") to "org.lorvalia.android.drive.DriveActivity",
                DeepLinks.mapUrlWithPayment("7", "8", true) to "org.lorvalia.android.drive.DriveActivity")
        // Each link must open its screen with the deep-link flag set, and the three drive links
        // must pass on trip id 7.
        for ((url, screen) in links) {
            receive(Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url)))
            val opened = shadowOf(app).nextStartedActivity
            // The URL is the failure message, so a broken mapping names its link.
            assertEquals(url, screen, opened.component!!.className)
            assertTrue(opened.getBooleanExtra("is_deep_link_flag", false))
            if (screen.endsWith("DriveActivity")) assertEquals("7", opened.getStringExtra("trip_id"))
            // Draining here stops a screen started by one link from being read in the next loop
            // pass.
            started()
        }
        val withPayment = DeepLinkDispatcher(AppDeepLinkParser())
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // A path with no matching entry fails the dispatch and reports an error rather than
        // starting anything.
        val unknown = withPayment.dispatchIntent(activity, Intent(Intent.ACTION_VIEW, android.net.Uri.parse(DeepLinks.rootUrl() + "nowhere")))
        assertFalse(unknown.isSuccessful)
        assertTrue(unknown.error()!!.startsWith("No registered entity"))
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun pushesShowTheirNotificationsAndATapOrSwipeActsOnThem() {
        openHome()
        started()
        // Each pair becomes a string extra on a messaging event intent, and the service is created
        // and sent that intent as one start command.
        fun push(vararg data: Pair<String, String>) {
            val intent = Intent("com.google.firebase.MESSAGING_EVENT")
            data.forEach { intent.putExtra(it.first, it.second) }
            Robolectric.buildService(WunderFirebaseMessagingService::class.java, intent).create().startCommand(0, 1)
        }
        push("key" to "PushNotificationOfferReceived", "title" to "Offer", "body" to "Ada offers a seat", "own_trip_id" to "7")
        push("key" to "PushNotificationPassengerPaid", "title" to "Paid", "body" to "Ada paid", "payment_method" to "wallet")
        push("key" to "PushNotificationCreateRoutine", "title" to "Routine", "body" to "Ride every day")
        push("key" to "PushNotificationRideExpired", "title" to "Expired", "body" to "Your ride expired")
        push("key" to "PushNotificationOnboardedSevenDaysAgo", "title" to "Hello", "body" to "Find a ride")
        // Six pushes go in but five notifications are expected, and this last one has no body and
        // no trip.
        push("key" to "PushNotificationOfferAccepted", "title" to "No trip")

        val manager = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        AppDriver.waitUntil { manager.allNotifications.size == 5 }
        // Each notification's text is keyed to the data of the intent its tap would send, so the
        // map shows which link each push kind carries.
        val links = manager.allNotifications.associate {
            it.extras.getString("android.text") to shadowOf(it.contentIntent).savedIntent.dataString
        }
        assertEquals(mapOf("Ada offers a seat" to DeepLinks.mapUrl("7"), "Ada paid" to DeepLinks.walletUrl(),
                "Ride every day" to DeepLinks.myRidesUrl(), "Your ride expired" to DeepLinks.myRidesUrl(),
                "Find a ride" to DeepLinks.rootUrl()), links)

        val offer = manager.allNotifications.first { it.extras.getString("android.text") == "Ada offers a seat" }
        // Sending the tap intent starts the link activity, receive routes that intent as the
        // system would, and the drive screen follows.
        offer.contentIntent.send()
        receive(shadowOf(app).nextStartedActivity)
        assertEquals("org.lorvalia.android.drive.DriveActivity", shadowOf(app).nextStartedActivity.component!!.className)

        // The delete intent runs when the notification is dismissed; the offer pushed with
        // own_trip_id 7 is expected to be the single stored entry with group id 7 and to become
        // read.
        offer.deleteIntent.send()
        val store = app.component.getNotificationService()
        AppDriver.waitUntil { store.notifications.blockingFirst().single { it.groupId == "7" }.isRead }
    }

    /** A ride in progress has its lasting notification; the job scheduled with it removes it two hours on. */
    class StartedRideApp : StartupTest.TokenApp() {
        override fun prepare(store: BackendStore) {
            super.prepare(store)
            // A fresh process: the job manager that earlier tests' apps created is not this app's.
            com.evernote.android.job.JobManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
            com.evernote.android.job.JobApi.values().forEach { it.invalidateCachedProxy() }
            val place = BackendStore.Location("Home", 52.52, 13.40)
            // The ride starts now and is already marked started, which is what gives home its
            // lasting notification.
            store.addTrip(store.users()[0].id, BackendStore.DRIVER, place, place, Date()).status = BackendStore.STARTED
        }
    }

    @Test
    @Config(application = StartedRideApp::class)
    fun persistedNotificationJobRemovesTheLastingNotification() {
        openHome()
        val manager = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // A notification counts as lasting when FLAG_ONGOING_EVENT is set in its flags.
        AppDriver.waitUntil { manager.allNotifications.any { it.flags and android.app.Notification.FLAG_ONGOING_EVENT != 0 } }

        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as android.app.AlarmManager)
        AppDriver.waitUntil { alarms.peekNextScheduledAlarm() != null }
        val alarm = alarms.nextScheduledAlarm!!
        // The alarm's pending intent is replayed as a broadcast, as the alarm manager would
        // deliver it when due.
        shadowOf(alarm.operation).savedIntent.let { app.sendBroadcast(it) }
        // Other services (the driver's live tracking) may have been started before the job's.
        val isJob = { it: android.content.Intent -> it.component?.className == PlatformAlarmServiceExact::class.java.name }
        AppDriver.waitUntil { shadowOf(app).allStartedServices.any(isJob) }
        val run = shadowOf(app).allStartedServices.first(isJob)
        // The job's service is built and sent the captured intent, which runs the job without
        // waiting two hours.
        Robolectric.buildService(PlatformAlarmServiceExact::class.java, run).create().startCommand(0, 1)
        AppDriver.waitUntil { manager.allNotifications.none { it.flags and android.app.Notification.FLAG_ONGOING_EVENT != 0 } }
    }

    @Test
    fun drawerOpensReferralWithTheUsersReferrals() {
        val store = app.backend.store()
        // Two users name the signed-in user as their referrer, which the screen shows as two
        // pending invites.
        store.addUser("Grace", "Hopper", "+4915100000001").referrerId = store.users()[0].id
        store.addUser("Alan", "Turing", "+4915100000002").referrerId = store.users()[0].id
        val home = openHome()
        home.findViewById<NavigationView>(R.id.trip_feed_navigation_view)!!.menu.performIdentifierAction(R.id.drawer_share, 0)
        val referral = AppDriver.next() as ReferralActivity
        AppDriver.waitUntil { referral.findViewById<View>(R.id.referral_amount_block)!!.visibility == View.VISIBLE }
        assertTrue(AppDriver.texts(referral).containsAll(listOf("€ 0", "€ 10", "2 pending invites")))

        referral.findViewById<View>(R.id.referral_cta)!!.performClick()
        // The share button starts a chooser, and the share intent itself travels as its
        // EXTRA_INTENT.
        val share = shadowOf(app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val ada = store.users()[0]
        // The share text ends with the link after a colon and space, so everything after the first
        // ": " is parsed as the URI.
        val link = android.net.Uri.parse(share.getStringExtra(Intent.EXTRA_TEXT)!!.substringAfter(": "))
        assertEquals("/user/${ada.id}", link.path)
        // The referrer's id and first name travel as query parameters of the link.
        assertEquals(listOf(ada.id, "Ada"), listOf(link.getQueryParameter("wunder_referrer_user_id"), link.getQueryParameter("wunder_referrer_first_name")))
    }

    @Test
    fun fetchReferralsOpensTheSharedTripOfTheLinkOverHome() {
        openHome()
        started()
        val link = android.net.Uri.parse("https://link.carpool.example/trip/7?type=shareDriverTrip&sharedTripId=7")
        val fetch = AppDriver.start(Intent(app, FetchReferralsActivity::class.java).setData(link))
        // The fetch screen finishes once it has routed the link.
        AppDriver.waitUntil { fetch.isFinishing }
        // The shared trip's drive screen starts before home.
        assertEquals(listOf("org.lorvalia.android.drive.DriveActivity", HomeActivity::class.java.name), started().map { it.component!!.className })
    }

    @Test
    fun backendUnderMaintenanceOpensTheMaintenanceScreen() {
        // A 503 status from the user lookup sends startup to the maintenance screen, which then
        // shows the response's message.
        app.backend.handle("UserByIdQuery") { throw HttpStatusException(503, "Back at noon") }
        AppDriver.launch()
        AppDriver.next()
        AppDriver.waitUntil { shadowOf(app).peekNextStartedActivity()?.component?.className == MaintenanceActivity::class.java.name }
        val maintenance = AppDriver.next()!!
        AppDriver.waitUntil { AppDriver.texts(maintenance).contains("Back at noon") }
    }

    @Test
    fun outdatedAppOpensTheUnsupportedVersionScreen() {
        // The outdatedAppVersion error code from the same lookup leads to the unsupported-version
        // screen instead.
        app.backend.handle("UserByIdQuery") { throw OperationException("Please update", "outdatedAppVersion") }
        AppDriver.launch()
        AppDriver.next()
        AppDriver.waitUntil { shadowOf(app).peekNextStartedActivity()?.component?.className == UnsupportedVersionActivity::class.java.name }
    }

    @Test
    fun deviceAlreadyUsedOffersSignInWithThePhone() {
        // The phone number given to the screen appears in its subtitle and is passed on to the
        // welcome screen as the PHONE extra.
        DeviceAlreadyUsedActivity.launch(app, "+4915112345678", "https://avatars.example/ada.png")
        val screen = AppDriver.next()!!
        assertTrue(screen.findViewById<TextView>(R.id.subtitle)!!.text.contains("+4915112345678"))
        screen.findViewById<View>(R.id.sign_in)!!.performClick()
        val welcome = shadowOf(app).nextStartedActivity
        assertEquals(WelcomeScreenActivity::class.java.name, welcome.component!!.className)
        assertEquals("+4915112345678", welcome.getStringExtra("org.lorvalia.android.extras.PHONE"))
    }

    @Test
    fun installReferrerReachesBothSdks() {
        // Setting the package limits the broadcast to this app's receivers.
        app.sendBroadcast(Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.packageName).putExtra("referrer", "utm_source=friend"))
        // The referrer string must reach both analytics log tags. The wait covers the first tag,
        // after which the second is checked at once.
        AppDriver.waitUntil { ShadowLog.getLogsForTag("Localytics").any { it.msg == "referrer utm_source=friend" } }
        assertTrue(ShadowLog.getLogsForTag("Adjust").any { it.msg == "referrer utm_source=friend" })
    }

    @Test
    fun editMessageReturnsTheEditedTextAndBackKeepsTheOld() {
        // A bare host activity plays the caller and receives the editor's result through its
        // shadow.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // test() subscribes a test observer that records what the request emits.
        val edited = EditMessageActivity.requestMessage(host, "Hi").test()
        val request = shadowOf(host).nextStartedActivityForResult
        val editor = AppDriver.start(request.intent)
        editor.findViewById<EditText>(R.id.edit_text)!!.setText("Hi there")
        shadowOf(editor).clickMenuItem(R.id.action_confirm)
        assertTrue(editor.isFinishing)
        // The editor's result code and data are handed back to the host, which lets the request
        // emit the edited text.
        shadowOf(host).receiveResult(request.intent, shadowOf(editor).resultCode, shadowOf(editor).resultIntent)
        edited.assertValue("Hi there")

        val kept = EditMessageActivity.requestMessage(host, "Hi").test()
        val again = shadowOf(host).nextStartedActivityForResult
        val back = AppDriver.start(again.intent)
        // Back leaves the editor without confirming, so the host gets its result code with no
        // data, and the request completes without a value.
        back.onBackPressed()
        shadowOf(host).receiveResult(again.intent, shadowOf(back).resultCode, null)
        kept.assertNoValues().assertComplete()
    }
}
