/*
 * Holds referral totals: the earned, pending and bonus money amounts, plus counts of people earned
 * and pending.
 */
package org.lorvalia.android.referral.model

import org.lorvalia.android.wallet.model.Money

data class ReferralAmount(
        val earnedAmount: Money,
        val pendingAmount: Money,
        val bonusAmount: Money,
        val earnedPeople: Int,
        val pendingPeople: Int
)
