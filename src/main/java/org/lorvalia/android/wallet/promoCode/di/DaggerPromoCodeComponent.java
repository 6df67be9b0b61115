/*
 * Wires the promo-code screen. A Builder takes the AppComponent, initialize() turns it into a
 * chain of providers, and inject() uses that chain to set an activity's presenter. The chain runs
 * from the Apollo client and state relay, through an ErrorMapper and a WalletService, to the
 * presenter factory and the activity injector. Each stage holds the providers of the stage before
 * it. build() needs the AppComponent set first, and every later request reaches back into it
 * through the three small adapter classes at the bottom.
 */
package org.lorvalia.android.wallet.promoCode.di;

import com.apollographql.apollo.ApolloClient;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import org.lorvalia.android.common.repository.store.StateRelay;
import org.lorvalia.android.di.AppComponent;
import org.lorvalia.android.network.ErrorMapper;
import org.lorvalia.android.network.RepositoryFactory;
import org.lorvalia.android.wallet.promoCode.PromoCodeScreenActivity;
import org.lorvalia.android.wallet.promoCode.PromoCodeScreenActivityInjector;
import org.lorvalia.android.wallet.promoCode.PromoCodeScreenPresenter;
import org.lorvalia.android.wallet.service.ServiceFactory;
import org.lorvalia.android.wallet.service.WalletService;

/**
 * None of these providers caches, so each inject() builds a new presenter with its own
 * WalletService. The client, state relay and scheduler are asked of AppComponent on every request.
 */
public final class DaggerPromoCodeComponent implements PromoCodeScreenInjector {
  /**
   * Fields are filled once, by initialize() from the constructor, and each provider must be
   * assigned before any later one that takes it.
   */
  private Provider<PromoCodeScreenPresenter> presenterProvider;

  private Provider<ApolloClient> apolloClientProvider;

  private Provider<StateRelay> stateRelayProvider;

  private Provider<ErrorMapper> errorMapperProvider;

  private Provider<WalletService> walletServiceProvider;

  private Provider<Scheduler> schedulerProvider;

  private MembersInjector<PromoCodeScreenActivity> activityInjector;

  private DaggerPromoCodeComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  // Wires the providers in dependency order, all backed by the app component.
  private void initialize(final Builder builder) {

    // The three adapters keep the AppComponent and ask it again on every get(), so what they
    // return depends on the AppComponent's own scoping.
    this.apolloClientProvider = new ApolloClientProvider(builder.appComponent);

    this.stateRelayProvider = new RepositoryProvider(builder.appComponent);

    // The same stateRelayProvider feeds both this and the presenter below.
    this.errorMapperProvider = RepositoryFactory.create(stateRelayProvider);

    // Every WalletService built here asks the client and mapper providers again, so the service
    // receives whatever those return at that moment.
    this.walletServiceProvider =
        ServiceFactory.create(apolloClientProvider, errorMapperProvider);

    this.schedulerProvider = new SchedulerProvider(builder.appComponent);

    // With the no-op members injector, nothing is set on the presenter after construction;
    // everything it needs comes through the constructor.
    this.presenterProvider =
        org.lorvalia.android.wallet.promoCode.PromoCodeScreenPresenterFactory.create(
            MembersInjectors.<PromoCodeScreenPresenter>noOp(),
            walletServiceProvider,
            schedulerProvider,
            stateRelayProvider);

    this.activityInjector =
        PromoCodeScreenActivityInjector.create(presenterProvider);
  }

  @Override
  public void inject(PromoCodeScreenActivity activity) {
    // Each call asks presenterProvider once, so injecting the same activity twice replaces its
    // presenter with a second, newly built one.
    activityInjector.injectMembers(activity);
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {
    }

    public PromoCodeScreenInjector build() {
      // Checked here rather than in appComponent(), so a Builder that never received one fails at
      // build(), with the canonical class name in the message.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerPromoCodeComponent(this);
    }

    public Builder appComponent(AppComponent appComponent) {
      // checkNotNull throws at once on a null argument, so a null never reaches build(), where it
      // would look the same as unset.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  private static class ApolloClientProvider implements Provider<ApolloClient> {
    private final AppComponent appComponent;

    ApolloClientProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ApolloClient get() {
      return getApolloClient();
    }

    /**
     * A null from the AppComponent becomes a NullPointerException at this point, with a message
     * naming the broken contract, instead of surfacing later inside WalletService.
     */
    public ApolloClient getApolloClient() {
      return Preconditions.checkNotNull(
          appComponent.getApolloClient(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class RepositoryProvider implements Provider<StateRelay> {
    private final AppComponent appComponent;

    RepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public StateRelay get() {
      return getRepository();
    }

    public StateRelay getRepository() {
      return Preconditions.checkNotNull(
          appComponent.getStateRelay(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SchedulerProvider implements Provider<Scheduler> {
    private final AppComponent appComponent;

    SchedulerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Scheduler get() {
      return getScheduler();
    }

    /**
     * The scheduler handed to the presenter is the one AppComponent exposes as its UI scheduler.
     */
    public Scheduler getScheduler() {
      return Preconditions.checkNotNull(
          appComponent.getUiScheduler(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
