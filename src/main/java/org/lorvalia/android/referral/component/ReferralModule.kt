/*
 * This Dagger module binds ReferralRepository to BranchReferralService. The provider is unscoped,
 * so each injection builds a new service around the given remote config.
 */
package org.lorvalia.android.referral.component

import dagger.Module
import dagger.Provides
import org.lorvalia.android.common.RemoteConfigManager
import org.lorvalia.android.referral.ReferralRepository
import org.lorvalia.android.referral.branch.BranchReferralService

@Module
class ReferralModule {

    @Provides fun provideReferralService(remoteConfig: RemoteConfigManager): ReferralRepository = BranchReferralService(remoteConfig)
}
