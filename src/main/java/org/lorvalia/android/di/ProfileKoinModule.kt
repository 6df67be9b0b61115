package org.lorvalia.android.di

import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.lorvalia.android.safety.SafetyOverviewBLoC
import org.lorvalia.android.history.service.TripHistoryService
import org.lorvalia.android.network.ErrorMapper
import org.lorvalia.android.stats.CarpoolStatsBLoC
import org.lorvalia.android.stats.ShareStatsViewHelper
import org.lorvalia.android.survey.SurveyService

/** The newer profile screens: carpool stats, survey, safety overview, buddies, completion and warnings. */
val profileKoinModule = module {
    single { SurveyService(get()) }
    single { TripHistoryService(get(), ErrorMapper(get())) }
    factory { CarpoolStatsBLoC(get()) }
    single { ShareStatsViewHelper(androidContext()) }
    factory { SafetyOverviewBLoC(get(), get(named("ui"))) }
}
