package org.lorvalia.android

import org.lorvalia.android.drive.DriveActivity
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v4.app.TaskStackBuilder
import com.zendesk.sdk.support.SupportActivity
import org.lorvalia.android.home.HomeActivity
import org.lorvalia.android.onboarding.welcome.WelcomeScreenActivity

/** Opens the app's screens for the newer screens, which get it through Koin. */
class Navigator {

    fun launchHomeScreen(activity: Activity) {
        activity.startActivity(HomeActivity.createIntent(activity))
    }

    // The phone travels along for the sign-in screen.
    fun launchWelcomeScreen(context: Context, checkIsInReferralMode: Boolean, phone: String?) {
        context.startActivity(WelcomeScreenActivity.createIntent(context, checkIsInReferralMode)
                .putExtra("org.lorvalia.android.extras.PHONE", phone)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    fun launchSupport(context: Context) {
        SupportActivity.Builder().show(context)
    }

    // The shared trip's screen with home beneath it.
    fun launchSharedTripDetailsWithParents(context: Context, tripId: String, invitationId: String?) {
        TaskStackBuilder.create(context)
                .addNextIntent(HomeActivity.createIntent(context))
                .addNextIntent(DriveActivity.createIntent(context, DriveActivity.Arguments.BookTrip(tripId = tripId, invitationId = invitationId)))
                .startActivities()
    }

    // A ride's details, as a booking screen of that ride.
    fun launchRideDetails(context: Context, tripId: String) {
        context.startActivity(DriveActivity.createIntent(context, DriveActivity.Arguments.BookTrip(tripId = tripId)))
    }
}
