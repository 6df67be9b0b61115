package org.lorvalia.android.referral

import io.reactivex.Maybe
import org.lorvalia.android.wallet.model.Money

/**
 * Stores and exposes referrer data; toMoney gives null for a phone prefix it has no amount for.
 */
interface ReferralRepository {
    fun saveReferrerId(referrerId: String)

    fun observeReferrer(): Maybe<ReferrerData>

    fun clear()

    fun toMoney(moneyAsString: String): Money?
}
