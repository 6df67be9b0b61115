/*
 * Writes referrer details into Branch link objects and reads them back as ReferrerData.
 * getReferrer first waits for the referring object passed to the session init callback, and it
 * uses the first referring params stored by Branch only when that gives nothing. Both sources use
 * the same four metadata keys. A result equal to ReferrerData.EMPTY counts as no referrer.
 */
package org.lorvalia.android.referral.branch

import io.branch.indexing.BranchUniversalObject
import io.branch.referral.Branch
import io.reactivex.Maybe
import io.reactivex.MaybeOnSubscribe
import org.json.JSONObject
import org.lorvalia.android.referral.ReferrerData
import org.lorvalia.android.user.model.User

/**
 * When Branch.getInstance() returns null, the identity step is skipped, but the four metadata keys
 * are still added and the same object is returned for chaining.
 */
internal fun BranchUniversalObject.addReferrerMetadata(user: User): BranchUniversalObject {
    Branch.getInstance()?.setIdentity(user.id)

    return addContentMetadata("wunder_referrer_user_id", user.id)
            .addContentMetadata("wunder_referrer_avatar", user.avatarUrl)
            .addContentMetadata("wunder_referrer_first_name", user.firstName)
            .addContentMetadata("wunder_referrer_country_prefix", user.phoneCountry)
}

/**
 * A key that is absent gives null.
 */
internal val BranchUniversalObject.referrerUserId: String?
    get() = metadata.get("wunder_referrer_user_id")
internal val BranchUniversalObject.referrerAvatar: String?
    get() = metadata.get("wunder_referrer_avatar")
internal val BranchUniversalObject.referrerFirstName: String?
    get() = metadata.get("wunder_referrer_first_name")
internal val BranchUniversalObject.referrerCountryPrefix: String?
    get() = metadata.get("wunder_referrer_country_prefix")

internal fun BranchUniversalObject.toReferrer() = ReferrerData(
        referrerUserId,
        referrerAvatar,
        referrerFirstName,
        referrerCountryPrefix
)

/**
 * switchIfEmpty subscribes to the stored referrer only when the session Maybe completes without a
 * value.
 */
internal fun Branch.getReferrer(): Maybe<ReferrerData>
        = getReferrerFromSession()
        .switchIfEmpty(getStoredReferrer())

private fun Branch.getReferrerFromSession(): Maybe<ReferrerData>
        = Maybe.create(MaybeOnSubscribe<ReferrerData> { emitter ->
    this.initSession(Branch.BranchUniversalReferralInitListener { referringUniversalObject, _, _ ->
        when {
            referringUniversalObject != null -> {
                val referrer = referringUniversalObject.toReferrer()
                // A referring object whose four fields all match EMPTY completes the Maybe instead
                // of emitting, so the stored params get a chance.
                if (referrer != ReferrerData.EMPTY) emitter.onSuccess(referrer) else emitter.onComplete()
            }
            else -> emitter.onComplete()
        }
    })
})

/**
 * just followed by filter yields an empty Maybe when the parsed params equal EMPTY.
 */
private fun Branch.getStoredReferrer(): Maybe<ReferrerData>
        = firstReferringParams.let { params ->
    Maybe.just(params.parseReferrer())
            .filter { it != ReferrerData.EMPTY }
}

/**
 * The null fallback makes a missing key come out as null, the same as the metadata getters above.
 */
private fun JSONObject.parseReferrer() = ReferrerData(
        optString("wunder_referrer_user_id", null),
        optString("wunder_referrer_avatar", null),
        optString("wunder_referrer_first_name", null),
        optString("wunder_referrer_country_prefix", null)
)
