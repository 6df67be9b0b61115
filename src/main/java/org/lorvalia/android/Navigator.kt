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

    // The ID verification flow (two photos of the ID), opened by its class name.
    fun launchGovernmentIdVerification(activity: Activity) {
        val steps = listOf(R.string.safety_id_verification_front, R.string.safety_id_verification_back).map {
            org.lorvalia.android.settings.verification.VerificationFlowStep(it, R.drawable.ic_credit_card_grey_24dp, emptyList())
        }
        activity.startActivity(Intent().setClassName(activity, "org.lorvalia.android.settings.verification.SendVerificationFlowActivity")
                .putExtra("org.lorvalia.android.extras.FLOW_PARAMS", org.lorvalia.android.settings.verification.VerificationFlowParams(
                        org.lorvalia.android.user.model.UserVerificationType.GOVERNMENT_ID, R.string.safety_id_verification_title, steps)))
    }

    fun launchAccountScreen(context: Context) = org.lorvalia.android.settings.account.AccountActivity.start(context)

    // The create form for a new ride with home beneath it.
    fun launchCreateDriveWithParents(context: Context) {
        TaskStackBuilder.create(context)
                .addNextIntent(HomeActivity.createIntent(context))
                .addNextIntent(DriveActivity.createIntent(context, DriveActivity.Arguments.CreateTrip()))
                .startActivities()
    }
}
