/*
 * Dagger-style component exposing injection into HistoryActivity, extending AppComponent.
 */
package org.lorvalia.android.history.di

import org.lorvalia.android.di.AppComponent
import org.lorvalia.android.history.HistoryActivity

interface HistoryView : AppComponent {

    fun inject(activity: HistoryActivity)

}
