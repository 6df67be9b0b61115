/*
 * Declares the single hook that injects dependencies into ManageAccountsActivity.
 */
package org.lorvalia.android.wallet.accounts.component

import org.lorvalia.android.wallet.accounts.ManageAccountsActivity

interface ManageAccountsInjector {
  fun inject(activity: ManageAccountsActivity)
}
