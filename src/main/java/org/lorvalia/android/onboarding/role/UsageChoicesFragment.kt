/*
 * Lets a driver pick between driving only and both driving and riding, with no presenter. Each tap
 * stores the role in the injected OnboardingDataHolder and then opens the address setup, so later
 * screens read the role from the holder's current value.
 */
package org.lorvalia.android.onboarding.role

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import org.koin.android.ext.android.inject
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.extension.clearReferences
import org.lorvalia.android.onboarding.OnboardingDataHolder
import org.lorvalia.android.onboarding.OnboardingNavigator
import org.lorvalia.android.onboarding.OnboardingRole
import org.lorvalia.android.onboarding.R

/** For drivers: whether they only offer rides or also take them. */
class UsageChoicesFragment : Fragment() {

    private val dataHolder: OnboardingDataHolder by inject()

    private val driveOnly by bindView<View>(R.id.onboarding_usage_drive)
    private val driveAndRide by bindView<View>(R.id.onboarding_usage_both)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.onboarding_usage_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        driveOnly.setOnClickListener { choose(OnboardingRole.DAX) }
        // BOTH is later turned by RoleMapper into driver first, then passenger.
        driveAndRide.setOnClickListener { choose(OnboardingRole.BOTH) }
    }

    override fun onDestroyView() {
        // With no presenter here, only the view references need clearing.
        clearReferences(this)
        super.onDestroyView()
    }

    private fun choose(role: OnboardingRole) {
        // The role is stored before navigating, so the next screen already sees it.
        dataHolder.updateRole(role)
        (activity as OnboardingNavigator).openAddressSetup()
    }
}
