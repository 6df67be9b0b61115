/*
 * Receives Firebase Cloud Messaging messages and routes each one by origin. Layer chat pushes go
 * to handleLayerPush, Localytics pushes are left to that library, and all others are dispatched on
 * their "key" data field to handlers that read title, body and trip ids and call
 * PushNotificationStore. The three dependencies are injected in onCreate, which the service
 * lifecycle runs before onMessageReceived. Each show handler catches its own exceptions and
 * reports them, so a missing field drops only that notification. Trip and payment handlers also
 * emit AppState events through StateRelay.
 */
package org.lorvalia.android.notifications

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.calroto.sdk.services.LayerFcmService
import com.localytics.android.Localytics
import android.net.Uri
import org.json.JSONObject
import org.lorvalia.android.App
import org.lorvalia.android.chat.service.UnreadCountRepository
import org.lorvalia.android.common.extension.reportException
import org.lorvalia.android.common.extension.toPaymentMethod
import org.lorvalia.android.common.repository.store.AppState
import org.lorvalia.android.common.repository.store.StateRelay
import org.lorvalia.android.notifications.service.PushNotificationStore
import timber.log.Timber

class WunderFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * Filled by the injection in onCreate; reading it earlier throws because it is lateinit.
     */
    lateinit var notificationService: PushNotificationStore
    lateinit var eventManager: StateRelay
    lateinit var unreadMessageCountRepository: UnreadCountRepository

    override fun onCreate() {
        super.onCreate()
        (application as App).component.inject(this)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // The order of checks matters: only a message that neither Layer nor Localytics claims
        // reaches the key dispatch, and a true result from Layer routes the message to
        // handleLayerPush.
        if (LayerFcmService.handleMessageReceived(remoteMessage, this)) {
            Timber.d("Received Layer Push: ${remoteMessage.data}")
            handleLayerPush(remoteMessage)
        } else if (Localytics.handleFirebaseMessage(remoteMessage.data)) {
            Timber.d("Received Localytics Push: ${remoteMessage.data}")
        } else {
            Timber.d("Received Wunder Push: ${remoteMessage.data}")
            // A message with no "key" entry is only logged and otherwise dropped.
            val key = remoteMessage.data["key"]
            if (key != null) {
                dispatchPush(key, remoteMessage)
            } else {
                Timber.d("Received notification with key, skipping: $remoteMessage")
            }
        }

    }

    private fun dispatchPush(key: String, remoteMessage: RemoteMessage) {
        Timber.d("$key:${remoteMessage.data.keys.joinToString()}:${remoteMessage.data.values.joinToString()}")
        // Keys are matched as exact strings, and any key not listed falls to the else branch,
        // which shows a plain notification just as the account keys do.
        when (key) {
            // So far we're showing all trip notifications the same way
            "PushNotificationOfferReceived",
            "PushNotificationRequestReceived",
            "PushNotificationStartRide",
            "PushNotificationDriverStarted",
            "PushNotificationIndicateReady",
            "PushNotificationNewDriverMatch",
            "PushNotificationNewPassengerMatch",
            "PushNotificationPassengerReady",
            "PushNotificationOfferAccepted",
            "PushNotificationPassengerCanceled",
            "PushNotificationRequestDeclined",
            "PushNotificationOfferDeclined",
            "PushNotificationRequestReminderOne",
            "PushNotificationRequestReminderTwo",
            "PushNotificationRequestReminderThree",
            "PushNotificationOfferReminderOne",
            "PushNotificationOfferReminderTwo",
            "PushNotificationOfferReminderThree",
            "PushNotificationDaxCreatedOneDayAgo",
            "PushNotificationDaxCreatedTwoHoursAgo",
            "PushNotificationDaxCreatedThreeDaysAgo",
            "PushNotificationPaxCreatedOneDayAgo",
            "PushNotificationPaxCreatedTwoHoursAgo",
            "PushNotificationPaxCreatedThreeDaysAgo",
            "PushNotificationPaxCancelledRequest",
            "PushNotificationDaxCancelledOffer",
            "PushNotificationRequestMoreOneDay",
            "PushNotificationRequestMoreSevenDays",
            "PushNotificationOfferMoreOneDay",
            "PushNotificationOfferMoreSevenDays",
            "PushNotificationRideNotPaidTwoHours",
            "PushNotificationRideNotPaidOneHour",
            "PushNotificationRideNotPaidThreeHours"
            -> showTripNotification(remoteMessage)

            "PushNotificationDriverCanceled" -> {
                // The trip is cancelled first and the trip notification shown after, and both read
                // own_trip_id, so a push without it reports two exceptions and shows nothing.
                showTripCancelledNotification(remoteMessage)
                showTripNotification(remoteMessage)
            }

            "PushNotificationPassengerPaid" -> showPaymentNotification(remoteMessage)

            // Routine notifications
            "PushNotificationRoutineRideCreated",
            "PushNotificationCreateRoutine" -> showRoutineNotification(remoteMessage)

            "PushNotificationRequestAccepted" -> handleRequestAccepted(remoteMessage)

            "PushNotificationRideExpired",
            "PushNotificationCompletedSevenDaysAgo" -> showMessageNotification(remoteMessage)

            //Account Oriented
            "PushNotificationOnboardedSevenDaysAgo",
            "PushNotificationInstalledFourteenDaysAgo",
            "PushNotificationInstalledSevenDaysAgo",
            "PushNotificationInstalledFourDaysAgo",
            "PushNotificationInstalledTwoDaysAgo",
            "PushNotificationInstalledThirtyDaysAgo",
            "PushNotificationCreatedFifteenDaysAgo",
            "PushNotificationCreatedEightDaysAgo",
            "PushNotificationCreatedThirtyDaysAgo",
            "PushNotificationCompletedFourteenDaysAgo",
            "PushNotificationCompletedThirtyDaysAgo",
            "PushNotificationOnboardedTwentyoneDaysAgo",
            "PushNotificationOnboardedThreeDaysAgo",
            "PushNotificationOnboardedThirtyDaysAgo",
            "PushNotificationInstalledTwentyoneDaysAgo",
            "PushNotificationOnboardedFourteenDaysAgo" -> showPlainNotification(remoteMessage)

            // Show a plain android notification
            else -> showPlainNotification(remoteMessage)
        }
    }

    private fun showMessageNotification(remoteMessage: RemoteMessage) {
        try {
            // The !! throws when the field is absent; the catch below then reports it and no
            // notification is shown.
            val title = remoteMessage.data["title"]!!
            val body = remoteMessage.data["body"]!!
            notificationService.showAlertNotification(title, body)
        } catch (e: Exception) {
            reportException(e)
        }
    }

    private fun showRoutineNotification(remoteMessage: RemoteMessage) {
        try {
            val title = remoteMessage.data["title"]!!
            val body = remoteMessage.data["body"]!!
            notificationService.showReminderNotification(title, body)
        } catch (e: Exception) {
            reportException(e)
        }
    }

    private fun showTripCancelledNotification(remoteMessage: RemoteMessage) {
        try {
            val ownTripId = remoteMessage.data["own_trip_id"]!!
            // Cancels the trip identified by own_trip_id, with no notification shown by this call.
            notificationService.cancelTrip(ownTripId)
        } catch (e: Exception) {
            reportException(e)
        }
    }

    private fun handleRequestAccepted(remoteMessage: RemoteMessage) {
        // This is the only key that passes openTrip as true.
        showTripNotification(remoteMessage, true)
    }

    private fun showTripNotification(remoteMessage: RemoteMessage, openTrip: Boolean = false) {
        try {
            val title = remoteMessage.data["title"]!!
            val body = remoteMessage.data["body"]!!
            // own_trip_id is required while other_trip_id may be absent and is passed as null.
            val ownTripId = remoteMessage.data["own_trip_id"]!!
            val otherTripId = remoteMessage.data["other_trip_id"]

            notificationService.showTripNotification(title, body, ownTripId, otherTripId, openTrip)
            // The TripUpdated event is emitted only after the notification call returns, so a
            // failure before it leaves no event.
            eventManager.emit(AppState.TripUpdated(ownTripId))
        } catch (e: Exception) {
            reportException(e)
        }
    }

    private fun handleLayerPush(remoteMessage: RemoteMessage) {
        val data = remoteMessage.data
        try {
            // Only pushes with an alert produce a chat notification; pushes without one go
            // straight to the unread count reload.
            data["alert"]?.let {
                // The layer field must hold JSON whose conversation_identifier is a string; a
                // missing field or a failed cast throws and is reported.
                val layerInfo = JSONObject(data["layer"])
                val uri = Uri.parse(layerInfo.get("conversation_identifier") as String)

                notificationService.addChatNotification(it, uri)
            }
        } catch (e: Exception) {
            reportException(e)
        }
        // This sits outside the try, so the unread count reloads even when parsing the chat
        // notification fails.
        unreadMessageCountRepository.load()
    }

    private fun showPlainNotification(remoteMessage: RemoteMessage) {
        try {
            val title = remoteMessage.data["title"]!!
            val body = remoteMessage.data["body"]!!
            notificationService.showGeneralNotification(title, body)
        } catch (e: Exception) {
            reportException(e)
        }
    }

    private fun showPaymentNotification(remoteMessage: RemoteMessage) {
        try {
            val title = remoteMessage.data["title"]!!
            val body = remoteMessage.data["body"]!!

            // A missing payment_method throws here, before the event and the notification, so
            // neither happens.
            val paymentMethod = remoteMessage.data["payment_method"]!!.toPaymentMethod()
            // AppState.Empty is emitted before the payment notification is shown.
            eventManager.emit(AppState.Empty)
            notificationService.showPaymentNotification(title, body, paymentMethod)
        } catch (e: Exception) {
            reportException(e)
        }
    }
}
