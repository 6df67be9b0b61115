/*
 * Injects four fields of an existing TripFeedFragment: its presenter, SharedPreferences, analytics
 * tracker and TripFeedAdapter, each pulled from its own provider. The fragment is created
 * elsewhere and passed to injectMembers, which has to run before the fragment reads those fields,
 * since they are unset until then.
 */
package org.lorvalia.android.feed;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.lorvalia.android.analytics.AnalyticsTracker;

public final class TripFeedMembersInjector implements MembersInjector<TripFeedFragment> {
  private final Provider<TripFeedPresenter> presenterProvider;
  private final Provider<SharedPreferences> preferencesProvider;
  private final Provider<AnalyticsTracker> analyticsProvider;
  private final Provider<TripFeedAdapter> tripFeedAdapterProvider;

  public TripFeedMembersInjector(Provider<TripFeedPresenter> presenterProvider, Provider<SharedPreferences> preferencesProvider, Provider<AnalyticsTracker> analyticsProvider, Provider<TripFeedAdapter> tripFeedAdapterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert tripFeedAdapterProvider != null;
    this.tripFeedAdapterProvider = tripFeedAdapterProvider;
  }

  @Override
  public void injectMembers(TripFeedFragment instance) {
    // Rejects a null fragment before any provider is queried, so no dependency is created for
    // nothing.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Providers are read in declaration order; if one throws, the fields assigned before it stay
    // set and the later ones stay unset.
    instance.presenter = presenterProvider.get();
    instance.preferences = preferencesProvider.get();
    // The tracker goes into a field named eventTracker, not analytics, so renaming either side has
    // to be done together with this line.
    instance.eventTracker = analyticsProvider.get();
    instance.tripFeedAdapter = tripFeedAdapterProvider.get();
  }

  public static MembersInjector<TripFeedFragment> create(Provider<TripFeedPresenter> presenterProvider, Provider<SharedPreferences> preferencesProvider, Provider<AnalyticsTracker> analyticsProvider, Provider<TripFeedAdapter> tripFeedAdapterProvider) {
    return new TripFeedMembersInjector(presenterProvider, preferencesProvider, analyticsProvider, tripFeedAdapterProvider);
  }
}
