/*
 * Shows the settings screen and opens a separate screen for each row tapped. onCreate sets the
 * layout and toolbar, attaches the click listeners, and then injects the tracker and session
 * manager through Dagger. The listeners read the injected fields only when a row is tapped, which
 * is after injection has run. finish plays the back transition, and start plays the forward
 * transition when it is given an Activity.
 */
package org.lorvalia.android.settings

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import io.reactivex.functions.Consumer
import javax.inject.Inject
import org.lorvalia.android.R
import org.lorvalia.android.analytics.AnalyticsTracker
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.extension.getAppComponent
import org.lorvalia.android.common.extension.transitionBack
import org.lorvalia.android.common.extension.transitionForward
import org.lorvalia.android.favoriteCarpoolers.FavoriteCarpoolersScreenActivity
import org.lorvalia.android.profile.edit.EditProfileScreenActivity
import org.lorvalia.android.settings.account.AccountActivity
import org.lorvalia.android.settings.car.CarSettingsActivity
import org.lorvalia.android.settings.component.DaggerSettingsComponent
import org.lorvalia.android.settings.places.FavoritePlacesActivity
import org.lorvalia.android.settings.user.blocked.BlockedUsersScreenActivity
import org.lorvalia.android.user.di.UserSessionManager
import org.lorvalia.android.user.model.User

class SettingsActivity : AppCompatActivity() {

    /**
     * Lateinit means reading these before the Dagger step at the end of onCreate throws
     * UninitializedPropertyAccessException.
     */
    @Inject lateinit var eventTracker: AnalyticsTracker

    @Inject lateinit var userService: UserSessionManager

    private val toolbar: Toolbar by bindView(R.id.settings_toolbar)
    private val carSettingsText: View by bindView(R.id.settings_car_title)
    private val profileText: View by bindView(R.id.settings_profile_title)
    private val accountText: View by bindView(R.id.settings_account_title)
    private val locationsText: View by bindView(R.id.settings_locations_title)
    private val blockText: View by bindView(R.id.settings_block_title)
    private val favoriteText: View by bindView(R.id.settings_favorite_title)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_activity)
        setSupportActionBar(toolbar)
        // setSupportActionBar has just run, so the !! relies on the toolbar now being the action
        // bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setTitle(R.string.settings_title)

        profileText.setOnClickListener {
            // Each tap subscribes again, and the tracking runs whenever the stream delivers a
            // user. The edit screen below starts straight away and does not wait for that.
            userService.userStream().subscribe(Consumer<User> {
                eventTracker.settingsTracker.trackProfileEditView(it, "Settings")
            })
            EditProfileScreenActivity.start(this)
        }

        accountText.setOnClickListener {
            AccountActivity.start(this)
        }

        carSettingsText.setOnClickListener {
            // Tracking is called before the screen starts, so the event fires even if navigation
            // is abandoned.
            eventTracker.settingsTracker.trackCarView("Settings")
            CarSettingsActivity.start(this)
        }

        locationsText.setOnClickListener {
            FavoritePlacesActivity.start(this)
        }

        blockText.setOnClickListener {
            BlockedUsersScreenActivity.start(this)
        }

        favoriteText.setOnClickListener {
            FavoriteCarpoolersScreenActivity.launch(this)
        }

        // Injection runs after the listeners are attached. This is allowed only because the fields
        // are used inside the click handlers, not during setup.
        DaggerSettingsComponent.builder()
                .appComponent(getAppComponent(this))
                .build()
                .inject(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        // True is returned for every item, so any menu item counts as handled. Only the home
        // button closes the screen.
        return true
    }

    /**
     * Because of this override, every close, including the one from the home button, runs the back
     * transition after finishing.
     */
    override fun finish() {
        super.finish()
        transitionBack()
    }

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, SettingsActivity::class.java)

        /**
         * A context that is not an Activity, such as the application context, starts the screen
         * without the forward transition.
         */
        fun start(context: Context) {
            context.startActivity(createIntent(context))
            (context as? Activity)?.transitionForward()
        }
    }
}
