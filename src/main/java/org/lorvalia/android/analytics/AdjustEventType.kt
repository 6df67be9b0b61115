/*
 * Maps each tracked event to an Adjust token string, and toAdjustEvent builds a new AdjustEvent
 * from that token on each call.
 */
package org.lorvalia.android.analytics

import com.adjust.sdk.AdjustEvent

/**
 * Sealed, so a when over these objects can be checked for exhaustiveness.
 */
sealed class AdjustEventType(private val eventToken: String) {
    object Search : AdjustEventType("su2wt8")
    object Purchase : AdjustEventType("tkeerz")
    object Checkout : AdjustEventType("xyitmj")
    object ViewRide : AdjustEventType("85zn4n")
    object PaxRideCreated : AdjustEventType("oyeyuw")
    object DaxRideCreated : AdjustEventType("hx37k1")
    object Registration : AdjustEventType("g91nc5")
    object Logout : AdjustEventType("mrad7q")
    object Cancel : AdjustEventType("r32njr")
    object Share : AdjustEventType("uli4wz")
    object AppStart : AdjustEventType("2uklal")
    object FirstOpen : AdjustEventType("2uklal")

    fun toAdjustEvent(): AdjustEvent {
        return AdjustEvent(eventToken)
    }
}
