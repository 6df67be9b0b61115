/*
 * Injection component that extends DriveComponent and supplies CreateDriveFragment's dependencies
 * through injectView.
 */
package org.lorvalia.android.drive.create.di

import org.lorvalia.android.drive.create.CreateDriveFragment
import org.lorvalia.android.drive.injection.DriveComponent

interface CreateDriveComponent : DriveComponent {
    fun injectView(view: CreateDriveFragment)
}
