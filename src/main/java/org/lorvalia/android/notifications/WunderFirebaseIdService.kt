/*
 * On every token refresh, the new Firebase instance token goes first to the SDK's refresh handler,
 * then to push registration and the debug log, and finally to the app component's token subject
 * for its subscribers.
 */
package org.lorvalia.android.notifications

import timber.log.Timber
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.FirebaseInstanceIdService
import com.calroto.sdk.services.LayerFcmInstanceIdService
import com.localytics.android.Localytics
import org.lorvalia.android.App

class WunderFirebaseIdService: FirebaseInstanceIdService() {
    override fun onTokenRefresh() {
        LayerFcmInstanceIdService.handleTokenRefresh(this)
        val refreshedToken = FirebaseInstanceId.getInstance().token!!
        // The same token is passed to Localytics, the log and the app's token subject.
        Localytics.setPushRegistrationId(refreshedToken)
        Timber.d("Firebase token: $refreshedToken")
        (application as App).component.getTokenSubject().onNext(refreshedToken)
    }
}
