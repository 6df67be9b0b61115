/*
 * Builds deep-link strings under one custom-scheme root, putting trip ids into path templates by
 * plain text replacement.
 */
package org.lorvalia.android

class DeepLinks {

    companion object Builder {

        private val rootUrl = "carpool://carpool.example/"

        fun myRidesUrl(): String = rootUrl + "my_rides"

        fun mapUrl(tripId: String): String {
            // replace binds to the literal alone and rootUrl is prefixed afterwards, so
            // mapUrl("42") ends in ride/42/map; ids are inserted unencoded.
            return rootUrl + "ride/{trip_id}/map"
                .replace("{trip_id}", tripId)
        }

        fun finishUrl(tripId: String): String {
            return rootUrl + "ride/{trip_id}/finish"
                .replace("{trip_id}", tripId)
        }

        fun mapUrlWithPayment(tripId: String, otherTripId: String, showPaymentInfo: Boolean): String {
            return (rootUrl + "ride/{trip_id}/map/{other_trip_id}")
                .replace("{trip_id}", tripId)
                .replace("{other_trip_id}", otherTripId)
                .let { if (showPaymentInfo) it + "?showPaymentInfo=true" else it }
        }

        fun historyUrl(): String = rootUrl + "history"

        fun rootUrl(): String = rootUrl

        fun walletUrl(): String = rootUrl + "wallet"
    }

}
