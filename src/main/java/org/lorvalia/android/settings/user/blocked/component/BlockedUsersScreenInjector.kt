/*
 * Declares the injection entry point that fills BlockedUsersScreenActivity's injected fields.
 */
package org.lorvalia.android.settings.user.blocked.component

import org.lorvalia.android.settings.user.blocked.BlockedUsersScreenActivity

interface BlockedUsersScreenInjector {
    fun inject(activity: BlockedUsersScreenActivity)
}
