/*
 * Dagger factory that constructs a TripFeedAdapter with a RemoteConfigManager and then runs the
 * adapter's MembersInjector over it. Its product is the adapter.
 */
package org.lorvalia.android.feed;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import org.lorvalia.android.common.RemoteConfigManager;

public final class FeedPresenterFactory implements Factory<TripFeedAdapter> {
  private final MembersInjector<TripFeedAdapter> membersInjector;
  private final Provider<RemoteConfigManager> remoteConfigManagerProvider;

  public FeedPresenterFactory(MembersInjector<TripFeedAdapter> membersInjector, Provider<RemoteConfigManager> remoteConfigManagerProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert remoteConfigManagerProvider != null;
    this.remoteConfigManagerProvider = remoteConfigManagerProvider;
  }

  @Override
  public TripFeedAdapter get() {
    // Construction happens first and member injection second, so the adapter's constructor sees
    // only the config manager; a new adapter is returned on each call.
    return MembersInjectors.injectMembers(membersInjector, new TripFeedAdapter(remoteConfigManagerProvider.get()));
  }

  public static Factory<TripFeedAdapter> create(MembersInjector<TripFeedAdapter> membersInjector, Provider<RemoteConfigManager> remoteConfigManagerProvider) {
    return new FeedPresenterFactory(membersInjector, remoteConfigManagerProvider);
  }
}
