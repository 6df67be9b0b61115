/*
 * Fans app lifecycle and sign-up events out to Adjust, Localytics and Firebase. It also exposes
 * per-feature trackers that share this instance's Localytics tracker and, where they need them,
 * its Firebase tracker and RxLocation. Screens either call the on* methods directly or go through
 * the feature tracker properties.
 */
package org.lorvalia.android.analytics

import android.content.SharedPreferences
import com.adjust.sdk.Adjust
import com.patloew.rxlocation.RxLocation
import org.lorvalia.android.drive.model.Trip

class AnalyticsTracker(private val preferences: SharedPreferences,
                       private val localyticsTracker: LocalyticsTracker,
                       private val firebaseTracker: FirebaseTracker,
                       private val rxLocation: RxLocation) {

    /**
     * Built once per AnalyticsTracker; each feature tracker receives the same backend instances
     * passed to this constructor.
     */
    val rideEditTracker = RideEditAnalytics(localyticsTracker)
    val rideFeedTracker = RideInteractionTracker(localyticsTracker)
    val rideCancelTracker = RideCancelAnalytics(localyticsTracker)
    val rideCreateTracker = RideCreateAnalytics(localyticsTracker, rxLocation)
    val rideTracker = RideTracker(localyticsTracker, firebaseTracker)
    val routineTracker = RoutineTracker(localyticsTracker)
    val settingsTracker = SettingsTracker(localyticsTracker)
    val referralTracker = ReferralTracker(localyticsTracker, firebaseTracker)
    val placeSavedTracker = PlaceSavedTracker(localyticsTracker)
    val favoritesTracker = FavoritesTracker(localyticsTracker)

    fun onTripListed(trip: Trip) {
        firebaseTracker.logViewItemList(trip)
    }

    fun onSessionStart() {
        Adjust.trackEvent(AdjustEventType.AppStart.toAdjustEvent())
        firebaseTracker.logLogin()
    }

    fun onAppOpened() {
        // A missing key counts as a first open. The flag is set to false before the Adjust event
        // is sent, so FirstOpen fires only once while the preferences survive; apply writes
        // asynchronously.
        if (preferences.getBoolean("isFirstOpen", true)) {
            preferences.edit().putBoolean("isFirstOpen", false).apply()
            Adjust.trackEvent(AdjustEventType.FirstOpen.toAdjustEvent())
        }
        // Localytics and Firebase get the open event on every call, whether or not it is the
        // first.
        localyticsTracker.createEvent("AppOpened").send()
        firebaseTracker.logAppOpen()
    }

    fun onAppClosed() {
        localyticsTracker.createEvent("AppClosed").send()
    }

    fun onRegistered() {
        Adjust.trackEvent(AdjustEventType.Registration.toAdjustEvent())
    }

    fun onLogout() {
        Adjust.trackEvent(AdjustEventType.Logout.toAdjustEvent())
    }

    fun onFacebookSignUp() {
        firebaseTracker.logFacebookSignUp()
    }

    fun onEmailSignUp() {
        firebaseTracker.logEmailSignUp()
    }

    fun onRideFeedViewed() {
        localyticsTracker.createEvent("RideFeedView").send()
    }

    // Sign-up met an email that has no account yet.
    fun onEmailNotFound() {
        localyticsTracker.createEvent("EmailNotFound").send()
    }

    companion object {}
}
