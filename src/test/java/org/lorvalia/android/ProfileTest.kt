/*
 * Tests the profile screen of the signed-in user and of another user, blocking and unblocking, the
 * edit screen and the full-screen photo. The nested application gives the first user profile
 * details and a review by a second user, and adds a phone code and two block reasons to the
 * backend store. openOwnProfile reaches the own profile through the home drawer header, and
 * openReviewersProfile goes on from there through the review avatar, so most tests share one
 * start-up path. The private helpers at the end find the dialogs the screens show: support
 * AlertDialogs, the first EditText inside a dialog, and support DialogFragments.
 */
package org.lorvalia.android

import android.app.Activity
import android.support.design.widget.NavigationView
import android.support.v4.app.DialogFragment
import android.view.View
import android.widget.RadioGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.lorvalia.android.home.HomeActivity
import org.lorvalia.android.profile.FullScreenPhotoActivity
import org.lorvalia.android.profile.ProfileScreenActivity
import org.lorvalia.android.profile.block.BlockUserScreenActivity
import org.lorvalia.android.profile.edit.EditProfileScreenActivity
import org.lorvalia.android.common.widgets.TextInputLayoutWrapper
import com.mlsdev.rximagepicker.RxImagePicker
import android.content.DialogInterface
import android.graphics.Bitmap
import android.support.v7.app.AlertDialog
import android.widget.EditText
import org.robolectric.shadows.ShadowDialog
import org.lorvalia.backend.BackendStore
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Profiles: the user's own, a carpooler's with favourite and block, and profile edits. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ProfileTest.ReviewedApp::class)
class ProfileTest {

    /** Ada, signed in, with a review from Grace, and the reasons offered for blocking. */
    class ReviewedApp : StartupTest.TokenApp() {
        /**
         * super.prepare runs first because the first user is read from the store right after it.
         */
        override fun prepare(store: BackendStore) {
            super.prepare(store)
            val ada = store.users()[0]
            ada.aboutMe = "Mathematician"
            ada.email = "ada@example.com"
            ada.facebookId = "fb-ada"
            // When this code is typed into the phone dialog of the edit screen, the first user's
            // phone number is expected to become this value.
            store.phoneNumbersByCode["424242"] = "+4917000000001"
            val grace = store.addUser("Grace", "Hopper", "+4915100000002")
            // A 5-star review by the second user about the first; openOwnProfile waits for its
            // text.
            store.reviews.add(BackendStore.Review(grace.id, ada.id, 5, "Punctual and friendly"))
            // Two reasons for the "block_user" kind. The block test checks the second radio child
            // and expects "r2".
            store.reasons.add(BackendStore.Reason("r1", "spam", "block_user", "Sends spam"))
            store.reasons.add(BackendStore.Reason("r2", "rude", "block_user", "Was rude"))
        }
    }

    private val app get() = AppDriver.app
    private val store get() = app.backend.store()

    /**
     * Follows start-up to the HomeActivity. It waits for the drawer header to show the first name
     * before clicking it, so the profile opens with the user already loaded.
     */
    private fun openOwnProfile(): ProfileScreenActivity {
        AppDriver.launch()
        AppDriver.next()
        AppDriver.waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        val home = AppDriver.next() as HomeActivity
        val header = home.findViewById<NavigationView>(R.id.trip_feed_navigation_view)!!.getHeaderView(0)
        AppDriver.waitUntil { header.findViewById<android.widget.TextView>(R.id.drawer_header_name)!!.text == "Ada" }
        header.findViewById<View>(R.id.drawer_clickable_view)!!.performClick()
        // The profile counts as ready once the review text shows, which the reviewer-avatar click
        // in openReviewersProfile relies on.
        val profile = AppDriver.next() as ProfileScreenActivity
        AppDriver.waitUntil { AppDriver.texts(profile).contains("Punctual and friendly") }
        return profile
    }

    /** Grace's profile, opened from her avatar on her review of Ada. */
    private fun openReviewersProfile(own: ProfileScreenActivity = openOwnProfile()): ProfileScreenActivity {
        // The default argument opens the own profile first; a test that already has one passes it
        // in instead.
        own.findViewById<View>(R.id.profile_comment_avatar)!!.performClick()
        val profile = AppDriver.next() as ProfileScreenActivity
        AppDriver.waitUntil { AppDriver.texts(profile).contains("Grace Hopper") }
        return profile
    }

    @Test
    fun ownProfileShowsTheUserAndReviewsAndACarpoolerCanBeFavourited() {
        val own = openOwnProfile()
        // The own profile shows the full name, the about-me text and the reviewer's first name.
        assertTrue(AppDriver.texts(own).containsAll(listOf("Ada Lovelace", "Mathematician", "Grace")))

        val grace = openReviewersProfile(own)
        // Favouriting needs no confirmation. users()[1] is the reviewer.
        shadowOf(grace).clickMenuItem(R.id.menu_favorite)
        AppDriver.waitUntil { store.users()[1].isFavorite }
        // Un-favouriting asks first: the confirmation DialogFragment's warning-styled positive
        // button confirms it.
        shadowOf(grace).clickMenuItem(R.id.menu_un_favorite)
        AppDriver.waitUntil { confirmation(grace) != null }
        confirmation(grace)!!.view!!.findViewById<View>(R.id.simple_confirmation_positive_button_warning)!!.performClick()
        AppDriver.waitUntil { !store.users()[1].isFavorite }
    }

    @Test
    fun ownProfileShowsTheStepsLeftToCompleteAndAProfileTheWarningsAboutItsUser() {
        val own = openOwnProfile()
        // The completion steps load after the review; a finished step reads as done, for example
        // the phone number and the about-me text set by the application.
        AppDriver.waitUntil { AppDriver.texts(own).contains("Share your first ride") }
        assertTrue(AppDriver.texts(own).containsAll(listOf("Phone number added", "Add a photo", "Tell where you work", "About you written")))

        // Another carpooler's profile shows no completion steps, and the warnings name her; a low
        // rating without rides is no warning.
        store.users()[1].isPhoneNumberVerified = false
        store.users()[1].averageRating = 2.0
        // The store is changed before this profile opens, so it loads the unverified phone and the
        // 2.0 rating.
        val grace = openReviewersProfile(own)
        AppDriver.waitUntil { AppDriver.texts(grace).contains("Grace: account not verified yet") }
        assertFalse(AppDriver.texts(grace).contains("Complete your profile"))
        assertFalse(AppDriver.texts(grace).contains("Grace: rated below 3 stars"))
    }

    @Test
    fun blockingNeedsAReasonAndTheProfileUnblocks() {
        val grace = openReviewersProfile()
        shadowOf(grace).clickMenuItem(R.id.menu_block)
        // The request is peeked before next() takes the block screen, so the screen's result can
        // later be handed back with receiveResult.
        val request = shadowOf(app).peekNextStartedActivity()
        val block = AppDriver.next() as BlockUserScreenActivity
        val reasons = block.findViewById<RadioGroup>(R.id.radio_group)!!
        // One radio child for each stored reason.
        AppDriver.waitUntil { reasons.childCount == 2 }

        // Tapping the free-text reason clears the chosen one: with no text, nothing is sent.
        block.findViewById<View>(R.id.other_reason_edit_text)!!.performClick()
        shadowOf(block).clickMenuItem(R.id.menu_block)
        // Waits on the window's root view as a settle step before checking that no block reached
        // the store.
        AppDriver.waitUntil { AppDriver.texts(block.window.decorView.rootView).isNotEmpty() }
        assertTrue(store.blocks.isEmpty())

        reasons.check(reasons.getChildAt(1).id)
        shadowOf(block).clickMenuItem(R.id.menu_block)
        AppDriver.waitUntil { store.blocks.size == 1 }
        // The second radio child corresponds to the second reason added.
        assertEquals("r2", store.blocks[0].reasonId)
        AppDriver.waitUntil { block.isFinishing }
        // The block screen's result code and intent are passed back by hand to the reviewer's
        // profile. After that, its options menu shows the unblock item.
        shadowOf(grace).receiveResult(request, shadowOf(block).resultCode, shadowOf(block).resultIntent)

        AppDriver.waitUntil { shadowOf(grace).optionsMenu?.findItem(R.id.menu_unblock)?.isVisible == true }
        shadowOf(grace).clickMenuItem(R.id.menu_unblock)
        AppDriver.waitUntil { confirmation(grace) != null }
        // Unblocking confirms with the success-styled positive button. The block record leaves the
        // store and the unblock item hides again.
        confirmation(grace)!!.view!!.findViewById<View>(R.id.simple_confirmation_positive_button_success)!!.performClick()
        AppDriver.waitUntil { !store.users()[1].isBlocked }
        assertTrue(store.blocks.isEmpty())
        AppDriver.waitUntil { !shadowOf(grace).optionsMenu!!.findItem(R.id.menu_unblock).isVisible }
    }

    @Test
    fun editProfileSavesNamesPhotoPhoneAndFacebook() {
        val own = openOwnProfile()
        assertTrue(shadowOf(own).optionsMenu.findItem(R.id.menu_edit).isVisible)
        shadowOf(own).clickMenuItem(R.id.menu_edit)
        val edit = AppDriver.next() as EditProfileScreenActivity
        val firstName = edit.findViewById<TextInputLayoutWrapper>(R.id.always_text_input_first_name)!!
        // The form fills asynchronously; the first-name field is read through the wrapper's
        // getText.
        AppDriver.waitUntil { firstName.getText() == "Ada" }
        val ada = store.users()[0]

        // Disconnecting clears the stored facebookId. The connect button only shows up afterwards.
        edit.findViewById<View>(R.id.edit_profile_facebook_disconnect)!!.performClick()
        AppDriver.waitUntil { ada.facebookId == null }
        val connect = edit.findViewById<View>(R.id.edit_profile_facebook_connect)!!
        AppDriver.waitUntil { connect.visibility == View.VISIBLE }
        // Maps the token that will be typed into the dialog to a new id, which connecting should
        // store on the user.
        store.facebookIdsByToken["fb-token"] = "fb-ada-2"
        connect.performClick()
        // The token dialog is a framework android.app.AlertDialog, which lastAlert (support class
        // only) would miss, so the shown dialogs are filtered by the framework class instead.
        AppDriver.waitUntil { ShadowDialog.getShownDialogs().any { it is android.app.AlertDialog } }
        val tokenDialog = ShadowDialog.getShownDialogs().filterIsInstance<android.app.AlertDialog>().last()
        firstEditText(tokenDialog.window!!.decorView)!!.setText("fb-token")
        tokenDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppDriver.waitUntil { ada.facebookId == "fb-ada-2" }

        // The phone row asks for a code in a support AlertDialog. The code then maps to a number
        // through phoneNumbersByCode.
        edit.findViewById<View>(R.id.phone_number_layout)!!.performClick()
        AppDriver.waitUntil { lastAlert() != null }
        val codeDialog = lastAlert()!!
        firstEditText(codeDialog.window!!.decorView)!!.setText("424242")
        codeDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppDriver.waitUntil { ada.phoneNumber == "+4917000000001" }

        // A 40×30 JPEG is written to the picker's image file before the photo flow starts.
        val photo = RxImagePicker.imageFile(app)
        photo.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        edit.findViewById<View>(R.id.edit_profile_photo_button)!!.performClick()
        // The sources dialog is another support AlertDialog. Waiting until the latest one is no
        // longer the code dialog keeps the test from reading the old one.
        AppDriver.waitUntil { lastAlert() !== codeDialog }
        val sources = lastAlert()!!.listView
        // Clicks the entry at position 1, using a view built by the adapter for that position.
        sources.performItemClick(sources.adapter.getView(1, null, sources), 1, 1)
        AppDriver.waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        // Choosing a source starts a further activity. Its result code and intent are fed back to
        // the edit screen.
        val cropRequest = shadowOf(app).peekNextStartedActivity()
        val crop = AppDriver.next()!!
        shadowOf(edit).receiveResult(cropRequest, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)

        firstName.setText("Augusta")
        shadowOf(edit).clickMenuItem(R.id.menu_done)
        AppDriver.waitUntil { ada.firstName == "Augusta" }
        // Saving stores the avatar as a JPEG data URI. The about-me text, left untouched on this
        // screen, stays as it was.
        assertTrue(ada.avatar.startsWith("data:image/jpeg;base64,"))
        assertEquals("Mathematician", ada.aboutMe)
    }

    @Test
    fun editOpenedFromACompletionStepSavesAndCloses() {
        val own = openOwnProfile()
        AppDriver.waitUntil { AppDriver.texts(own).contains("Add a photo") }
        // The completion-step image opens the edit screen directly, without going through the
        // options menu.
        own.findViewById<View>(R.id.profile_completion_image_2)!!.performClick()
        val edit = AppDriver.next() as EditProfileScreenActivity
        val firstName = edit.findViewById<TextInputLayoutWrapper>(R.id.always_text_input_first_name)!!
        AppDriver.waitUntil { firstName.getText() == "Ada" }

        firstName.setText("Augusta")
        shadowOf(edit).clickMenuItem(R.id.menu_done)
        AppDriver.waitUntil { edit.isFinishing }
        // The saved name must reach the user session's stream; blockingFirst reads its current
        // value.
        assertEquals("Augusta", app.component.getUserSession().userStream().blockingFirst().firstName)
    }

    /** Nothing opens the full-screen photo yet: it starts from its own intent. */
    @Test
    fun fullScreenPhotoShowsThePhotoAndClosesOnTapOrWithoutOne() {
        // A 20×20 JPEG in the cache directory serves as the photo to show.
        val file = java.io.File(app.cacheDir, "avatar.jpg")
        file.outputStream().use { Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val photo = AppDriver.start(android.content.Intent(app, FullScreenPhotoActivity::class.java).putExtra("photo_path", file.path))
        assertFalse(photo.isFinishing)
        // One tap on the image finishes the screen; it is checked right after the click, with no
        // wait.
        photo.findViewById<View>(R.id.image_view)!!.performClick()
        assertTrue(photo.isFinishing)
        // An empty photo_path makes the screen finish while it starts.
        val none = AppDriver.start(android.content.Intent(app, FullScreenPhotoActivity::class.java).putExtra("photo_path", ""))
        assertTrue(none.isFinishing)
    }

    /**
     * Returns the last shown support AlertDialog, or null when none is shown.
     */
    private fun lastAlert() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull()

    /**
     * Searches depth-first in child order; the lazy sequence stops at the first EditText it finds.
     * Returns null for a tree without one.
     */
    private fun firstEditText(view: View): EditText? = when (view) {
        is EditText -> view
        is android.view.ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { firstEditText(view.getChildAt(it)) }.firstOrNull()
        else -> null
    }

    /**
     * Returns the first DialogFragment held by the support fragment manager, or null. The cast
     * throws if the activity is not a FragmentActivity.
     */
    private fun confirmation(activity: Activity): DialogFragment? =
            (activity as android.support.v4.app.FragmentActivity).supportFragmentManager.fragments
                    .filterIsInstance<DialogFragment>()
                    .firstOrNull()
}
