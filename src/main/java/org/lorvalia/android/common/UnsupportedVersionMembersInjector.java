/*
 * Sets the remoteConfig field of an UnsupportedVersionActivity that already exists, fetching the
 * value from the RemoteConfigManager provider on every injectMembers call.
 */
package org.lorvalia.android.common;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UnsupportedVersionMembersInjector implements MembersInjector<UnsupportedVersionActivity> {
  private final Provider<RemoteConfigManager> remoteConfigProvider;

  public UnsupportedVersionMembersInjector(Provider<RemoteConfigManager> remoteConfigProvider) {
    assert remoteConfigProvider != null;
    this.remoteConfigProvider = remoteConfigProvider;
  }

  @Override
  public void injectMembers(UnsupportedVersionActivity instance) {
    // Rejects a null activity up front with a descriptive message instead of failing on the field
    // write below.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.remoteConfig = remoteConfigProvider.get();
  }

  public static MembersInjector<UnsupportedVersionActivity> create(Provider<RemoteConfigManager> remoteConfigProvider) {
    return new UnsupportedVersionMembersInjector(remoteConfigProvider);
  }
}
