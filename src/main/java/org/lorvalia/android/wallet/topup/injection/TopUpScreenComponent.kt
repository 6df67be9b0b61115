/*
 * Declares the injection entry point that supplies dependencies to TopUpScreenActivity.
 */
package org.lorvalia.android.wallet.topup.injection

import org.lorvalia.android.wallet.topup.TopUpScreenActivity

interface TopUpScreenComponent {

    fun inject(activity: TopUpScreenActivity)

}
