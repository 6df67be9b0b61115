/*
 * Turns trip and account actions into Firebase Analytics events. Each event is built as a fresh
 * Bundle of string parameters and logged on the app's FirebaseAnalytics instance. Trip-based
 * events read the id, addresses, UTC-formatted time and money straight off the Trip. Checkout and
 * purchase fill the same parameters and differ only in event name.
 */
package org.lorvalia.android.analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.FirebaseAnalytics.Event
import com.google.firebase.analytics.FirebaseAnalytics.Param
import org.lorvalia.android.common.extension.formatUtc
import org.lorvalia.android.drive.model.PaymentMethod
import org.lorvalia.android.drive.model.Trip

class FirebaseTracker(context: Context) {

    private val firebase: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)

    /**
     * Copies each map entry into the bundle as a string parameter; an empty map logs the event
     * with no parameters.
     */
    fun logEvent(eventName: String, attributes: Map<String, String>) {
        val bundle = Bundle()
        attributes.forEach { (key, value) -> bundle.putString(key, value) }
        firebase.logEvent(eventName, bundle)
    }

    fun logViewItemList(trip: Trip) {
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, trip.id)
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "tripsFeed")
        bundle.putString("origin", trip.origin.address)
        bundle.putString("destination", trip.destination.address)
        // Time is sent as formatUtc text, not as a number.
        bundle.putString(FirebaseAnalytics.Param.START_DATE, trip.time.formatUtc())
        firebase.logEvent(FirebaseAnalytics.Event.VIEW_ITEM_LIST, bundle)
    }

    /**
     * Login and app open carry an empty bundle, so the event name alone is the signal.
     */
    fun logLogin() {
        val bundle = Bundle()
        firebase.logEvent(Event.LOGIN, bundle)
    }

    fun logFacebookSignUp() {
        val bundle = Bundle()
        bundle.putString(Param.SIGN_UP_METHOD, "facebook")
        firebase.logEvent(Event.SIGN_UP, bundle)
    }

    fun logEmailSignUp() {
        val bundle = Bundle()
        bundle.putString(Param.SIGN_UP_METHOD, "email")
        firebase.logEvent(Event.SIGN_UP, bundle)
    }

    fun logAppOpen() {
        val bundle = Bundle()
        firebase.logEvent(Event.APP_OPEN, bundle)
    }

    /**
     * Share is always tagged as a referral link, whatever the caller shared.
     */
    fun logShare() {
        val bundle = Bundle()
        bundle.putString(Param.CONTENT_TYPE, "referral_link")
        firebase.logEvent(Event.SHARE, bundle)
    }

    fun logBeginCheckout(trip: Trip) {
        val bundle = Bundle()
        // Money goes out in cents as text: a 1250-cent price sends PRICE and VALUE both as "1250",
        // with the trip fee sent as tax.
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, trip.passengerPays.currency.name)
        bundle.putString(FirebaseAnalytics.Param.START_DATE, trip.time.formatUtc())
        bundle.putString(FirebaseAnalytics.Param.PRICE, trip.passengerPays.amountCents.toString())
        bundle.putString(FirebaseAnalytics.Param.VALUE, trip.passengerPays.amountCents.toString())
        bundle.putString("origin", trip.origin.address)
        bundle.putString("destination", trip.destination.address)
        bundle.putString("tax", trip.fee.amountCents.toString())
        // This when is an expression over PaymentMethod, so a new payment method will not compile
        // until it gets a label here and in logPurchase.
        bundle.putString("checkout_option", when (trip.paymentMethod) {
            PaymentMethod.CASH -> "Cash"
            PaymentMethod.WALLET -> "Wallet"
        })

        firebase.logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, bundle)
    }

    /**
     * Same bundle as logBeginCheckout, logged as ECOMMERCE_PURCHASE; keep the two in step when
     * adding parameters.
     */
    fun logPurchase(trip: Trip) {
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, trip.passengerPays.currency.name)
        bundle.putString(FirebaseAnalytics.Param.START_DATE, trip.time.formatUtc())
        bundle.putString(FirebaseAnalytics.Param.PRICE, trip.passengerPays.amountCents.toString())
        bundle.putString(FirebaseAnalytics.Param.VALUE, trip.passengerPays.amountCents.toString())
        bundle.putString("origin", trip.origin.address)
        bundle.putString("destination", trip.destination.address)
        bundle.putString("tax", trip.fee.amountCents.toString())
        bundle.putString("checkout_option", when (trip.paymentMethod) {
            PaymentMethod.CASH -> "Cash"
            PaymentMethod.WALLET -> "Wallet"
        })

        firebase.logEvent(FirebaseAnalytics.Event.ECOMMERCE_PURCHASE, bundle)
    }

}
