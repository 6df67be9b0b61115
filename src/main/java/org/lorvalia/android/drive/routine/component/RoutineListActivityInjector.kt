/*
 * Extends AppComponent with one method that injects dependencies into RoutineListActivity.
 */
package org.lorvalia.android.drive.routine.component

import org.lorvalia.android.di.AppComponent
import org.lorvalia.android.drive.routine.RoutineListActivity

interface RoutineListActivityInjector : AppComponent {
    fun inject(activity: RoutineListActivity)
}
