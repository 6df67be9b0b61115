/*
 * Drives the app's start in Robolectric from the launch of EntryActivity to the first screen it
 * routes to, and checks which activity each start opens. The nested TestApp subclasses seed the
 * backend store and the stored token before launch, and a test picks one through @Config. Each
 * test launches through AppDriver, walks the started activities with AppDriver.next or the app
 * shadow's started-activity queue, and checks the token, the user session and the backend store
 * from the app's component. Because network work finishes asynchronously, every check that depends
 * on it is preceded by an AppDriver.waitUntil.
 */
package org.lorvalia.android

import android.content.DialogInterface
import android.preference.PreferenceManager
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.lorvalia.android.blockingDialogs.playService.PlayServiceActivity
import org.lorvalia.android.home.HomeActivity
import org.lorvalia.android.network.AuthenticationManager
import org.lorvalia.android.onboarding.signup.SignupScreenActivity
import org.lorvalia.android.onboarding.welcome.WelcomeScreenActivity
import org.lorvalia.android.user.FetchUserActivity
import org.lorvalia.backend.BackendStore
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The start: EntryActivity routes through StartupRouter to the first screen. */
@RunWith(RobolectricTestRunner::class)
class StartupTest {

    /** A signed-in app: the store's user has a token, but the app has no stored user yet. */
    open class TokenApp : TestApp() {
        override fun prepare(store: BackendStore) {
            // The store knows the user and the token, but nothing puts the user into the session,
            // so the start has to fetch the user first.
            storeToken(store.issueToken(store.addUser("Ada", "Lovelace", "+4915112345678").id))
        }
    }

    /** A token the backend doesn't know, as after the backend has signed the user out. */
    class StaleTokenApp : TestApp() {
        override fun prepare(store: BackendStore) {
            // The store never issued this token, so the backend rejects it on the first user
            // fetch.
            storeToken("stale-token")
        }
    }

    /** A token stored the way an older version of the app kept it. */
    class LegacyTokenApp : TestApp() {
        override fun prepare(store: BackendStore) {
            val user = store.addUser("Ada", "Lovelace", "+4915112345678")
            // The old key holds the token wrapped in a JSON object under api_token; the start is
            // expected to move it to PREF_AUTH_TOKEN and remove the old key.
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putString(AuthenticationManager.PREF_AUTH_TOKEN_LEGACY, "{\"api_token\": \"${store.issueToken(user.id)}\"}")
                    .commit()
        }
    }

    /**
     * Both are getters, so they read AppDriver's current application and component on each access
     * instead of keeping one from the time the test object was built.
     */
    private val app get() = AppDriver.app
    private val component get() = app.component

    @Test
    fun withoutTokenOpensWelcome() {
        val entry = AppDriver.launch()
        assertTrue(entry is EntryActivity)
        assertTrue(AppDriver.next() is WelcomeScreenActivity)
    }

    @Test
    fun playServicesThatNeedAnUpdateStopTheStartWithTheirDialog() {
        // The property is global to the JVM, so the finally block clears it to keep it from
        // reaching later tests.
        System.setProperty("playServices.status", "2")
        try {
            AppDriver.launch()
            // The Play Services check finishes asynchronously, so the test waits until an activity
            // has been started.
            AppDriver.waitUntil { shadowOf(app).peekNextStartedActivity() != null }
            assertTrue(AppDriver.next() is PlayServiceActivity)
            assertTrue(ShadowDialog.getLatestDialog().isShowing)
            // Nothing is started after PlayServiceActivity, so its dialog ends the start.
            assertNull(shadowOf(app).peekNextStartedActivity())
        } finally {
            System.clearProperty("playServices.status")
        }
    }

    @Test
    fun signInCodeStoresTokenAndUserThenOpensHome() {
        // The fourth argument is the sign-in code that the welcome dialog accepts for this user;
        // the next test enters a different one and is refused.
        val user = app.backend.store().addUser("Ada", "Lovelace", "+4915112345678", "4711")
        AppDriver.launch()
        val welcome = AppDriver.next()!!

        enterSignInCode(welcome, "4711")
        AppDriver.waitUntil { shadowOf(app).peekNextStartedActivity() != null }

        val token = component.getNetworkClient().getAuthToken()
        assertEquals(user.id, app.backend.store().userIdForToken(token))
        assertTrue(component.getUserSession().hasFirstName())
        assertEquals(HomeActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
    }

    @Test
    fun wrongSignInCodeShowsTheBackendError() {
        app.backend.store().addUser("Ada", "Lovelace", "+4915112345678", "4711")
        AppDriver.launch()
        val welcome = AppDriver.next()!!

        enterSignInCode(welcome, "1234")
        val message = welcome.findViewById<TextView>(R.id.welcome_screen_message)!!
        // The message is set only once the backend's answer arrives, so the test polls until its
        // text matches.
        AppDriver.waitUntil { message.text.toString() == "Invalid authorization code" }

        assertEquals(View.VISIBLE, welcome.findViewById<View>(R.id.welcome_screen_actions)!!.visibility)
        assertNull(component.getNetworkClient().getAuthToken())
        assertFalse(component.getUserSession().isLoggedIn())
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    @Config(application = TokenApp::class)
    fun tokenWithoutStoredUserFetchesTheUserThenOpensHome() {
        AppDriver.launch()
        assertTrue(AppDriver.next() is FetchUserActivity)

        AppDriver.waitUntil { component.getUserSession().isLoggedIn() }
        assertEquals("Ada", component.getUserSession().userStream().blockingFirst().firstName)
        AppDriver.waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        assertTrue(AppDriver.next() is HomeActivity)
    }

    @Test
    fun storedUserOpensHomeAndOneWithoutFirstNameGetsSignupOverWelcome() {
        app.backend.store().addUser(" ", "Lovelace", "+4915112345678", "4711")
        AppDriver.launch()
        enterSignInCode(AppDriver.next()!!, "4711")
        AppDriver.waitUntil { component.getUserSession().isLoggedIn() }
        // Empties the started-activity queue so the checks after the relaunch see only the
        // activities started by that launch.
        while (shadowOf(app).nextStartedActivity != null) {
        }

        AppDriver.launch()
        // Robolectric hands back the most recently started activity first: Signup is on top.
        val started = generateSequence { shadowOf(app).nextStartedActivity?.component?.className }.toList()
        assertEquals(listOf(SignupScreenActivity::class.java.name, WelcomeScreenActivity::class.java.name), started)

        // Changes the user in the store and then refetches it, so the session picks up the first
        // name without a new sign-in.
        app.backend.store().users()[0].firstName = "Ada"
        component.getUserSession().fetchUser()
        AppDriver.waitUntil { component.getUserSession().hasFirstName() }
        AppDriver.launch()
        assertEquals(HomeActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
    }

    @Test
    @Config(application = StaleTokenApp::class)
    fun tokenTheBackendRejectsSignsOutAndStartsOver() {
        AppDriver.launch()
        assertTrue(AppDriver.next() is FetchUserActivity)

        // The rejected token is cleared before the app starts over, so the test waits for that
        // before checking the screens.
        AppDriver.waitUntil { component.getNetworkClient().getAuthToken() == null }
        AppDriver.waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        assertTrue(AppDriver.next() is EntryActivity)
        assertTrue(AppDriver.next() is WelcomeScreenActivity)
    }

    @Test
    @Config(application = LegacyTokenApp::class)
    fun legacyTokenIsMigratedAndUsed() {
        AppDriver.launch()
        assertTrue(AppDriver.next() is FetchUserActivity)

        val preferences = PreferenceManager.getDefaultSharedPreferences(app)
        assertFalse(preferences.contains(AuthenticationManager.PREF_AUTH_TOKEN_LEGACY))
        val token = preferences.getString(AuthenticationManager.PREF_AUTH_TOKEN, null)
        assertEquals(app.backend.store().users()[0].id, app.backend.store().userIdForToken(token))
        AppDriver.waitUntil { component.getUserSession().isLoggedIn() }
    }

    /**
     * Only enters the code and presses the positive button; the caller waits for whatever the
     * backend answer leads to.
     */
    private fun enterSignInCode(welcome: android.app.Activity, code: String) {
        welcome.findViewById<View>(R.id.welcome_screen_sign_in)!!.performClick()
        AppDriver.waitUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val field = firstEditText(dialog.window!!.decorView)!!
        field.setText(code)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    /**
     * Searches the view tree depth first in child order and returns the first EditText, or null if
     * there is none; the lazy sequence stops at the first match.
     */
    private fun firstEditText(view: View): EditText? = when (view) {
        is EditText -> view
        is android.view.ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { firstEditText(view.getChildAt(it)) }.firstOrNull()
        else -> null
    }
}
