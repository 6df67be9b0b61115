/*
 * Decides which startup screen, if any, to open. A Play Services problem is reported first, then a
 * missing auth token leads to the welcome screen. A token holder whom the session manager does not
 * report as logged in goes to fetch-user, and one without a first name goes to signup. Each branch
 * returns true once it has acted, so false means nothing was started and the caller may continue.
 * The || chain stops at the first branch that returns true.
 */
package org.lorvalia.android

import android.content.Context
import android.support.v4.app.TaskStackBuilder
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import org.lorvalia.android.common.repository.store.AppState
import org.lorvalia.android.common.repository.store.StateRelay
import org.lorvalia.android.network.AuthenticationManager
import org.lorvalia.android.onboarding.signup.SignupScreenActivity
import org.lorvalia.android.onboarding.welcome.WelcomeScreenActivity
import org.lorvalia.android.user.FetchUserActivity
import org.lorvalia.android.user.di.UserSessionManager
import timber.log.Timber

class StartupRouter(private val authenticationManager: AuthenticationManager, private val userService: UserSessionManager, private val eventManager: StateRelay) {

    fun route(context: Context): Boolean {
        return checkPlayServices(context) || (if (authenticationManager.getAuthToken() == null) showWelcome(context) else routeSignedInUser(context))
    }

    private fun checkPlayServices(context: Context): Boolean {
        val availability = GoogleApiAvailability.getInstance()
        val isAvailable = availability.isGooglePlayServicesAvailable(context)
        // Any result other than SUCCESS emits PlayStoreNotAvailable with the code and stops
        // routing; resolvable and non-resolvable errors differ only in the log line.
        if (isAvailable != ConnectionResult.SUCCESS) {
            eventManager.emit(AppState.PlayStoreNotAvailable(isAvailable))
            val isUserRecoverableError = availability.isUserResolvableError(isAvailable)
            if (isUserRecoverableError) {
                Timber.d("checkPlayServices isUserResolvableError")
            } else {
                Timber.d("checkPlayServices play store is not installed!")
            }
            return true
        }
        Timber.d("checkPlayServices all is ok")
        return false
    }

    private fun showWelcome(context: Context): Boolean {
        WelcomeScreenActivity.start(context)
        return true
    }

    private fun routeSignedInUser(context: Context): Boolean {
        // The login check comes before the first-name check, and a user who passes both falls
        // through to false.
        when {
            !userService.isLoggedIn() -> return startFetchUser(context)
            !userService.hasFirstName() -> return showSignup(context)
        }

        return false
    }

    /**
     * Back from signup returns to the welcome screen and its parent stack.
     */
    private fun showSignup(context: Context): Boolean {
        // Welcome screen first, signup screen on top of it
        TaskStackBuilder.create(context).addNextIntentWithParentStack(WelcomeScreenActivity.createIntent(context)).addNextIntent(SignupScreenActivity.createIntent(context)).startActivities()
        return true
    }

    private fun startFetchUser(context: Context): Boolean {
        context.startActivity(FetchUserActivity.createIntent(context))
        return true
    }

}
