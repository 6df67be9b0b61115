/*
 * Fills the event tracker and user service fields of an existing SettingsActivity from two
 * providers. DaggerSettingsComponent creates it through create and calls injectMembers for each
 * activity.
 */
package org.lorvalia.android.settings;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.lorvalia.android.analytics.AnalyticsTracker;
import org.lorvalia.android.user.di.UserSessionManager;

public final class SettingsActivityMembersInjector implements MembersInjector<SettingsActivity> {
  private final Provider<AnalyticsTracker> analyticsProvider;

  private final Provider<UserSessionManager> userSessionManagerProvider;

  public SettingsActivityMembersInjector(Provider<AnalyticsTracker> analyticsProvider,
      Provider<UserSessionManager> userSessionManagerProvider) {
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert userSessionManagerProvider != null;
    this.userSessionManagerProvider = userSessionManagerProvider;
  }

  public static MembersInjector<SettingsActivity> create(
      Provider<AnalyticsTracker> analyticsProvider,
      Provider<UserSessionManager> userSessionManagerProvider) {
    return new SettingsActivityMembersInjector(analyticsProvider, userSessionManagerProvider);
  }

  @Override
  public void injectMembers(SettingsActivity instance) {
    // A null activity throws NullPointerException before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in order, so if the user session provider throws, eventTracker has already
    // been assigned and userService has not.
    instance.eventTracker = analyticsProvider.get();
    instance.userService = userSessionManagerProvider.get();
  }

}
