/*
 * Turns each link target into what the dispatcher starts. defaultIntent and myRides return one
 * Intent for home, and every other function returns a TaskStackBuilder made by withHome, whose top
 * entry is the target screen. The three ride-detail targets read their arguments from the extras
 * Bundle; the rest take only a Context.
 */
package org.lorvalia.android

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.TaskStackBuilder
import org.lorvalia.android.drive.DriveActivity
import org.lorvalia.android.drive.routine.EditRoutineActivity
import org.lorvalia.android.drive.routine.RoutineListActivity
import org.lorvalia.android.history.HistoryActivity
import org.lorvalia.android.home.HomeActivity
import org.lorvalia.android.profile.ProfileScreenActivity
import org.lorvalia.android.referral.ReferralActivity
import org.lorvalia.android.settings.SettingsActivity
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

/**
 * Gives the same home intent as defaultIntent, with no screen of its own and no stack beneath it.
 */
fun myRides(context: Context): Intent = HomeActivity.createIntent(context)

/**
 * A missing trip_id makes getString return null, and that null goes into BookTrip unchanged.
 */
fun rideDetailsMap(context: Context, extras: Bundle): TaskStackBuilder =
        withHome(context, DriveActivity.createIntent(context, DriveActivity.Arguments.BookTrip(tripId = extras.getString("trip_id"))))

/**
 * Same ride as rideDetailsMap, with finishDrive set to true.
 */
fun rideDetailsMapFinish(context: Context, extras: Bundle): TaskStackBuilder =
        withHome(context, DriveActivity.createIntent(context, DriveActivity.Arguments.BookTrip(tripId = extras.getString("trip_id"), finishDrive = true)))

/**
 * showPaymentInfo arrives as text, and toBoolean gives true only for "true" in any letter case. So
 * "TRUE" shows the dialog, "yes" does not, and a missing value falls back to false.
 */
fun rideDetailsMapInvitation(context: Context, extras: Bundle): TaskStackBuilder =
        withHome(context, DriveActivity.createIntent(context, DriveActivity.Arguments.BookTrip(tripId = extras.getString("trip_id"),
                invitationId = extras.getString("other_trip_id"), showPaymentDialog = extras.getString("showPaymentInfo")?.toBoolean() ?: false)))

/**
 * CreateTrip with its default arguments; no extras are read for this target.
 */
fun newRide(context: Context): TaskStackBuilder =
        withHome(context, DriveActivity.createIntent(context, DriveActivity.Arguments.CreateTrip()))

fun history(context: Context): TaskStackBuilder =
        withHome(context, HistoryActivity.createIntent(context))

fun wallet(context: Context): TaskStackBuilder =
        withHome(context, ActualWalletScreenActivity.createIntent(context))

/**
 * The account target opens SettingsActivity; accountSettings below is the one that opens
 * AccountActivity.
 */
fun account(context: Context): TaskStackBuilder =
        withHome(context, SettingsActivity.createIntent(context))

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
        withHome(context, RoutineListActivity.createIntent(context))

fun createRoutine(context: Context): TaskStackBuilder =
        withHome(context, EditRoutineActivity.createIntent(context, EditRoutineActivity.Arguments.CreateRoutine()))

/**
 * Intents go in bottom to top, so adding home first is what leaves the screen on top. The builder
 * only collects them; nothing starts until the caller starts the stack.
 */
private fun withHome(context: Context, screen: Intent): TaskStackBuilder =
        TaskStackBuilder.create(context)
                .addNextIntent(HomeActivity.createIntent(context))
                .addNextIntent(screen)
