/*
 * Models referral figures as a sealed type whose only case, Data, pairs three Money amounts with
 * three person counts.
 */
package org.lorvalia.android.referral.model

import org.lorvalia.android.payment.model.Money

sealed class Referral {

    data class Data(val earnedAmount: Money,
                    val daxBonusAmount: Money,
                    val paxBonusAMount: Money,
                    val earnedPeople: Int,
                    val pendingPeople: Int,
                    val remainingReferrals: Int)
}
