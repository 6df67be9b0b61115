/*
 * Hosts the onboarding screens as fragments in the activity's content view and moves between them
 * when the fragments call the OnboardingNavigator methods. Every fragment is added under the tag
 * "currentFragment", so back handling can always find the visible screen and let it consume the
 * press first. The choices made during onboarding live in the injected OnboardingDataHolder, which
 * this activity resets on a fresh start and copies into and out of the saved-state bundle across
 * recreation. A preference flag is set when onboarding starts and removed only by finishOnboarding
 * before the home screen opens.
 */
package org.lorvalia.android.onboarding

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.view.MenuItem
import org.koin.android.ext.android.inject
import org.lorvalia.android.common.BackPressHandler
import org.lorvalia.android.common.extension.makeStatusBarTransparent
import org.lorvalia.android.common.extension.runWhenCreated
import org.lorvalia.android.drive.model.Address
import org.lorvalia.android.onboarding.address.AddressSetupFragment
import org.lorvalia.android.onboarding.greetings.GreetingsFragment
import org.lorvalia.android.onboarding.role.TransportChoicesFragment
import org.lorvalia.android.onboarding.role.UsageChoicesFragment
import org.lorvalia.android.onboarding.summary.SummaryFragment
import org.lorvalia.android.Navigator

class OnboardingNavigationActivity : AppCompatActivity(), OnboardingNavigator {

    private val appNavigator: Navigator by inject()
    private val dataHolder: OnboardingDataHolder by inject()
    private val preferences: SharedPreferences by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The status bar changes are applied only on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.makeStatusBarTransparent()
            window.statusBarColor = ContextCompat.getColor(this, R.color.light_grey)
        }

        // A null bundle means a fresh start rather than a recreation, so stale onboarding data is
        // cleared and the first screen is shown; on recreation the fragment manager brings back
        // the visible fragment itself.
        if (savedInstanceState == null) {
            dataHolder.reset()

            val editor = preferences.edit()
            editor.putBoolean("org.lorvalia.android.prefs.SHOULD_FINISH_ONBOARDING", true)
            editor.apply()

            supportFragmentManager
                .beginTransaction()
                .replace(android.R.id.content, GreetingsFragment(), "currentFragment")
                .commit()
        }
    }

    /**
     * The toolbar's up button follows the same path as the system back button.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        } else {
            return false
        }
    }

    override fun onBackPressed() {
        val currentFragment = supportFragmentManager.findFragmentByTag("currentFragment")
        // If the visible fragment handles back and returns true, the activity does nothing more;
        // otherwise the default behaviour pops the back stack or finishes the activity.
        if (currentFragment is BackPressHandler) {
            val result = currentFragment.onBackPressed()
            if (result) {
                return
            }
        }
        super.onBackPressed()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Addresses are written only when present, so on restore a missing key leaves that address
        // unset in the holder.
        with(dataHolder.data.value) {
            homeAddress?.let {
                outState.putSerializable("org.lorvalia.android.extras.HOME_ADDRESS", it)
            }
            workAddress?.let {
                outState.putSerializable("org.lorvalia.android.extras.WORK_ADDRESS", it)
            }
            outState.putSerializable("org.lorvalia.android.extras.ROLE", role)
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // The holder is filled again from the bundle before the superclass restores the view
        // state.
        with(dataHolder) {
            updateRole(savedInstanceState.getSerializable("org.lorvalia.android.extras.ROLE") as OnboardingRole)
            (savedInstanceState.getSerializable("org.lorvalia.android.extras.HOME_ADDRESS") as? Address)?.let {
                updateHomeAddress(it)
            }
            (savedInstanceState.getSerializable("org.lorvalia.android.extras.WORK_ADDRESS") as? Address)?.let {
                updateWorkAddress(it)
            }
        }
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun openTransportChoices() {
        lifecycle.runWhenCreated {
            // This transaction is not added to the back stack, so pressing back on this screen
            // finishes the activity when nothing else is on the stack.
            supportFragmentManager
                .beginTransaction()
                .replace(android.R.id.content, TransportChoicesFragment(), "currentFragment")
                .commit()
        }
    }

    override fun openUsageChoices() {
        lifecycle.runWhenCreated {
            supportFragmentManager
                .beginTransaction()
                .addToBackStack(null)
                .setCustomAnimations(
                    R.anim.slide_from_right,
                    R.anim.slide_to_left,
                    R.anim.slide_from_left,
                    R.anim.slide_to_right
                )
                .replace(android.R.id.content, UsageChoicesFragment(), "currentFragment")
                .commit()
        }
    }

    override fun openAddressSetup() {
        lifecycle.runWhenCreated {
            supportFragmentManager
                .beginTransaction()
                .addToBackStack(null)
                .setCustomAnimations(
                    R.anim.slide_from_right,
                    R.anim.slide_to_left,
                    R.anim.slide_from_left,
                    R.anim.slide_to_right
                )
                .replace(android.R.id.content, AddressSetupFragment(), "currentFragment")
                .commit()
        }
    }

    override fun openSummary() {
        lifecycle.runWhenCreated {
            supportFragmentManager
                .beginTransaction()
                .addToBackStack(null)
                .replace(android.R.id.content, SummaryFragment(), "currentFragment")
                .commit()
        }
    }

    // OnboardingNavigator
    override fun finishOnboarding() {
        // The flag is removed before the home screen is launched, so an interrupted onboarding
        // leaves it set.
        val editor = preferences.edit()
        editor.remove("org.lorvalia.android.prefs.SHOULD_FINISH_ONBOARDING")
        editor.apply()
        appNavigator.launchHomeScreen(this)
    }

    companion object {

        fun start(context: Context) {
            // NEW_TASK allows starting from a non-activity context, and together with CLEAR_TASK
            // it makes onboarding the only activity in the new task.
            val intent = createIntent(context).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            context.startActivity(intent)
        }

        private fun createIntent(context: Context) = Intent(context, OnboardingNavigationActivity::class.java)
    }
}
