package org.lorvalia.android

import org.lorvalia.android.drive.DriveActivity
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v4.app.TaskStackBuilder
import com.zendesk.sdk.support.SupportActivity
import org.lorvalia.android.common.extension.getAppComponent
import org.lorvalia.android.home.HomeActivity
import org.lorvalia.android.onboarding.welcome.WelcomeScreenActivity
import org.lorvalia.android.settings.account.data.LogoutManager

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

    // Signs the user out on this device (token, user and the user's stores) and opens the welcome screen.
    fun logout(activity: Activity) {
        val component = activity.getAppComponent()
        LogoutManager(component.getNetworkClient(), component.getUserSession(), component.getNotificationService(),
                component.getCarRepository(), component.getHistoryRepository(), component.getFeedRepository(),
                component.getWalletRepository(), component.getPlacesStore(), component.getLayerAuthManager(),
                component.getReferralManager()).logout()
        WelcomeScreenActivity.start(activity)
    }

    // An e-mail to support with the given subject and text, in the user's mail app.
    fun launchSupportMail(context: Context, subject: String, body: String) {
        context.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                .putExtra(Intent.EXTRA_SUBJECT, subject)
                .putExtra(Intent.EXTRA_TEXT, body))
    }

    fun launchEmergencyContactsScreen(activity: Activity) {
        activity.startActivity(org.lorvalia.android.settings.emergency.EmergencyContactsScreenActivity.createIntent(activity))
    }

    // Picks a pickup point on the map; empty when the user backs out.
    fun observeSelectPickupScreen(activity: android.support.v4.app.FragmentActivity, model: org.lorvalia.android.drive.book.SelectPickupPointModel) =
            org.lorvalia.android.drive.book.SelectPickupPointActivity.pickPoint(activity, model)

    // A ride's details, as a booking screen of that ride.
    fun launchRideDetails(context: Context, tripId: String) {
        context.startActivity(DriveActivity.createIntent(context, DriveActivity.Arguments.BookTrip(tripId = tripId)))
    }

    // The ID verification flow (two photos of the ID).
    fun launchGovernmentIdVerification(activity: Activity) {
        val steps = listOf(R.string.safety_id_verification_front, R.string.safety_id_verification_back).map {
            org.lorvalia.android.settings.verification.VerificationFlowStep(it, R.drawable.ic_credit_card_grey_24dp, emptyList())
        }
        org.lorvalia.android.settings.verification.SendVerificationFlowActivity.start(activity, org.lorvalia.android.settings.verification.VerificationFlowParams(
                org.lorvalia.android.user.model.UserVerificationType.GOVERNMENT_ID, R.string.safety_id_verification_title, steps))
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
