package org.lorvalia.android.feed;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import org.lorvalia.android.common.RemoteConfigManager;

/**
 * Produces a new TripFeedAdapter on each get(), built from the RemoteConfigManager provider.
 */
public final class FeedPresenterFactory implements Factory<TripFeedAdapter> {
  private final MembersInjector<TripFeedAdapter> membersInjector;
  private final Provider<RemoteConfigManager> resourceManagerProvider;

  public FeedPresenterFactory(MembersInjector<TripFeedAdapter> membersInjector, Provider<RemoteConfigManager> resourceManagerProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert resourceManagerProvider != null;
    this.resourceManagerProvider = resourceManagerProvider;
  }

  @Override
  public TripFeedAdapter get() {
    // The constructor runs first, and member injection follows on the finished adapter, which is
    // then returned.
    return MembersInjectors.injectMembers(membersInjector, new TripFeedAdapter(resourceManagerProvider.get()));
  }

  public static Factory<TripFeedAdapter> create(MembersInjector<TripFeedAdapter> membersInjector, Provider<RemoteConfigManager> resourceManagerProvider) {
    return new FeedPresenterFactory(membersInjector, resourceManagerProvider);
  }
}
