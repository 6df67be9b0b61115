/*
 * Lists the analytics events as singleton objects, each carrying the key string sent for it. The
 * events cover app opening, login and sign-up, Dax and Pax trip steps, and routine creation.
 */
package org.lorvalia.android.analytics

/**
 * Because the class is sealed, a when over these objects can be checked for exhaustiveness, and
 * each object fixes its key for the parent type to expose.
 */
sealed class AdjustTrackerEvent(val key: String) {
    object OpenedApp : AdjustTrackerEvent("2uklal")
    object LoginSuccess : AdjustTrackerEvent("2uklal")
    object SignUpStarted : AdjustTrackerEvent("mrad7q")
    object SignUpSuccess : AdjustTrackerEvent("g91nc5")
    object SignUpSuccessDax : AdjustTrackerEvent("4fiv4v")
    object SignUpSuccessPax : AdjustTrackerEvent("viyx8b")

    object DaxTripCreated : AdjustTrackerEvent("hx37k1")
    object DaxTripConfirmed : AdjustTrackerEvent("uli4wz")
    object DaxTripOffered : AdjustTrackerEvent("tkeerz")
    object DaxTripFinished : AdjustTrackerEvent("xyitmj")
    object DaxTripPaymentReceived : AdjustTrackerEvent(key = "xs00sj")

    object PaxTripCreated : AdjustTrackerEvent("oyeyuw")
    object PaxTripConfirmed : AdjustTrackerEvent("85zn4n")
    object PaxTripRequested : AdjustTrackerEvent("su2wt8")
    object PaxTripPaid : AdjustTrackerEvent("r32njr")

    object RoutineCreatedDax : AdjustTrackerEvent(key = "yobcwl")
    object RoutineCreatedPax : AdjustTrackerEvent(key = "kxx6yg")
}
