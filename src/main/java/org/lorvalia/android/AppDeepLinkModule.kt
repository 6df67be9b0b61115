package org.lorvalia.android

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.TaskStackBuilder
import org.lorvalia.android.home.HomeActivity
import org.lorvalia.android.profile.ProfileScreenActivity
import org.lorvalia.android.referral.ReferralActivity
import org.lorvalia.android.settings.account.AccountActivity
import org.lorvalia.android.settings.car.CarSettingsActivity
import org.lorvalia.android.settings.places.FavoritePlacesActivity
import org.lorvalia.android.wallet.ActualWalletScreenActivity

/**
 * The targets that [AppDeepLinkParser] names: each builds the screen a link opens, with home
 * beneath it so that back leads home. The link's path and query parameters arrive in the extras
 * (trip_id, other_trip_id, showPaymentInfo), and the dispatcher copies them onto the last intent.
 */

fun defaultIntent(context: Context): Intent = HomeActivity.createIntent(context)

fun myRides(context: Context): Intent = HomeActivity.createIntent(context)

fun rideDetailsMap(context: Context, extras: Bundle): TaskStackBuilder =
        withHome(context, Intent().setClassName(context, "org.lorvalia.android.drive.DriveActivity"))

fun rideDetailsMapFinish(context: Context, extras: Bundle): TaskStackBuilder =
        withHome(context, Intent().setClassName(context, "org.lorvalia.android.drive.DriveActivity"))

fun rideDetailsMapInvitation(context: Context, extras: Bundle): TaskStackBuilder =
        withHome(context, Intent().setClassName(context, "org.lorvalia.android.drive.DriveActivity"))

fun newRide(context: Context): TaskStackBuilder =
        withHome(context, Intent().setClassName(context, "org.lorvalia.android.drive.DriveActivity"))

fun history(context: Context): TaskStackBuilder =
        withHome(context, Intent().setClassName(context, "org.lorvalia.android.history.HistoryActivity"))

fun wallet(context: Context): TaskStackBuilder =
        withHome(context, ActualWalletScreenActivity.createIntent(context))

fun account(context: Context): TaskStackBuilder =
        withHome(context, Intent().setClassName(context, "org.lorvalia.android.settings.SettingsActivity"))

fun accountSettings(context: Context): TaskStackBuilder =
        withHome(context, AccountActivity.createIntent(context))

fun carSettings(context: Context): TaskStackBuilder =
        withHome(context, CarSettingsActivity.createIntent(context))

fun places(context: Context): TaskStackBuilder =
        withHome(context, FavoritePlacesActivity.createIntent(context))

fun profile(context: Context): TaskStackBuilder =
        withHome(context, ProfileScreenActivity.createIntent(context))

fun referral(context: Context): TaskStackBuilder = withHome(context, ReferralActivity.createIntent(context))

fun rideRoutines(context: Context): TaskStackBuilder =
        withHome(context, Intent().setClassName(context, "org.lorvalia.android.drive.routine.RoutineListActivity"))

fun createRoutine(context: Context): TaskStackBuilder =
        withHome(context, Intent().setClassName(context, "org.lorvalia.android.drive.routine.EditRoutineActivity"))

private fun withHome(context: Context, screen: Intent): TaskStackBuilder =
        TaskStackBuilder.create(context)
                .addNextIntent(HomeActivity.createIntent(context))
                .addNextIntent(screen)
