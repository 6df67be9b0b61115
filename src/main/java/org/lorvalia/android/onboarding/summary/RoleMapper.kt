package org.lorvalia.android.onboarding.summary

import org.lorvalia.android.drive.model.TripRole
import org.lorvalia.android.onboarding.OnboardingRole

/** The trip roles an onboarding role stands for; a driver who also rides drives first. */
object RoleMapper {
    fun map(role: OnboardingRole): List<TripRole> = when (role) {
        OnboardingRole.PAX -> listOf(TripRole.PAX)
        OnboardingRole.DAX -> listOf(TripRole.DAX)
        OnboardingRole.BOTH -> listOf(TripRole.DAX, TripRole.PAX)
    }
}
