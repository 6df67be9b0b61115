/*
 * Records referral-screen clicks as attribute-free Localytics events, while trackFirebaseReferral
 * skips Localytics and logs only a Firebase share, so shares never reach Localytics.
 */
package org.lorvalia.android.analytics

class ReferralTracker(private val localyticsTracker: LocalyticsTracker,
                      private val firebaseTracker: FirebaseTracker) {

    fun trackEarnFreeRidesClicked() =
            localyticsTracker.createEvent("EarnFreeRidesClicked")
                    .send()

    fun trackInviteFriendsClicked() =
            localyticsTracker.createEvent("InviteFriendsClicked")
                    .send()

    fun trackFirebaseReferral() =
            firebaseTracker.logShare()

}
