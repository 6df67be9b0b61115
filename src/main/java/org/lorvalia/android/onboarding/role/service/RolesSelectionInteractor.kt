package org.lorvalia.android.onboarding.role.service

import io.reactivex.Single
import org.lorvalia.android.drive.model.TripRole
import org.lorvalia.android.drive.service.DriveService

/** Keeps the roles chosen in onboarding: the first one becomes the preferred role for new rides. */
class RolesSelectionInteractor(private val driveService: DriveService) {

    fun updateRole(roles: List<TripRole>): Single<List<TripRole>> = Single.fromCallable {
        driveService.setPreferredRole(roles.first())
        roles
    }
}
