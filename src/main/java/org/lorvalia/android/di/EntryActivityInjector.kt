/*
 * Declares a single injection target, EntryActivity, in its own interface.
 */
package org.lorvalia.android.di

import org.lorvalia.android.EntryActivity

interface EntryActivityInjector {
    fun inject(activity: EntryActivity)
}
