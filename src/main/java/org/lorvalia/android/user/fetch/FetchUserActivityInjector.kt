/*
 * Declares an injector contract with one method taking a FetchUserActivity.
 */
package org.lorvalia.android.user.fetch

import org.lorvalia.android.user.FetchUserActivity

interface FetchUserActivityInjector {
    fun inject(activity: FetchUserActivity)
}
