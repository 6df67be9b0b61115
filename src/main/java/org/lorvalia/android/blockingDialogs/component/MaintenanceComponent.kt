/*
 * Extends the app component with one injection method that fills the @Inject fields of a
 * MaintenanceActivity.
 */
package org.lorvalia.android.blockingDialogs.component

import org.lorvalia.android.blockingDialogs.maintenance.MaintenanceActivity
import org.lorvalia.android.di.AppComponent

interface MaintenanceComponent : AppComponent {
    fun inject(maintenanceActivity: MaintenanceActivity)
}
