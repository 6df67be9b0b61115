/*
 * Builds the dependencies of a trip feed fragment out of a parent HomeComponent. A Builder takes
 * the parent, build() runs the constructor, and the constructor calls initialize() to wire the
 * providers into presenter, adapter and members-injector factories. Six small provider classes
 * each forward get() to one HomeComponent getter and reject a null result. None of them is called
 * while the component is built, so parent objects are fetched only when a factory asks for them.
 * build() returns the result typed as FeedItemListener, and its onFeedItem call fills the injected
 * members of a TripFeedFragment.
 */
package org.lorvalia.android.feed.di;

import android.content.SharedPreferences;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import org.lorvalia.android.analytics.AnalyticsTracker;
import org.lorvalia.android.common.RemoteConfigManager;
import org.lorvalia.android.drive.service.DriveService;
import org.lorvalia.android.feed.FeedPresenterFactory;
import org.lorvalia.android.feed.TripFeedAdapter;
import org.lorvalia.android.feed.TripFeedFragment;
import org.lorvalia.android.feed.TripFeedMembersInjector;
import org.lorvalia.android.feed.TripFeedPresenter;
import org.lorvalia.android.feed.TripFeedPresenterFactory;
import org.lorvalia.android.feed.TripFeedRepository;
import org.lorvalia.android.home.di.HomeComponent;

public final class FeedComponent implements FeedItemListener {
  /**
   * All nine fields are assigned once, inside initialize() during construction, and are read
   * afterwards only by the factories that captured them or by onFeedItem.
   */
  private Provider<Scheduler> schedulerProvider;

  private Provider<DriveService> driveServiceProvider;

  private Provider<AnalyticsTracker> analyticsProvider;

  private Provider<TripFeedRepository> tripFeedRepositoryProvider;

  private Provider<TripFeedPresenter> tripFeedPresenterProvider;

  private Provider<SharedPreferences> sharedPreferencesProvider;

  private Provider<RemoteConfigManager> remoteConfigManagerProvider;

  private Provider<TripFeedAdapter> tripFeedAdapterProvider;

  /**
   * Captures the presenter, preferences, analytics and adapter providers, and is the only field
   * onFeedItem reads.
   */
  private MembersInjector<TripFeedFragment> tripFeedMembersInjector;

  private FeedComponent(Builder builder) {
    // The assert runs only when the JVM has assertions enabled. This private constructor is
    // reached only through Builder.build(), which passes itself, so the builder is never null
    // here.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here. Each provider must be assigned before a factory that captures it, or that
   * factory receives null. The presenter needs the four parent-backed providers above it. The
   * adapter needs remoteConfigManagerProvider. The members injector comes last because it captures
   * both.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Each parent-backed provider keeps the same HomeComponent reference and calls its getter on
    // every get(); nothing is cached at this level.
    this.schedulerProvider = new SchedulerProvider(builder.component);

    this.driveServiceProvider = new DriveServiceProvider(builder.component);

    this.analyticsProvider = new AnalyticsProvider(builder.component);

    this.tripFeedRepositoryProvider = new NavigatorProvider(builder.component);

    // noOp() hands the factory an injector that does nothing, so the presenter gets its inputs
    // only through these four constructor providers and no field injection afterwards.
    this.tripFeedPresenterProvider =
        TripFeedPresenterFactory.create(
            MembersInjectors.noOp(),
            schedulerProvider,
            driveServiceProvider,
            analyticsProvider,
            tripFeedRepositoryProvider);

    // In the code shown, only the members injector below uses this provider, not the presenter.
    this.sharedPreferencesProvider = new SharedPreferencesProvider(builder.component);

    this.remoteConfigManagerProvider = new CommonProvider(builder.component);

    // Holds the TripFeedAdapter provider from FeedPresenterFactory, which is fed only by
    // remoteConfigManagerProvider.
    this.tripFeedAdapterProvider =
        FeedPresenterFactory.create(MembersInjectors.noOp(), remoteConfigManagerProvider);

    this.tripFeedMembersInjector =
        TripFeedMembersInjector.create(
            tripFeedPresenterProvider,
            sharedPreferencesProvider,
            analyticsProvider,
            tripFeedAdapterProvider);
  }

  @Override
  public void onFeedItem(TripFeedFragment tripFeedFragment) {
    // initialize() never calls get() on any provider. A HomeComponent getter that returns null is
    // therefore detected here, during injection, as a NullPointerException from the provider
    // adapters, and not at build().
    tripFeedMembersInjector.injectMembers(tripFeedFragment);
  }

  public static final class Builder {
    private HomeComponent component;

    private Builder() {}

    /**
     * This is the only required input. If setComponent was never called, build() throws
     * IllegalStateException naming HomeComponent instead of building a component whose providers
     * would hold null.
     */
    public FeedItemListener build() {
      if (component == null) {
        throw new IllegalStateException(HomeComponent.class.getCanonicalName() + " must be set");
      }
      return new FeedComponent(this);
    }

    /**
     * Rejects null at once with a NullPointerException, so build()'s check only catches the
     * never-set case. A second call replaces the earlier parent, and the method returns this for
     * chaining.
     */
    public Builder setComponent(HomeComponent component) {
      this.component = Preconditions.checkNotNull(component);
      return this;
    }
  }

  /**
   * Serves the UI scheduler. It and the five classes below share one shape: hold the parent and
   * read one getter each time get() is called.
   */
  private static class SchedulerProvider implements Provider<Scheduler> {
    private final HomeComponent component;

    SchedulerProvider(HomeComponent component) {
      this.component = component;
    }

    @Override
    public Scheduler get() {
      // A null from the parent throws NullPointerException with this message instead of passing
      // null into a factory.
      return Preconditions.checkNotNull(
          component.getUiScheduler(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class DriveServiceProvider implements Provider<DriveService> {
    private final HomeComponent component;

    DriveServiceProvider(HomeComponent component) {
      this.component = component;
    }

    @Override
    public DriveService get() {
      return Preconditions.checkNotNull(
          component.getDriveService(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AnalyticsProvider implements Provider<AnalyticsTracker> {
    private final HomeComponent component;

    AnalyticsProvider(HomeComponent component) {
      this.component = component;
    }

    @Override
    public AnalyticsTracker get() {
      return Preconditions.checkNotNull(
          component.getAnalyticsTracker(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Serves the TripFeedRepository by calling the parent's getFeedRepository() on each get().
   */
  private static class NavigatorProvider implements Provider<TripFeedRepository> {
    private final HomeComponent component;

    NavigatorProvider(HomeComponent component) {
      this.component = component;
    }

    @Override
    public TripFeedRepository get() {
      return Preconditions.checkNotNull(
          component.getFeedRepository(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SharedPreferencesProvider implements Provider<SharedPreferences> {
    private final HomeComponent component;

    SharedPreferencesProvider(HomeComponent component) {
      this.component = component;
    }

    @Override
    public SharedPreferences get() {
      return Preconditions.checkNotNull(
          component.getSharedPreferences(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Serves the RemoteConfigManager by calling the parent's getAppConfig() on each get().
   */
  private static class CommonProvider implements Provider<RemoteConfigManager> {
    private final HomeComponent component;

    CommonProvider(HomeComponent component) {
      this.component = component;
    }

    @Override
    public RemoteConfigManager get() {
      return Preconditions.checkNotNull(
          component.getAppConfig(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
