/*
 * Declares the profile screens' Koin definitions. Shared services are single, while presenters and
 * BLoCs are factory, so each screen gets new ones.
 */
package org.lorvalia.android.di

import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.lorvalia.android.safety.SafetyOverviewBLoC
import org.lorvalia.android.buddies.BuddiesRepository
import org.lorvalia.android.buddies.EditBuddiesPresenter
import org.lorvalia.android.common.achievements.ProfileAchievementsInteractor
import org.lorvalia.android.history.service.TripHistoryService
import org.lorvalia.android.onboarding.signup.service.SignUpService
import org.lorvalia.android.profile.completion.ProfileCompletionPresenter
import org.lorvalia.android.profile.warning.UserWarningViewPresenter
import org.lorvalia.android.profile.warning.usecase.UserWarningUseCase
import org.lorvalia.android.network.ErrorMapper
import org.lorvalia.android.stats.CarpoolStatsBLoC
import org.lorvalia.android.stats.ShareStatsViewHelper
import org.lorvalia.android.survey.SurveyService

/** The newer profile screens: carpool stats, survey, safety overview, buddies, completion and warnings. */
val profileKoinModule = module {
    single { SurveyService(get()) }
    single { TripHistoryService(get(), ErrorMapper(get())) }
    factory { CarpoolStatsBLoC(get()) }
    // androidContext() yields the context passed to startKoin, and as a single this helper keeps
    // it for the container's lifetime.
    single { ShareStatsViewHelper(androidContext()) }
    // named("ui") picks the scheduler registered under that name in koinModules, since both
    // schedulers share a type and a plain get() cannot choose.
    factory { SafetyOverviewBLoC(get(), get(named("ui"))) }
    // SignUpService and ErrorMapper are built inline, so this presenter and
    // UserWarningViewPresenter each get their own copies.
    factory { EditBuddiesPresenter(BuddiesRepository(SignUpService(get(), ErrorMapper(get())), get())) }
    factory { ProfileCompletionPresenter(get(), ProfileAchievementsInteractor(get())) }
    factory { UserWarningViewPresenter(UserWarningUseCase(SignUpService(get(), ErrorMapper(get())))) }
}
