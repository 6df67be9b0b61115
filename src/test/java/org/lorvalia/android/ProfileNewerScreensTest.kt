/*
 * Drives four screens (carpool statistics, the safety overview, the survey web page and buddy
 * editing) and checks both what each shows and what it leaves in the store or in services. The
 * nested application fills the backend store with the rides and the favourite that these screens
 * read. signedIn goes through the normal start-up and waits for UserService to report a login
 * before it starts the screen under test. Each test then clicks views, answers dialogs and hands
 * back results through Robolectric shadows, and waits with AppDriver.waitUntil wherever the screen
 * fills itself asynchronously.
 */
package org.lorvalia.android

import android.Manifest
import android.content.Intent
import android.support.v4.view.ViewPager
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.CheckBox
import android.widget.RadioGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.lorvalia.android.buddies.EditBuddiesActivity
import org.lorvalia.android.common.ui.dialog.InformationDialog
import org.lorvalia.android.safety.SafetyOverviewActivity
import org.lorvalia.android.stats.CarpoolStatsActivity
import org.lorvalia.android.survey.SurveyActivity
import org.lorvalia.android.survey.SurveyService
import org.lorvalia.android.user.service.UserService
import org.lorvalia.backend.BackendStore
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.util.Date

/** The newer profile screens, which nothing opens: each starts from its own intent, once the user is signed in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ProfileNewerScreensTest.CarpoolerApp::class)
class ProfileNewerScreensTest {

    /** Ada drove Alan from Home to Work (about 4 km) yesterday and ten days ago; Grace is her favourite carpooler. */
    class CarpoolerApp : StartupTest.TokenApp() {
        /**
         * super.prepare has to run first: the first user is read from store.users() on the next
         * line, so the parent setup must already have added it.
         */
        override fun prepare(store: BackendStore) {
            super.prepare(store)
            val ada = store.users()[0]
            val grace = store.addUser("Grace", "Hopper", "+4915100000002")
            val alan = store.addUser("Alan", "Turing", "+4915100000003")
            val home = BackendStore.Location("Home", 52.52, 13.40)
            val work = BackendStore.Location("Work", 52.50, 13.45)
            // Each day offset gets one drive by the first user and one matching ride by the
            // passenger. The tests count the 1-day-old pair for the week and both pairs for the
            // month, which gives 4 km and 1 ride against 8 km and 2 rides.
            for (days in listOf(1, 10)) {
                // 86_400_000 ms is one day, so 10 days puts the trip 864,000,000 ms before now.
                // The L suffix makes the product a Long, as Date expects.
                val time = Date(System.currentTimeMillis() - days * 86_400_000L)
                val drive = store.addTrip(ada.id, BackendStore.DRIVER, home, work, time)
                val ride = store.addTrip(alan.id, BackendStore.PASSENGER, home, work, time)
                // Both trips are marked finished and the invitation is confirmed at the trip time,
                // so each pair reads as a completed shared ride. The three seats on the drive are
                // what the "1.0 of 3.0 seats offered" line later shows.
                drive.status = BackendStore.FINISHED
                drive.seats = 3
                ride.status = BackendStore.FINISHED
                store.addInvitation(drive, ride, alan.id).confirmedAt = time
            }
            // The favourite is recorded in two places: in the first user's favourites set and as
            // the flag on the user record. The buddies test expects only this user to start
            // checked.
            store.favoritesOf(ada.id).add(grace.id)
            grace.isFavorite = true
        }
    }

    /**
     * These are getters, not stored values, so each access reads the application and store of the
     * run in progress.
     */
    private val app get() = AppDriver.app
    private val store get() = app.backend.store()

    /**
     * Launches the app, takes the first activity, waits until it starts another and takes that one
     * too. It then waits until UserService, fetched from the Koin global context, reports a login,
     * and only then starts the given intent. The result is cast unchecked to the type the caller
     * names, so a wrong type fails where the caller uses it.
     */
    private fun <T> signedIn(intent: Intent): T {
        AppDriver.launch()
        AppDriver.next()
        // peek leaves the started intent queued, so the following next() can still take it.
        AppDriver.waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        AppDriver.next()
        val userService = GlobalContext.get().koin.get<UserService>()
        AppDriver.waitUntil { userService.isLoggedIn() }
        @Suppress("UNCHECKED_CAST")
        return AppDriver.start(intent) as T
    }

    @Test
    fun carpoolStatsShowThePastRidesPerTimeSpanAndShareAsAPicture() {
        val stats = signedIn<CarpoolStatsActivity>(CarpoolStatsActivity.createIntent(app))
        // The stats load asynchronously, so the 4 km figure is awaited before the other texts are
        // checked.
        AppDriver.waitUntil { AppDriver.texts(stats).contains("4 km") }
        assertTrue(AppDriver.texts(stats).containsAll(listOf("Kilometres shared · This week", "1 people, 1 rides together: Alan")))
        // The seat line sits in the last row. Only bound rows have views whose texts can be read,
        // so the list is scrolled to its last position first.
        val list = stats.findViewById<RecyclerView>(R.id.recycler_view_stats)!!
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        AppDriver.waitUntil { AppDriver.texts(stats).contains("1.0 of 3.0 seats offered") }

        // The month also counts the ride of ten days ago.
        stats.findViewById<RadioGroup>(R.id.radio_group_stats_time_span)!!.check(R.id.radio_stats_month)
        // A reload quick enough to skip the empty loading list keeps the list scrolled to its end.
        AppDriver.waitUntil { list.scrollToPosition(0); AppDriver.texts(stats).containsAll(listOf("Kilometres shared · This month", "8 km")) }
        // With the month selected, both rides with the same passenger are counted.
        assertTrue(AppDriver.texts(stats).contains("1 people, 2 rides together: Alan"))

        // Without the storage permission nothing is exported; with it, the picture is shared.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        // The share button lives near the end of the list, so its view may only exist once the
        // scroll has bound that row.
        AppDriver.waitUntil { stats.findViewById<View>(R.id.button_stats_share) != null }
        stats.findViewById<View>(R.id.button_stats_share)!!.performClick()
        // The condition is already true; it serves as one settle step before checking that the
        // click without permission started nothing.
        AppDriver.waitUntil { true }
        // A null peek means no share intent was queued.
        assertEquals(null, shadowOf(app).peekNextStartedActivity())
        // Write-storage permission is granted on the application shadow, so the second click may
        // export the picture.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        stats.findViewById<View>(R.id.button_stats_share)!!.performClick()
        AppDriver.waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        // The started intent is a chooser; the share intent it wraps is read from EXTRA_INTENT.
        val chooser = shadowOf(app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The stream extra must point at a file that was actually written, with a length above
        // zero.
        assertTrue(File(chooser.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!.path!!).length() > 0)
    }

    @Test
    fun safetyOverviewOffersIdVerificationOnlyUntilTheAccountIsVerified() {
        val safety = signedIn<SafetyOverviewActivity>(SafetyOverviewActivity.createIntent(app))
        val button = safety.findViewById<Button>(R.id.button_verify_account)!!
        val pager = safety.findViewById<ViewPager>(R.id.view_pager)!!
        // The page count and the button follow the verified flag: two pages and a disabled button
        // while the account is verified.
        AppDriver.waitUntil { pager.adapter!!.count == 2 && button.text == "Your account is verified" }
        assertFalse(button.isEnabled)

        val userService = GlobalContext.get().koin.get<UserService>()
        // A copy with isVerified false is saved through UserService. The open screen is expected
        // to update from that alone, without being restarted.
        userService.saveUser(userService.currentUser().blockingGet().copy(isVerified = false))
        // Once unverified, the pager gains a third page and the button becomes enabled with the
        // verify text.
        AppDriver.waitUntil { pager.adapter!!.count == 3 && button.isEnabled && button.text == "Verify your account" }
        button.performClick()
        AppDriver.waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals("org.lorvalia.android.settings.verification.SendVerificationFlowActivity",
                shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun surveyLoadsWithTheUsersIdRetriesAFailedPageAndKeepsACompletedOne() {
        val survey = signedIn<SurveyActivity>(SurveyActivity.createIntent(app, "s1", "https://survey.example/s1?lang=en"))
        val web = survey.findViewById<WebView>(R.id.web)!!
        val ada = store.users()[0]
        // The survey URL keeps its own query, and the first user's id is appended as uuid with
        // "&".
        assertEquals("https://survey.example/s1?lang=en&uuid=${ada.id}", shadowOf(web).lastLoadedUrl)
        val client = shadowOf(web).webViewClient

        // A failed load is simulated by calling onPageStarted and then onPageFinished on an error
        // URL. This brings up an InformationDialog and leaves the web view invisible.
        client.onPageStarted(web, "https://survey.example/error", null)
        client.onPageFinished(web, "https://survey.example/error")
        AppDriver.waitUntil { ShadowDialog.getLatestDialog() is InformationDialog }
        assertEquals(View.INVISIBLE, web.visibility)
        // Confirming the dialog closes it. A later finish on the survey URL then makes the web
        // view visible again.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.information_dialog_button_success)!!.performClick()
        AppDriver.waitUntil { !ShadowDialog.getLatestDialog().isShowing }
        client.onPageFinished(web, "https://survey.example/s1")
        assertEquals(View.VISIBLE, web.visibility)

        // Both URLs are overridden, but only the one ending in /completed finishes the activity
        // and marks survey "s1" completed in SurveyService.
        assertTrue(client.shouldOverrideUrlLoading(web, "mailto:help@example.com"))
        assertFalse(survey.isFinishing)
        assertTrue(client.shouldOverrideUrlLoading(web, "https://survey.example/s1/completed"))
        assertTrue(survey.isFinishing)
        assertTrue(GlobalContext.get().koin.get<SurveyService>().isCompleted("s1"))
    }

    @Test
    fun editBuddiesSavesTheChangedBuddiesAndAsksBeforeDiscardingChanges() {
        val buddies = signedIn<EditBuddiesActivity>(EditBuddiesActivity.createIntent(app))
        val list = buddies.findViewById<RecyclerView>(R.id.edit_regulars_list)!!
        // Two rows are expected, in this order: the favourite first, then the passenger.
        AppDriver.waitUntil { list.childCount == 2 }
        assertEquals(listOf("Grace Hopper", "Alan Turing"), AppDriver.texts(list))
        // Reads the check box of a row among the children currently laid out, not by adapter
        // position.
        fun box(row: Int) = list.getChildAt(row).findViewById<CheckBox>(R.id.check_buddy)!!
        assertEquals(listOf(true, false), listOf(box(0).isChecked, box(1).isChecked))

        // Closing with a change asks first; keeping on editing leaves the screen open.
        box(1).performClick()
        // The up button is triggered as the options item android.R.id.home. The dialog it brings
        // up is a support AlertDialog whose negative button means keep editing.
        shadowOf(buddies).clickMenuItem(android.R.id.home)
        AppDriver.waitUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        assertFalse(buddies.isFinishing)

        // Unchecks the favourite, while the earlier click left the passenger checked; done then
        // saves. store.users()[2] is the passenger, added after the favourite.
        box(0).performClick()
        shadowOf(buddies).clickMenuItem(R.id.menu_done)
        AppDriver.waitUntil { buddies.isFinishing }
        assertEquals(setOf(store.users()[2].id), store.favoritesOf(store.users()[0].id))

        // Discarding a change closes the screen without saving it.
        val again = AppDriver.start(EditBuddiesActivity.createIntent(app)) as EditBuddiesActivity
        val rows = again.findViewById<RecyclerView>(R.id.edit_regulars_list)!!
        // After the save, the reopened list shows a single row.
        AppDriver.waitUntil { rows.childCount == 1 }
        // This row is unchecked and the dialog's positive button is pressed. The favourites must
        // still equal the set saved by the first screen.
        rows.getChildAt(0).findViewById<CheckBox>(R.id.check_buddy)!!.performClick()
        shadowOf(again).clickMenuItem(android.R.id.home)
        AppDriver.waitUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppDriver.waitUntil { again.isFinishing }
        assertEquals(setOf(store.users()[2].id), store.favoritesOf(store.users()[0].id))
    }
}
