package org.lorvalia.android.referral

import android.app.Activity
import android.net.Uri
import io.branch.referral.Branch
import io.reactivex.Maybe
import org.json.JSONObject

/**
 * Reads what the link that opened the app carries, through the Branch session.
 */
class ReferralManager {

    /**
     * Starts the Branch session for the given link data. The session's parameters are emitted
     * once; without a link, or when the session fails, they are empty, so type and sharedTripId
     * are null. Without a Branch instance the result is empty.
     */
    fun getReferrerFromSession(activity: Activity, data: Uri?): Maybe<ReferrerData> {
        val branch = Branch.getInstance() ?: return Maybe.empty()
        return Maybe.create { emitter ->
            branch.initSession(Branch.BranchReferralInitListener { params, _ ->
                emitter.onSuccess((params ?: JSONObject()).toReferrerData())
            }, data, activity)
        }
    }

    private fun JSONObject.toReferrerData() = ReferrerData(
            optString("wunder_referrer_user_id", null),
            optString("wunder_referrer_avatar", null),
            optString("wunder_referrer_first_name", null),
            optString("wunder_referrer_country_prefix", null),
            optString("type", null),
            optString("sharedTripId", null)
    )
}
