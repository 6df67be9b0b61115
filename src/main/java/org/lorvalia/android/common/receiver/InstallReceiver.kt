package org.lorvalia.android.common.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.adjust.sdk.AdjustReferrerReceiver
import com.localytics.android.ReferralReceiver

/**
 * Util receiver class that wires multiple receivers for install intent so our SDKs can catch install referrers.
 */
class InstallReceiver : BroadcastReceiver() {
    /**
     * Forwards the same install broadcast to a fresh instance of each SDK receiver, so both record
     * the referrer.
     */
    override fun onReceive(context: Context, intent: Intent) {
        AdjustReferrerReceiver().onReceive(context, intent)
        ReferralReceiver().onReceive(context, intent)
    }
}
