/*
 * Implements ReferralRepository on the Branch singleton and remote config. Saving and clearing the
 * identity go to Branch, and the referrer lookup uses getReferrer. Payout amounts are read from
 * remote config by phone prefix.
 */
package org.lorvalia.android.referral.branch

import io.branch.referral.Branch
import io.reactivex.Maybe
import org.lorvalia.android.common.RemoteConfigManager
import org.lorvalia.android.referral.ReferralRepository
import org.lorvalia.android.referral.ReferrerData
import org.lorvalia.android.wallet.model.Currency
import org.lorvalia.android.wallet.model.Money

class BranchReferralService(private val remoteConfig: RemoteConfigManager) : ReferralRepository {

    override fun saveReferrerId(id: String) {
        Branch.getInstance()?.setIdentity(id)
    }

    override fun clear() {
        Branch.getInstance()?.logout()
    }

    /**
     * If Branch has no instance, this returns an empty Maybe.
     */
    override fun observeReferrer(): Maybe<ReferrerData> = Branch.getInstance()?.getReferrer() ?: Maybe.empty()

    /**
     * The prefix matches with or without a leading plus. For example, "+63" gives PHP with the
     * config_referral_amount_php value, and an unlisted prefix such as "44" gives null.
     */
    override fun toMoney(phonePrefix: String) = when (phonePrefix) {
        "49", "+49" -> Money(Currency.EUR, "€", remoteConfig.getInt("config_referral_amount_eur"))
        "63", "+63" -> Money(Currency.PHP, "₱", remoteConfig.getInt("config_referral_amount_php"))
        "91", "+91" -> Money(Currency.INR, "₹", remoteConfig.getInt("config_referral_amount_inr"))
        else -> null
    }
}
