package org.lorvalia.android

import android.app.Activity
import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.lorvalia.android.home.HomeActivity
import org.lorvalia.android.network.AuthenticationManager
import org.lorvalia.android.onboarding.welcome.WelcomeScreenActivity
import org.lorvalia.android.settings.account.AccountActivity
import org.lorvalia.android.settings.car.CarSettingsActivity
import org.lorvalia.backend.BackendStore
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The settings screens: account, car, favourite places, emergency contacts. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SettingsTest.SettingsApp::class)
class SettingsTest {

    /** A signed-in user with an e-mail address. */
    open class SettingsApp : StartupTest.TokenApp() {
        override fun prepare(store: BackendStore) {
            super.prepare(store)
            store.users()[0].email = "ada@example.com"
        }
    }

    private val app get() = AppDriver.app
    private val store get() = app.backend.store()
    private val user get() = store.users()[0]

    private fun openHome(): HomeActivity {
        AppDriver.launch()
        AppDriver.next()
        AppDriver.waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        return AppDriver.next() as HomeActivity
    }

    /** Opens a settings screen the way its settings row does, from home. */
    private fun <T : Activity> open(start: (Activity) -> Unit): T {
        start(openHome())
        @Suppress("UNCHECKED_CAST")
        return AppDriver.next() as T
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id)!!

    private fun Activity.clickMenu(id: Int) = shadowOf(this).clickMenuItem(id)

    @Test
    fun carSettingsSaveTheUsersCar() {
        val car = open<CarSettingsActivity> { CarSettingsActivity.start(it) }
        AppDriver.waitUntil { car.findViewById<View>(R.id.settings_car_form)!!.visibility == View.VISIBLE }
        assertEquals("5.0", car.text(R.id.settings_car_fare).text.toString())

        car.text(R.id.settings_car_vehicle_model).text = "Beetle"
        car.text(R.id.settings_car_license_plate).text = "B-AL 1815"
        car.findViewById<View>(R.id.settings_car_increase_fare_button)!!.performClick()
        car.clickMenu(R.id.menu_done)

        AppDriver.waitUntil { store.vehiclesOf(user.id).isNotEmpty() }
        val vehicle = store.vehiclesOf(user.id)[0]
        assertEquals(listOf("Beetle", "B-AL 1815", 3, 550), listOf(vehicle.description, vehicle.licensePlate, vehicle.seats, vehicle.fare))
    }

    @Test
    fun carSettingsKeepTheFareInItsBoundsAndNeedModelAndPlate() {
        val car = open<CarSettingsActivity> { CarSettingsActivity.start(it) }
        AppDriver.waitUntil { car.findViewById<View>(R.id.settings_car_form)!!.visibility == View.VISIBLE }
        val fare = car.text(R.id.settings_car_fare)
        repeat(20) { car.findViewById<View>(R.id.settings_car_increase_fare_button)!!.performClick() }
        assertEquals("10.0", fare.text.toString())
        repeat(30) { car.findViewById<View>(R.id.settings_car_decrease_fare_button)!!.performClick() }
        assertEquals("1.0", fare.text.toString())

        car.clickMenu(R.id.menu_done)
        AppDriver.waitUntil { true }
        assertTrue(AppDriver.texts(car).containsAll(listOf("Enter the car model", "Enter the licence plate")))
        assertTrue(store.vehiclesOf(user.id).isEmpty())
    }

    @Test
    fun accountChangesTheEmailAndThePhoneNumber() {
        store.addPhoneCode("2323", "+4917099999999")
        val account = open<AccountActivity> { AccountActivity.start(it) }
        val email = firstEditText(account.findViewById(R.id.account_email_text)!!)!!
        AppDriver.waitUntil { email.text.toString() == "ada@example.com" }

        account.findViewById<View>(R.id.account_phone_change_button)!!.performClick()
        enterCode("2323")
        AppDriver.waitUntil { user.phoneNumber == "+4917099999999" }

        email.setText("ada@lovelace.org")
        account.clickMenu(R.id.menu_done)
        AppDriver.waitUntil { user.email == "ada@lovelace.org" }
    }

    @Test
    fun logoutForgetsTokenAndUserAndOpensTheWelcomeScreen() {
        val account = open<AccountActivity> { AccountActivity.start(it) }
        account.findViewById<View>(R.id.account_logout_title)!!.performClick()

        assertTrue(AppDriver.next() is WelcomeScreenActivity)
        assertNull(android.preference.PreferenceManager.getDefaultSharedPreferences(app)
                .getString(AuthenticationManager.PREF_AUTH_TOKEN, null))
        assertTrue(app.component.getUserSession().isLoggedOut())
    }

    private fun enterCode(code: String) {
        AppDriver.waitUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        firstEditText(dialog.window!!.decorView)!!.setText(code)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    private fun firstEditText(view: View): EditText? = when (view) {
        is EditText -> view
        is android.view.ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { firstEditText(view.getChildAt(it)) }.firstOrNull()
        else -> null
    }
}
