/*
 * Dependency component for the drive screen: it extends the app component, injects DriveActivity
 * and exposes its context, map controller and presenter.
 */
package org.lorvalia.android.drive.injection

import android.content.Context
import org.lorvalia.android.common.map.MapController
import org.lorvalia.android.di.AppComponent
import org.lorvalia.android.drive.DriveActivity
import org.lorvalia.android.drive.DrivePresenter

interface DriveComponent : AppComponent {
    fun inject(activity: DriveActivity)
    fun getContext(): Context
    fun getMapController(): MapController
    fun getDrivePresenter(): DrivePresenter
}
