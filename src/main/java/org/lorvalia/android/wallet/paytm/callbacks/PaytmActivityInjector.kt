/*
 * Declares one callback that receives a PaytmActivity to be injected.
 */
package org.lorvalia.android.wallet.paytm.callbacks

import org.lorvalia.android.wallet.paytm.PaytmActivity

interface PaytmActivityInjector {
    fun inject(activity: PaytmActivity)
}
