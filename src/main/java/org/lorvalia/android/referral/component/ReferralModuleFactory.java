/*
 * Supplies a ReferralRepository by calling ReferralModule's provideReferralService with a
 * RemoteConfigManager taken from its provider, and refuses a null result.
 */
package org.lorvalia.android.referral.component;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.lorvalia.android.common.RemoteConfigManager;
import org.lorvalia.android.referral.ReferralRepository;

public final class ReferralModuleFactory implements Factory<ReferralRepository> {
  private final ReferralModule module;

  private final Provider<RemoteConfigManager> remoteConfigProvider;

  public ReferralModuleFactory(ReferralModule module, Provider<RemoteConfigManager> remoteConfigProvider) {
    assert module != null;
    this.module = module;
    assert remoteConfigProvider != null;
    this.remoteConfigProvider = remoteConfigProvider;
  }

  @Override
  public ReferralRepository get() {
    // The remote config is fetched and the module is called again on every get, so any caching is
    // up to the module; a null return throws NullPointerException with the message shown.
    return Preconditions.checkNotNull(
        module.provideReferralService(remoteConfigProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ReferralRepository> create(ReferralModule module,
      Provider<RemoteConfigManager> remoteConfigProvider) {
    return new ReferralModuleFactory(module, remoteConfigProvider);
  }
}
