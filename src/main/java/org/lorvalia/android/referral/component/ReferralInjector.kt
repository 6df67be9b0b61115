/*
 * Declares the entry point that fills ReferralActivity's injected fields.
 */
package org.lorvalia.android.referral.component

import org.lorvalia.android.referral.ReferralActivity

interface ReferralInjector {
    fun inject(activity: ReferralActivity)
}
