package org.lorvalia.android.referral

import io.reactivex.k
import org.lorvalia.android.wallet.model.Money

/**
 * Stores and exposes referrer data; toMoney also takes a null string.
 */
interface ReferralRepository {
    fun saveReferrerId(referrerId: String)

    fun observeReferrer(): k<ReferrerData>

    fun clear()

    fun toMoney(moneyAsString: String?): Money
}
