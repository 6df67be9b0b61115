/*
 * Registers onboarding definitions. koinModules adds this module to its list, so the get() calls
 * here can also resolve objects defined there.
 */
package org.lorvalia.android.di

import org.koin.dsl.module
import org.lorvalia.android.StartupRouter
import org.lorvalia.android.onboarding.OnboardingDataHolder
import org.lorvalia.android.onboarding.address.AddressSetupPresenter
import org.lorvalia.android.onboarding.greetings.PostSignupGreetingPresenter
import org.lorvalia.android.onboarding.role.TransportChoicesPresenter
import org.lorvalia.android.onboarding.role.service.RolesSelectionInteractor
import org.lorvalia.android.onboarding.summary.SummaryPresenter
import org.lorvalia.android.referral.FetchReferralsPresenter
import org.lorvalia.android.referral.ReferralManager

/** The onboarding wizard: one data holder shared by its steps, a presenter per step. */
val onboardingKoinModule = module {
    // A single keeps one holder per Koin container, so data stored by one step stays visible to
    // later steps. As a factory, each step would get its own empty holder.
    single { OnboardingDataHolder() }
    factory { RolesSelectionInteractor(get()) }
    // Each factory below builds a new instance at every injection, unlike the holder above.
    factory { PostSignupGreetingPresenter(get()) }
    factory { TransportChoicesPresenter(get()) }
    factory { AddressSetupPresenter(get()) }
    factory { SummaryPresenter(get(), get(), get()) }
    factory { StartupRouter(get(), get(), get()) }
    factory { ReferralManager() }
    factory { FetchReferralsPresenter() }
}
