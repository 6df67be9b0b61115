/*
 * Declares the single injection entry point that supplies an AccountActivity's dependencies.
 */
package org.lorvalia.android.settings.account.component

import org.lorvalia.android.settings.account.AccountActivity

internal interface AccountInjector {

  fun inject(activity: AccountActivity)
}
