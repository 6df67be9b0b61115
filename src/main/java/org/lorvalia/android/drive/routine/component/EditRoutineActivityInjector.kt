/*
 * Extends AppComponent with one method that injects dependencies into EditRoutineActivity.
 */
package org.lorvalia.android.drive.routine.component

import org.lorvalia.android.di.AppComponent
import org.lorvalia.android.drive.routine.EditRoutineActivity

interface EditRoutineActivityInjector : AppComponent {
    fun inject(activity: EditRoutineActivity)
}
