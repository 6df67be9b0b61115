/*
 * Declares the injection entry point that supplies dependencies to BlockUserScreenActivity.
 */
package org.lorvalia.android.profile.block.injection

import org.lorvalia.android.profile.block.BlockUserScreenActivity

interface BlockUserScreenComponent {
    fun inject(activity: BlockUserScreenActivity)
}
