/*
 * Drives sign-up after a phone sign-in that leaves the user without a name: verifying an existing
 * account's e-mail, a social login token, and a new e-mail with names. It then runs the onboarding
 * wizard for a user who already has a name. Codes and tokens are typed into whatever alert dialog
 * the app shows, by finding its first text field and pressing its positive button. Each test waits
 * on the user session, the stored users or the shown texts before asserting.
 */
package org.lorvalia.android

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.lorvalia.android.drive.model.Address
import org.lorvalia.android.drive.model.Coordinate
import org.lorvalia.android.drive.model.TripRole
import org.lorvalia.android.drive.DriveActivity
import org.lorvalia.android.home.HomeActivity
import org.lorvalia.android.onboarding.OnboardingNavigationActivity
import org.lorvalia.android.onboarding.role.UsageChoicesFragment
import org.lorvalia.android.onboarding.role.TransportChoicesFragment
import org.lorvalia.android.onboarding.signup.SignupScreenActivity
import org.lorvalia.backend.BackendStore
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Sign-up by e-mail and the onboarding wizard. */
@RunWith(RobolectricTestRunner::class)
@Config(application = OnboardingTest.NewUserApp::class)
class OnboardingTest {

    /** A phone sign-in (code 4711) without a name yet, and an account that has the e-mail address. */
    class NewUserApp : TestApp() {
        override fun prepare(store: BackendStore) {
            // Only this user has a sign-in code set, while the e-mail account gets its code
            // through addEmailCode instead.
            store.addUser(" ", "", "+4915112345678", "4711")
            store.addUser("Ada", "Lovelace", "+4915100000000").email = "ada@example.org"
            store.addEmailCode("ada@example.org", "9090")
        }
    }

    private val app get() = AppDriver.app
    private val store get() = app.backend.store()

    /** From the start: the phone sign-in lands a user without a name on the sign-up screen. */
    private fun openSignup(): SignupScreenActivity {
        AppDriver.launch()
        // enterCode taps sign-in on the first screen, then types 4711 into the dialog that opens.
        enterCode(AppDriver.next()!!, "4711")
        AppDriver.waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        return AppDriver.next() as SignupScreenActivity
    }

    private fun enterCode(activity: Activity, code: String) {
        // The ?. skips the tap where the screen has no welcome sign-in button, as on the sign-up
        // screen, where the dialog opens from another action.
        activity.findViewById<View>(R.id.welcome_screen_sign_in)?.performClick()
        // The dialog may come from either the support or the platform AlertDialog class. The wait
        // also needs a text field in it, so a dialog without input is not used.
        AppDriver.waitUntil { ShadowDialog.getLatestDialog().let { (it is AlertDialog || it is android.app.AlertDialog) && it.isShowing && firstEditText(it.window!!.decorView) != null } }
        val dialog = ShadowDialog.getLatestDialog()
        firstEditText(dialog.window!!.decorView)!!.setText(code)
        ((dialog as? AlertDialog)?.getButton(DialogInterface.BUTTON_POSITIVE) ?: (dialog as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE)).performClick()
    }

    /**
     * Depth-first search over the view tree that returns the first EditText found, or null when
     * there is none.
     */
    private fun firstEditText(view: View): EditText? = when (view) {
        is EditText -> view
        is android.view.ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { firstEditText(view.getChildAt(it)) }.firstOrNull()
        else -> null
    }

    /**
     * Each form field is a wrapper view whose text input has the shared id edit_text_input, so the
     * lookup goes through the wrapper.
     */
    private fun SignupScreenActivity.field(id: Int) = findViewById<View>(id)!!.findViewById<EditText>(R.id.edit_text_input)!!

    @Test
    fun emailOfAnAccountIsVerifiedByItsCodeAndSignsIntoIt() {
        val signup = openSignup()
        val check = signup.findViewById<View>(R.id.action_check_email)!!
        signup.field(R.id.always_text_input_email).setText("ada@")
        // An incomplete address keeps the check action disabled, and a full one enables it.
        assertFalse(check.isEnabled)
        signup.field(R.id.always_text_input_email).setText("ada@example.org")
        assertTrue(check.isEnabled)
        check.performClick()

        enterCode(signup, "9090")
        AppDriver.waitUntil { app.component.getUserSession().hasFirstName() }
        assertEquals("Ada", app.component.getUserSession().userStream().blockingFirst().firstName)
        // After signing into the e-mail account only one user remains in the store, and it now
        // holds the phone number used at sign-in.
        val ada = store.users().single()
        assertEquals("+4915112345678", ada.phoneNumber)
        // The client's token must belong to that user.
        assertEquals(ada.id, store.userIdForToken(app.component.getNetworkClient().getAuthToken()))
        // Draining the started activities shows that home and the drive screen were both opened.
        val started = generateSequence { shadowOf(app).nextStartedActivity?.component?.className }.toList()
        assertTrue(started.containsAll(listOf(HomeActivity::class.java.name, DriveActivity::class.java.name)))
        assertFalse(signup.loadingDialog.isShowing)
    }

    /** A refused token shows its error once and lets the user try again, with the account's own token. */
    @Test
    fun facebookLoginSignsIntoTheAccountItBelongsToAfterARefusedToken() {
        // The e-mail account gets the social id, and the token maps to it; the phone user has
        // neither.
        store.users()[1].facebookId = "fb-ada"
        store.addFacebookToken("token-of-ada", "fb-ada")
        val signup = openSignup()
        signup.findViewById<View>(R.id.facebook_login_button)!!.performClick()
        // The token is typed into the same kind of dialog as a code, and an unknown token is
        // refused.
        enterCode(signup, "unknown-token")

        AppDriver.waitUntil { signup.loadingDialog.isShowing && signup.loadingDialog.findViewById<View>(R.id.loading_dialog_error_message)!!.visibility == View.VISIBLE }
        // After the error shows, the loading dialog must close again, with a longer limit of
        // 5_000.
        AppDriver.waitUntil(5_000) { !signup.loadingDialog.isShowing }
        val settled = System.currentTimeMillis() + 1_000
        // Waiting a further second past that checks the dialog does not reappear, so the error is
        // shown only once.
        AppDriver.waitUntil { System.currentTimeMillis() > settled }
        assertFalse(signup.loadingDialog.isShowing)

        signup.findViewById<View>(R.id.facebook_login_button)!!.performClick()
        enterCode(signup, "token-of-ada")
        AppDriver.waitUntil { app.component.getUserSession().hasFirstName() }
        assertEquals("fb-ada", app.component.getUserSession().userStream().blockingFirst().facebookId)
        // The token now belongs to the first stored user.
        assertEquals(store.users()[0].id, store.userIdForToken(app.component.getNetworkClient().getAuthToken()))
    }

    @Test
    fun newEmailAsksForTheNamesAndSavesThem() {
        val signup = openSignup()
        signup.field(R.id.always_text_input_email).setText("grace@example.org")
        signup.findViewById<View>(R.id.action_check_email)!!.performClick()
        val submit = signup.findViewById<View>(R.id.action_signup_next)!!
        AppDriver.waitUntil { submit.visibility == View.VISIBLE }

        signup.field(R.id.always_text_input_first_name).setText("Grace")
        signup.field(R.id.always_text_input_last_name).setText("Hopper")
        // Names, e-mail and a gender choice together leave the submit button enabled.
        signup.findViewById<CompoundButton>(R.id.radio_button_female)!!.isChecked = true
        assertTrue(submit.isEnabled)
        submit.performClick()

        AppDriver.waitUntil { app.component.getUserSession().hasFirstName() }
        val grace = store.users()[0]
        // The checked female radio button is saved as FEMALE.
        assertEquals(listOf("Grace", "Hopper", "grace@example.org", "FEMALE"), listOf(grace.firstName, grace.lastName, grace.email, grace.gender))
    }

    @Test
    @Config(application = StartupTest.TokenApp::class)
    fun wizardSavesTheChosenRoleAndPlacesThenOpensHome() {
        AppDriver.launch()
        AppDriver.next()
        // The wizard is started only once the session is logged in.
        AppDriver.waitUntil { app.component.getUserSession().isLoggedIn() }
        val wizard = AppDriver.start(Intent(app, OnboardingNavigationActivity::class.java)) as OnboardingNavigationActivity
        AppDriver.waitUntil { AppDriver.texts(wizard).contains("Welcome, Ada!") }
        wizard.findViewById<View>(R.id.onboarding_next)!!.performClick()

        AppDriver.waitUntil { current(wizard) is TransportChoicesFragment }
        val next = wizard.findViewById<View>(R.id.onboarding_next)!!
        // Next stays disabled until a transport option is checked.
        assertFalse(next.isEnabled)
        wizard.findViewById<CompoundButton>(R.id.onboarding_transport_car)!!.isChecked = true
        next.performClick()
        AppDriver.waitUntil { current(wizard) is UsageChoicesFragment }
        // Back from the usage page returns to the transport page, and next leads forward again.
        wizard.onBackPressed()
        AppDriver.waitUntil { current(wizard) is TransportChoicesFragment }
        wizard.findViewById<View>(R.id.onboarding_next)!!.performClick()
        AppDriver.waitUntil { current(wizard) is UsageChoicesFragment }
        // Choosing both usages moves on to the address page without a next button press.
        wizard.findViewById<View>(R.id.onboarding_usage_both)!!.performClick()

        AppDriver.waitUntil { wizard.findViewById<View>(R.id.onboarding_home_address) != null }
        pickAddress(wizard, R.id.onboarding_home_address, "Home street 1")
        pickAddress(wizard, R.id.onboarding_work_address, "Office park 2")
        wizard.findViewById<View>(R.id.onboarding_next)!!.performClick()

        AppDriver.waitUntil { wizard.findViewById<View>(R.id.onboarding_summary_role) != null }
        assertTrue(AppDriver.texts(wizard).containsAll(listOf("Driver and passenger", "Home street 1", "Office park 2")))
        wizard.findViewById<View>(R.id.onboarding_next)!!.performClick()
        // Finishing the summary starts home.
        AppDriver.waitUntil { shadowOf(app).peekNextStartedActivity()?.component?.className == HomeActivity::class.java.name }
        assertEquals(TripRole.DAX, app.component.getDriveService().getPreferredRole())
        // Completing the wizard removes the SHOULD_FINISH_ONBOARDING preference.
        assertFalse(app.component.getSharedPreferences().contains("org.lorvalia.android.prefs.SHOULD_FINISH_ONBOARDING"))
    }

    /**
     * The wizard keeps its visible page under the tag currentFragment, so this returns the page
     * shown now.
     */
    private fun current(wizard: OnboardingNavigationActivity) = wizard.supportFragmentManager.findFragmentByTag("currentFragment")

    /** The address search, started by the field, returns the address it found. */
    private fun pickAddress(wizard: Activity, field: Int, address: String) {
        // Tapping the field starts the address search for a result, and the test checks the target
        // and then answers it.
        wizard.findViewById<View>(field)!!.performClick()
        val search = shadowOf(wizard).nextStartedActivityForResult
        assertEquals("org.lorvalia.android.drive.create.SearchAddressActivity", search.intent.component!!.className)
        // A RESULT_OK carrying an Address under the LATLNG extra is returned as the search's
        // answer.
        shadowOf(wizard).receiveResult(search.intent, Activity.RESULT_OK,
                Intent().putExtra("com.lorvalia.android.results.LATLNG", Address(Coordinate(52.5, 13.4), address)))
        // The field shows the picked address once the result is handled.
        AppDriver.waitUntil { wizard.findViewById<TextView>(field)!!.text.toString() == address }
    }
}
