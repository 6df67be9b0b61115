/*
 * Builds the settings screen's object graph from an AppComponent. The Builder checks that one was
 * set, the constructor wires two adapter providers into a SettingsActivity members injector, and
 * inject runs that injector on each activity passed in. The adapters call the AppComponent on
 * every get, so each injection asks it again for the analytics tracker and the user session.
 */
package org.lorvalia.android.settings.component;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.lorvalia.android.analytics.AnalyticsTracker;
import org.lorvalia.android.di.AppComponent;
import org.lorvalia.android.settings.SettingsActivity;
import org.lorvalia.android.settings.SettingsActivityMembersInjector;
import org.lorvalia.android.user.di.UserSessionManager;

public final class DaggerSettingsComponent implements SettingsInjector {
  private Provider<AnalyticsTracker> analyticsProvider;

  private Provider<UserSessionManager> userSessionManagerProvider;

  private MembersInjector<SettingsActivity> activityMembersInjector;

  private DaggerSettingsComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // The adapters only store the AppComponent here; it is first called when injectMembers asks
    // the providers for values.
    this.analyticsProvider = new AnalyticsProvider(builder.appComponent);
    this.userSessionManagerProvider = new UserProvider(builder.appComponent);
    this.activityMembersInjector =
        SettingsActivityMembersInjector.create(analyticsProvider, userSessionManagerProvider);
  }

  @Override
  public void inject(SettingsActivity activity) {
    // A null activity makes the injector throw NullPointerException before any adapter is called.
    activityMembersInjector.injectMembers(activity);
  }

  /**
   * Returns the AppComponent's analytics tracker and turns a null answer into NullPointerException
   * with the message shown.
   */
  private static class AnalyticsProvider implements Provider<AnalyticsTracker> {
    private final AppComponent appComponent;

    AnalyticsProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AnalyticsTracker get() {
      return Preconditions.checkNotNull(appComponent.getAnalyticsTracker(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class UserProvider implements Provider<UserSessionManager> {
    private final AppComponent appComponent;

    UserProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public UserSessionManager get() {
      return Preconditions.checkNotNull(appComponent.getUserSession(), "Cannot return null from a non-@Nullable component method");
    }
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {}

    public SettingsInjector build() {
      // Building without appComponent fails here with an IllegalStateException that names
      // AppComponent, instead of failing later inside an adapter.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerSettingsComponent(this);
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
