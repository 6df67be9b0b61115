/*
 * Injects EntryActivity using objects obtained from a parent AppComponent. Builder takes that
 * component, and initialize wraps four of its getters in small Provider adapters. Those adapters
 * feed both the StartupRouter factory and the activity's members injector. Each adapter calls its
 * getter on every get and throws NullPointerException on a null result, so any caching comes from
 * the parent component.
 */
package org.lorvalia.android.di;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.lorvalia.android.EntryActivity;
import org.lorvalia.android.EntryActivity_MembersInjector;
import org.lorvalia.android.SessionManager_Factory;
import org.lorvalia.android.StartupRouter;
import org.lorvalia.android.common.repository.store.StateRelay;
import org.lorvalia.android.network.AuthenticationManager;
import org.lorvalia.android.user.di.UserSessionManager;

public final class EntryComponentImpl implements EntryActivityInjector {
  private Provider<AuthenticationManager> authenticationManager;

  private Provider<StateRelay> stateRelay;

  private Provider<SharedPreferences> sharedPreferences;

  private Provider<UserSessionManager> userSession;

  private Provider<StartupRouter> startupRouter;

  private MembersInjector<EntryActivity> entryActivityInjector;

  private EntryComponentImpl(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Each adapter keeps only the AppComponent reference, so nothing is fetched from the parent
    // while initialize runs.
    this.authenticationManager = new NetworkClientProvider(builder.appComponent);

    this.stateRelay = new RepositoryProvider(builder.appComponent);

    this.sharedPreferences = new SharedPreferencesProvider(builder.appComponent);

    this.userSession = new UserProvider(builder.appComponent);

    // startupRouter takes the authentication manager, user session and state relay adapters, so
    // those must be assigned first.
    this.startupRouter =
        SessionManager_Factory.create(authenticationManager, userSession, stateRelay);

    // entryActivityInjector takes the same authenticationManager and stateRelay adapters as
    // startupRouter, plus sharedPreferences; with AppComponentImpl as parent, these resolve to its
    // cached objects.
    this.entryActivityInjector =
        EntryActivity_MembersInjector.create(
            authenticationManager, stateRelay, sharedPreferences, startupRouter);
  }

  @Override
  public void inject(EntryActivity activity) {

    this.entryActivityInjector.injectMembers(activity);
  }

  public static final class Builder {

    private AppComponent appComponent;

    private Builder() {}

    /**
     * The AppComponent is the only required input; without it build throws IllegalStateException
     * instead of creating adapters around null.
     */
    public EntryActivityInjector build() {
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new EntryComponentImpl(this);
    }

    public Builder appComponent(AppComponent appComponent) {
      // A null component is rejected here with NullPointerException.
      this.appComponent = dagger.internal.Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Wraps getNetworkClient, which AppComponentImpl answers with its cached AuthenticationManager.
   */
  private static class NetworkClientProvider implements Provider<AuthenticationManager> {
    private final AppComponent appComponent;

    @Override
    public AuthenticationManager get() {
      return provideNetworkClient();
    }

    NetworkClientProvider(AppComponent appComponent) {

      this.appComponent = appComponent;
    }

    /**
     * Nothing is cached here; the two-argument checkNotNull throws NullPointerException with the
     * given message if the parent returns null.
     */
    public AuthenticationManager provideNetworkClient() {
      return dagger.internal.Preconditions
          .checkNotNull(appComponent.getNetworkClient(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class RepositoryProvider implements Provider<StateRelay> {
    private final AppComponent appComponent;

    @Override
    public StateRelay get() {
      return provideRepository();
    }

    RepositoryProvider(AppComponent appComponent) {

      this.appComponent = appComponent;
    }

    /**
     * Same pattern as provideNetworkClient, over getStateRelay.
     */
    public StateRelay provideRepository() {
      return dagger.internal.Preconditions
          .checkNotNull(appComponent.getStateRelay(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SharedPreferencesProvider implements Provider<SharedPreferences> {
    private final AppComponent appComponent;

    @Override
    public SharedPreferences get() {
      return provideSharedPreferences();
    }

    SharedPreferencesProvider(AppComponent appComponent) {

      this.appComponent = appComponent;
    }

    /**
     * Same pattern, over getSharedPreferences.
     */
    public SharedPreferences provideSharedPreferences() {
      return dagger.internal.Preconditions
          .checkNotNull(appComponent.getSharedPreferences(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class UserProvider implements Provider<UserSessionManager> {
    private final AppComponent appComponent;

    @Override
    public UserSessionManager get() {
      return provideUser();
    }

    UserProvider(AppComponent appComponent) {

      this.appComponent = appComponent;
    }

    /**
     * Same pattern, over getUserSession.
     */
    public UserSessionManager provideUser() {
      return dagger.internal.Preconditions
          .checkNotNull(appComponent.getUserSession(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
