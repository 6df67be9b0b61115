/*
 * Tests the settings screens: the drawer's settings rows, blocked and favourite users, car,
 * account, favourite places, emergency contacts, workplace and document verification, privacy,
 * account deletion and the reminder shown to unverified users. Each test seeds the backend store
 * and opens its screen, usually through open, which starts it from a fresh HomeActivity. It then
 * acts on views, menu items and dialogs and waits until the store holds the result. The
 * emergency-contacts test answers the contact query through ContactsProvider, registered under the
 * contacts authority. enterCode and firstEditText fill in the single-field dialogs that several
 * screens use.
 */
package org.lorvalia.android

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.support.v4.view.ViewPager
import android.widget.Checkable
import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import android.support.v7.app.AppCompatActivity
import org.lorvalia.android.favoriteCarpoolers.FavoriteCarpoolersScreenActivity
import org.lorvalia.android.home.HomeActivity
import org.lorvalia.android.profile.edit.EditProfileScreenActivity
import org.lorvalia.android.settings.user.blocked.BlockedUsersScreenActivity
import org.lorvalia.android.settings.SettingsActivity
import org.lorvalia.android.network.AuthenticationManager
import org.lorvalia.android.onboarding.welcome.WelcomeScreenActivity
import org.lorvalia.android.settings.account.AccountActivity
import org.lorvalia.android.drive.create.SearchAddressActivity
import org.lorvalia.android.settings.car.CarSettingsActivity
import org.lorvalia.android.settings.emergency.EmergencyContactsScreenActivity
import org.lorvalia.android.settings.places.EditPlaceActivity
import org.lorvalia.android.settings.places.FavoritePlacesActivity
import org.lorvalia.android.settings.places.PlacesAdapter
import org.lorvalia.android.settings.verification.WorkplaceVerificationActivity
import org.lorvalia.android.common.widgets.TextInputLayoutWrapper
import org.lorvalia.android.common.ui.widget.CustomRadioGroup
import org.lorvalia.android.settings.account.DeleteAccountActivity
import org.lorvalia.android.settings.privacy.PhonePrivacyActivity
import org.lorvalia.android.settings.privacy.PrivacyActivity
import org.lorvalia.android.settings.verification.SendVerificationFlowActivity
import org.lorvalia.android.settings.verification.VerificationFlowHint
import org.lorvalia.android.settings.verification.VerificationFlowParams
import org.lorvalia.android.settings.verification.VerificationFlowStep
import org.lorvalia.android.user.model.UserVerificationType
import com.mlsdev.rximagepicker.RxImagePicker
import org.lorvalia.backend.BackendStore
import org.robolectric.Robolectric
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
        /**
         * The open class allows other applications to build on it; super.prepare runs first
         * because the first user is read right after.
         */
        override fun prepare(store: BackendStore) {
            super.prepare(store)
            store.users()[0].email = "ada@example.com"
        }
    }

    private val app get() = AppDriver.app
    private val store get() = app.backend.store()
    /**
     * The first user of the current store, read fresh on each access, so changes the screen makes
     * show in assertions.
     */
    private val user get() = store.users()[0]

    /**
     * Follows start-up to HomeActivity: the first activity, then the one it starts.
     */
    private fun openHome(): HomeActivity {
        AppDriver.launch()
        AppDriver.next()
        AppDriver.waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        return AppDriver.next() as HomeActivity
    }

    /** Opens a settings screen the way its settings row does, from home. */
    private fun <T : Activity> open(start: (Activity) -> Unit): T {
        // The lambda gets the home activity as the context to start from. The activity it starts
        // is taken next and cast to the caller's type.
        start(openHome())
        @Suppress("UNCHECKED_CAST")
        return AppDriver.next() as T
    }

    /**
     * Shorthand for a TextView by id; the !! fails the test when the view is missing.
     */
    private fun Activity.text(id: Int) = findViewById<TextView>(id)!!

    private fun Activity.clickMenu(id: Int) = shadowOf(this).clickMenuItem(id)

    @Test
    fun settingsMenuRowsOpenTheirScreensFromTheDrawer() {
        val home = openHome()
        // Triggers the drawer's settings item directly, without opening the drawer.
        home.findViewById<android.support.design.widget.NavigationView>(R.id.trip_feed_navigation_view)!!.menu.performIdentifierAction(R.id.drawer_settings, 0)
        val settings = AppDriver.next() as SettingsActivity
        val rows = mapOf(R.id.settings_profile_title to EditProfileScreenActivity::class, R.id.settings_account_title to AccountActivity::class,
                R.id.settings_car_title to CarSettingsActivity::class, R.id.settings_locations_title to FavoritePlacesActivity::class,
                R.id.settings_block_title to BlockedUsersScreenActivity::class, R.id.settings_favorite_title to FavoriteCarpoolersScreenActivity::class)
        // nextStartedActivity removes each intent from the queue, so every click is checked
        // against the intent that click started.
        for ((row, screen) in rows) {
            settings.findViewById<View>(row)!!.performClick()
            assertEquals(screen.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        }
    }

    /** Opens a list of users from the settings menu and confirms the cross on its first row. */
    private fun removeFirstUser(screen: AppCompatActivity) {
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)!!
        // Exactly one row is expected: the single user the test seeded.
        AppDriver.waitUntil { list.adapter?.itemCount == 1 }
        assertTrue(AppDriver.texts(list).any { it.startsWith("Grace") })
        // The cross opens a confirmation fragment tagged "SimpleConfirmationDialog". Its view
        // exists only once the fragment is created, hence the wait before clicking its positive
        // button.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.image_cross)!!.performClick()
        AppDriver.waitUntil { screen.supportFragmentManager.findFragmentByTag("SimpleConfirmationDialog")?.view != null }
        screen.supportFragmentManager.findFragmentByTag("SimpleConfirmationDialog")!!.view!!
                .findViewById<View>(R.id.simple_confirmation_positive_button_success)!!.performClick()
    }

    @Test
    fun blockedUsersListsAndUnblocks() {
        // Seeded before the screen opens, so its first load already lists this user.
        val grace = store.addUser("Grace", "Hopper", "+15550100")
        store.blockedBy(user.id).add(grace.id)
        removeFirstUser(open<BlockedUsersScreenActivity> { BlockedUsersScreenActivity.start(it) })
        AppDriver.waitUntil { store.blockedBy(user.id).isEmpty() }
    }

    @Test
    fun favouriteCarpoolersListsAndRemoves() {
        val grace = store.addUser("Grace", "Hopper", "+15550100")
        store.favoritesOf(user.id).add(grace.id)
        removeFirstUser(open<FavoriteCarpoolersScreenActivity> { FavoriteCarpoolersScreenActivity.launch(it) })
        AppDriver.waitUntil { store.favoritesOf(user.id).isEmpty() }
    }

    @Test
    fun carSettingsSaveTheUsersCar() {
        val car = open<CarSettingsActivity> { CarSettingsActivity.start(it) }
        // The form turns visible once the car data has loaded; with no stored car, the fare starts
        // at 5.0.
        AppDriver.waitUntil { car.findViewById<View>(R.id.settings_car_form)!!.visibility == View.VISIBLE }
        assertEquals("5.0", car.text(R.id.settings_car_fare).text.toString())

        car.text(R.id.settings_car_vehicle_model).text = "Beetle"
        car.text(R.id.settings_car_license_plate).text = "B-AL 1815"
        // One increase step adds 0.5, so 5.0 becomes 5.5 and is saved as 550. The fare is kept in
        // hundredths, and a new car is saved with 3 seats.
        car.findViewById<View>(R.id.settings_car_increase_fare_button)!!.performClick()
        car.clickMenu(R.id.menu_done)

        AppDriver.waitUntil { store.vehiclesOf(user.id).isNotEmpty() }
        val vehicle = store.vehiclesOf(user.id)[0]
        assertEquals(listOf("Beetle", "B-AL 1815", 3, 550), listOf(vehicle.description, vehicle.licensePlate, vehicle.seats, vehicle.fare))
    }

    @Test
    fun carSettingsChangeTheFareOfTheStoredCar() {
        // A stored fare of 700 shows as 7.0; one decrease step of 0.5 makes it 650.
        store.addVehicle(user.id, "Beetle", "B-AL 1815", "blue", 4, 700)
        val car = open<CarSettingsActivity> { CarSettingsActivity.start(it) }
        AppDriver.waitUntil { car.text(R.id.settings_car_vehicle_model).text.toString() == "Beetle" }
        assertEquals("7.0", car.text(R.id.settings_car_fare).text.toString())

        car.findViewById<View>(R.id.settings_car_decrease_fare_button)!!.performClick()
        car.clickMenu(R.id.menu_done)

        AppDriver.waitUntil { store.vehiclesOf(user.id)[0].fare == 650 }
        // Still one vehicle: saving updated the stored car rather than adding another. A dialog
        // shows after this save.
        assertEquals(1, store.vehiclesOf(user.id).size)
        AppDriver.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
    }

    @Test
    fun carSettingsShowAStoredFareOfOddCentsRoundedToOneDecimal() {
        // 725 hundredths is 7.25, which shows as 7.3 at one decimal.
        store.addVehicle(user.id, "Beetle", "B-AL 1815", "blue", 4, 725)
        val car = open<CarSettingsActivity> { CarSettingsActivity.start(it) }
        AppDriver.waitUntil { car.text(R.id.settings_car_vehicle_model).text.toString() == "Beetle" }
        assertEquals("7.3", car.text(R.id.settings_car_fare).text.toString())
    }

    @Test
    fun carSettingsKeepTheFareInItsBoundsAndNeedModelAndPlate() {
        val car = open<CarSettingsActivity> { CarSettingsActivity.start(it) }
        AppDriver.waitUntil { car.findViewById<View>(R.id.settings_car_form)!!.visibility == View.VISIBLE }
        val fare = car.text(R.id.settings_car_fare)
        // Twenty increases from 5.0 would give 15.0, but the fare stops at 10.0. Thirty decreases
        // from there would go far below zero, yet it stops at 1.0.
        repeat(20) { car.findViewById<View>(R.id.settings_car_increase_fare_button)!!.performClick() }
        assertEquals("10.0", fare.text.toString())
        repeat(30) { car.findViewById<View>(R.id.settings_car_decrease_fare_button)!!.performClick() }
        assertEquals("1.0", fare.text.toString())

        car.clickMenu(R.id.menu_done)
        // A settle step after saving an empty form: both field errors show and no vehicle is
        // stored.
        AppDriver.waitUntil { true }
        assertTrue(AppDriver.texts(car).containsAll(listOf("Enter the car model", "Enter the licence plate")))
        assertTrue(store.vehiclesOf(user.id).isEmpty())
    }

    @Test
    fun accountChangesTheEmailAndThePhoneNumber() {
        // A code the store accepts, along with the number it sets.
        store.addPhoneCode("2323", "+4917099999999")
        val account = open<AccountActivity> { AccountActivity.start(it) }
        // The email view is a wrapper; its first EditText is the actual input.
        val email = firstEditText(account.findViewById(R.id.account_email_text)!!)!!
        AppDriver.waitUntil { email.text.toString() == "ada@example.com" }

        val phoneButton = account.findViewById<View>(R.id.account_phone_change_button)!!
        phoneButton.performClick()
        // First round: the negative button closes the code dialog and leaves the account screen
        // open.
        AppDriver.waitUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        AppDriver.waitUntil { !ShadowDialog.getLatestDialog().isShowing }
        assertFalse(account.isFinishing)

        phoneButton.performClick()
        AppDriver.waitUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        val codeDialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Two spaces keep the positive button disabled, so blank input counts as empty.
        firstEditText(codeDialog.window!!.decorView)!!.setText("  ")
        assertFalse(codeDialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled)
        enterCode("2323")
        AppDriver.waitUntil { user.phoneNumber == "+4917099999999" }

        // These fields are changed in the store after the screen has loaded. The final assertion
        // shows that saving the email leaves them as the store has them.
        user.jobTitle = "Analyst"
        user.companyName = "Engines Ltd"
        user.aboutMe = "Numbers"
        email.setText("ada@lovelace.org")
        account.clickMenu(R.id.menu_done)
        AppDriver.waitUntil { user.email == "ada@lovelace.org" }
        assertEquals(listOf("Analyst", "Engines Ltd", "Numbers"), listOf(user.jobTitle, user.companyName, user.aboutMe))
    }

    @Test
    fun logoutForgetsTokenAndUserAndOpensTheWelcomeScreen() {
        val account = open<AccountActivity> { AccountActivity.start(it) }
        account.findViewById<View>(R.id.account_logout_title)!!.performClick()

        // Logout takes the app to the welcome screen, removes the auth token from the default
        // shared preferences and logs the session out.
        assertTrue(AppDriver.next() is WelcomeScreenActivity)
        assertNull(android.preference.PreferenceManager.getDefaultSharedPreferences(app)
                .getString(AuthenticationManager.PREF_AUTH_TOKEN, null))
        assertTrue(app.component.getUserSession().isLoggedOut())
    }

    @Test
    fun favouritePlacesAddsAPlaceFoundBySearchAndNamedByTheUser() {
        // One saved place for the user, plus one search result registered on the app's place
        // lookup.
        store.addPlace(user.id, "Work", "default", BackendStore.Location("Alexanderplatz", 52.5219, 13.4132))
        app.places.add("Potsdamer Platz", "Berlin, Germany", 52.5096, 13.3759)
        val places = open<FavoritePlacesActivity> { FavoritePlacesActivity.start(it) }
        val list = places.findViewById<RecyclerView>(R.id.places_list)!!
        AppDriver.waitUntil { list.adapter!!.itemCount == 1 }
        assertTrue(AppDriver.texts(list).containsAll(listOf("Work", "Alexanderplatz")))

        places.findViewById<View>(R.id.places_action_button)!!.performClick()
        val edit = AppDriver.next() as EditPlaceActivity
        edit.findViewById<View>(R.id.places_address_input)!!.performClick()
        // Peeked before next() takes the search screen, so its result can be handed to the edit
        // screen with receiveResult.
        val request = shadowOf(app).peekNextStartedActivity()
        val search = AppDriver.next() as SearchAddressActivity
        search.findViewById<EditText>(R.id.search_address_input_text)!!.setText("potsdamer")
        val results = search.findViewById<RecyclerView>(R.id.search_address_result_list)!!
        // The lowercase partial query finds the one registered place.
        AppDriver.waitUntil { results.adapter!!.itemCount == 1 }
        results.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        AppDriver.waitUntil { search.isFinishing }
        shadowOf(edit).receiveResult(request, shadowOf(search).resultCode, shadowOf(search).resultIntent)

        // The default name isn't kept: saving asks for a name first.
        edit.clickMenu(R.id.menu_done)
        // enterCode fills in the naming dialog too, not only code dialogs.
        enterCode("Gym")
        AppDriver.waitUntil { store.placesOf(user.id).size == 2 }
        // The new place comes second, after the seeded one. Its address joins the result's name
        // and description with ", ".
        val place = store.placesOf(user.id)[1]
        assertEquals(listOf("Gym", "Potsdamer Platz, Berlin, Germany", 52.5096), listOf(place.name, place.location.address, place.location.latitude))
        AppDriver.waitUntil { list.adapter!!.itemCount == 2 }
    }

    @Test
    fun favouritePlacesDeletesAPlace() {
        store.addPlace(user.id, "Work", "default", BackendStore.Location("Alexanderplatz", 52.5219, 13.4132))
        val places = open<FavoritePlacesActivity> { FavoritePlacesActivity.start(it) }
        val list = places.findViewById<RecyclerView>(R.id.places_list)!!
        AppDriver.waitUntil { list.adapter!!.itemCount == 1 }

        // The holder is cast to PlacesAdapter.PlaceViewHolder to reach its popup menu, whose
        // delete item is then performed directly.
        val row = list.findViewHolderForAdapterPosition(0) as PlacesAdapter.PlaceViewHolder
        row.popupMenu.menu.performIdentifierAction(R.id.places_item_option_delete, 0)
        AppDriver.waitUntil { store.placesOf(user.id).isEmpty() }
        AppDriver.waitUntil { list.adapter!!.itemCount == 0 }
    }

    @Test
    fun emergencyContactsKeepContactsPickedFromThePhone() {
        // Reading contacts needs READ_CONTACTS granted on the application shadow.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_CONTACTS)
        // The picked contact's URI is the Data content URI with "1" appended; the provider answers
        // only this exact URI.
        val contact = ContactsContract.Data.CONTENT_URI.buildUpon().appendPath("1").build()
        // One row with the columns the screen reads: the phone MIME type, the display name and the
        // number.
        val cursor = MatrixCursor(arrayOf(ContactsContract.Data.MIMETYPE, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER))
        cursor.addRow(arrayOf<Any>(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, "Grace Hopper", "+15550100"))
        // Registers ContactsProvider under the contacts authority, so queries on that authority
        // reach it.
        val provider = Robolectric.setupContentProvider(ContactsProvider::class.java, ContactsContract.AUTHORITY)
        provider.rows[contact] = cursor
        val screen = AppDriver.start(EmergencyContactsScreenActivity.createIntent(app)) as EmergencyContactsScreenActivity
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)!!

        AppDriver.waitUntil { screen.findViewById<View>(R.id.action)?.isShown == true }
        screen.findViewById<View>(R.id.action)!!.performClick()
        // The pick is started for a result and must be ACTION_PICK. The test answers with
        // RESULT_OK and the contact URI as its data.
        val pick = shadowOf(screen).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(contact))
        AppDriver.waitUntil { list.adapter?.itemCount == 1 }
        assertTrue(AppDriver.texts(list).containsAll(listOf("Grace Hopper", "+15550100")))

        // Kept on the device: a new screen shows it again.
        val again = AppDriver.start(EmergencyContactsScreenActivity.createIntent(app))
        // The new screen is started from a fresh intent and shows the contact without another
        // pick.
        AppDriver.waitUntil { again.findViewById<RecyclerView>(R.id.recycler_view)!!.adapter?.itemCount == 1 }
    }

    /** The phone's contacts, as Android's contacts provider answers a query for one picked contact. */
    class ContactsProvider : ContentProvider() {
        /**
         * Cursors keyed by URI; query returns null for any URI missing from this map.
         */
        val rows = mutableMapOf<Uri, Cursor>()
        override fun onCreate() = true
        /**
         * Projection, selection, arguments and order are ignored; the stored cursor is returned
         * whole.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) = rows[uri]
        /**
         * Type, insert, delete and update do nothing and return null or 0.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @Test
    fun workplaceVerificationSendsAValidWorkEmail() {
        val screen = AppDriver.start(WorkplaceVerificationActivity.newIntent(app))
        val email = screen.findViewById<TextInputLayoutWrapper>(R.id.email)!!
        // "ada@" is not a valid address. The error text shows right after the click, with no wait,
        // and workEmail stays null.
        email.setText("ada@")
        screen.findViewById<View>(R.id.save_button)!!.performClick()
        assertTrue(AppDriver.texts(screen).contains(app.getString(R.string.edit_profile_screen_email_error)))
        assertNull(user.workEmail)

        // A valid address is saved as the user's work email.
        email.setText("ada@lovelace.example")
        screen.findViewById<View>(R.id.save_button)!!.performClick()
        AppDriver.waitUntil { user.workEmail == "ada@lovelace.example" }
    }

    @Test
    fun favouritePlaceIsRenamedAndABlankNameIsIgnored() {
        store.addPlace(user.id, "Work", "default", BackendStore.Location("Alexanderplatz", 52.5219, 13.4132))
        val list = open<FavoritePlacesActivity> { FavoritePlacesActivity.start(it) }.findViewById<RecyclerView>(R.id.places_list)!!
        AppDriver.waitUntil { list.adapter!!.itemCount == 1 }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val edit = AppDriver.next() as EditPlaceActivity
        val title = edit.text(R.id.places_title_floating)
        // Tapping the title opens a name dialog. Three spaces leave "Work" in place, so a blank
        // name is ignored.
        title.performClick()
        enterCode("   ")
        AppDriver.waitUntil { true }
        assertEquals("Work", title.text.toString())
        title.performClick()
        enterCode("Office")
        AppDriver.waitUntil { title.text.toString() == "Office" }
        edit.clickMenu(R.id.menu_done)
        AppDriver.waitUntil { store.placesOf(user.id)[0].name == "Office" }
        // Renaming changes the one place rather than adding a second.
        assertEquals(1, store.placesOf(user.id).size)
    }

    @Test
    fun deleteAccountFromPrivacyNeedsTheShownDigitsThenSignsOut() {
        val id = user.id
        // The delete-account row of the privacy screen opens the delete screen.
        open<PrivacyActivity> { PrivacyActivity.start(it) }.findViewById<View>(R.id.account_delete)!!.performClick()
        val screen = AppDriver.next() as DeleteAccountActivity
        val digits = screen.text(R.id.account_delete_enter_numbers)
        // The screen shows four digits that must be typed back; the test waits until they appear.
        AppDriver.waitUntil { digits.text.contains(Regex("\\d{4}")) }
        val button = screen.findViewById<View>(R.id.account_delete_button)!!
        val input = screen.findViewById<EditText>(R.id.account_delete_input)!!
        // "12345" is five digits, not the shown four, so the button stays disabled.
        input.setText("12345")
        AppDriver.waitUntil { true }
        assertFalse(button.isEnabled)
        // The first four-digit run in the shown text is typed back, which enables the button.
        input.setText(Regex("\\d{4}").find(digits.text)!!.value)
        AppDriver.waitUntil { button.isEnabled }
        button.performClick()
        // Deletion removes the user from the store and starts the welcome screen.
        AppDriver.waitUntil { store.user(id) == null && shadowOf(app).peekNextStartedActivity() != null }
        assertTrue(AppDriver.next() is WelcomeScreenActivity)
        assertTrue(app.component.getUserSession().isLoggedOut())
    }

    @Test
    fun phonePrivacyShowsTheOptionsAndKeepsTheChosenOne() {
        // Two options for "phone_number". The true flag on "everyone" makes it the one checked at
        // first.
        store.addPrivacyOption("everyone", "phone_number", "Everyone", true)
        val carpoolers = store.addPrivacyOption("carpoolers", "phone_number", "Only my carpoolers", false)
        val privacy = open<PrivacyActivity> { PrivacyActivity.start(it) }
        // Opens the phone screen from the same privacy activity each time and waits for both
        // options as radio children.
        fun openPhone(): Pair<PhonePrivacyActivity, CustomRadioGroup> {
            privacy.findViewById<View>(R.id.privacy_phone)!!.performClick()
            val phone = AppDriver.next() as PhonePrivacyActivity
            val group = phone.findViewById<CustomRadioGroup>(R.id.radio_group)!!
            AppDriver.waitUntil { group.childCount == 2 }
            return phone to group
        }
        val (phone, group) = openPhone()
        assertEquals(listOf("Everyone", "Only my carpoolers"), AppDriver.texts(group))
        assertEquals(listOf(true, false), (0..1).map { (group.getChildAt(it) as Checkable).isChecked })
        group.getChildAt(1).performClick()
        phone.clickMenu(R.id.menu_done)
        // The choice is stored per user in privacyOptionIdsByUser, and the screen closes.
        AppDriver.waitUntil { store.privacyOptionIdsByUser[user.id] == carpoolers.id && phone.isFinishing }

        val again = openPhone().second
        // Opening the screen again shows the saved choice checked.
        assertEquals(listOf(false, true), (0..1).map { (again.getChildAt(it) as Checkable).isChecked })
    }

    @Test
    fun privacyOpensTheTermsAndMailsTheDataRequestToSupport() {
        val privacy = open<PrivacyActivity> { PrivacyActivity.start(it) }
        privacy.findViewById<View>(R.id.privacy_terms)!!.performClick()
        // The terms row starts an intent whose data is the terms URL resource.
        assertEquals(app.getString(R.string.wunder_terms_url), shadowOf(app).nextStartedActivity.dataString)
        privacy.findViewById<View>(R.id.privacy_data_request)!!.performClick()
        AppDriver.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The data request first shows an information dialog. Confirming it starts a SENDTO mail
        // with the request subject.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.information_dialog_button_success)!!.performClick()
        AppDriver.waitUntil { true }
        val mail = shadowOf(app).nextStartedActivity
        assertEquals(listOf(Intent.ACTION_SENDTO, app.getString(R.string.request_data_email_subject)), listOf(mail.action, mail.getStringExtra(Intent.EXTRA_SUBJECT)))
    }

    @Test
    fun verificationFlowSendsAPhotoOfEachStep() {
        // Three bytes written to the picker file serve as the photo taken at each step.
        RxImagePicker.imageFile(app).writeBytes(byteArrayOf(1, 2, 3))
        val step = VerificationFlowStep(R.string.verify_workplace, R.drawable.ic_info_white_48dp,
                listOf(VerificationFlowHint(R.drawable.ic_info_white_48dp, R.string.verify_workplace)))
        // Two identical steps, so the pager holds two pages and two documents are sent.
        SendVerificationFlowActivity.start(openHome(), VerificationFlowParams(UserVerificationType.DRIVERS_LICENSE, R.string.verify_workplace, listOf(step, step)))
        val screen = AppDriver.next()!!
        val pager = screen.findViewById<ViewPager>(R.id.verification_flow_pager)!!
        AppDriver.waitUntil { pager.childCount == 2 }
        pager.getChildAt(0).findViewById<View>(R.id.verification_step_button)!!.performClick()
        // The first step's button moves the pager to page 1; the last step's button sends
        // everything and closes the screen.
        AppDriver.waitUntil { pager.currentItem == 1 }
        pager.getChildAt(1).findViewById<View>(R.id.verification_step_button)!!.performClick()
        AppDriver.waitUntil { store.documentVerifications.isNotEmpty() && screen.isFinishing }
        val sent = store.documentVerifications[0]
        // One record of the given type, with one encoded document per step, both made from the
        // same file.
        assertEquals(listOf("DRIVERS_LICENSE", listOf("AQID", "AQID")), listOf(sent.type, sent.documents))
    }

    @Test
    fun verificationReminderOfAnUnverifiedUserOpensTheAccountScreen() {
        // With the phone unverified, home shows a reminder dialog whose button opens the account
        // screen.
        user.isPhoneNumberVerified = false
        openHome()
        AppDriver.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.information_dialog_button_success)!!.performClick()
        AppDriver.waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(AccountActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    /**
     * Waits for the latest support AlertDialog, types into its first EditText and presses
     * positive. It is used for codes and for place names alike.
     */
    private fun enterCode(code: String) {
        AppDriver.waitUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        firstEditText(dialog.window!!.decorView)!!.setText(code)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    /**
     * Searches depth-first in child order and stops at the first EditText; returns null when there
     * is none.
     */
    private fun firstEditText(view: View): EditText? = when (view) {
        is EditText -> view
        is android.view.ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { firstEditText(view.getChildAt(it)) }.firstOrNull()
        else -> null
    }
}
