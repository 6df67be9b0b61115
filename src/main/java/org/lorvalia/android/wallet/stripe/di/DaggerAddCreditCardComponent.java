/*
 * Wires the add-card screen. A Builder takes a StripeProvider module and an AppComponent,
 * initialize() turns them into a chain of providers, and inject() uses it to set an activity's
 * presenter. Stripe comes from the module through StripeFactory, while the Apollo client, state
 * relay and UI scheduler come from the AppComponent through three small adapter classes. The relay
 * feeds an ErrorMapper; with the client, that makes a WalletService; with Stripe and the
 * scheduler, that makes the presenter. Both module and component must be set before build().
 */
package org.lorvalia.android.wallet.stripe.di;

import com.apollographql.apollo.ApolloClient;
import com.stripe.android.Stripe;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import org.lorvalia.android.common.repository.store.StateRelay;
import org.lorvalia.android.di.AppComponent;
import org.lorvalia.android.network.ErrorMapper;
import org.lorvalia.android.network.RepositoryFactory;
import org.lorvalia.android.wallet.service.ServiceFactory;
import org.lorvalia.android.wallet.service.WalletService;
import org.lorvalia.android.wallet.stripe.AddCreditCardScreenActivity;
import org.lorvalia.android.wallet.stripe.AddCreditCardScreenActivityInjector;
import org.lorvalia.android.wallet.stripe.AddCreditCardScreenPresenter;

public final class DaggerAddCreditCardComponent implements AddCreditCardInjector {
  /**
   * StripeFactory, ServiceFactory and the presenter factory hold no instances, so each injection
   * builds a new presenter and WalletService and calls the module's createStripe() again.
   */
  private Provider<Stripe> stripeProvider;

  private Provider<ApolloClient> apolloClientProvider;

  private Provider<StateRelay> stateRelayProvider;

  private Provider<ErrorMapper> errorMapperProvider;

  private Provider<WalletService> walletServiceProvider;

  private Provider<Scheduler> schedulerProvider;

  private Provider<AddCreditCardScreenPresenter> presenterProvider;

  private MembersInjector<AddCreditCardScreenActivity> activityInjector;

  private DaggerAddCreditCardComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  // Wires the providers in dependency order from the Stripe module and the app component.
  private void initialize(final Builder builder) {

    // The module is captured now but not called; createStripe() runs only when a presenter is
    // built.
    this.stripeProvider = StripeFactory.create(builder.stripeModule);

    this.apolloClientProvider = new ApolloClientProvider(builder.appComponent);

    this.stateRelayProvider = new RepositoryProvider(builder.appComponent);

    // The same stateRelayProvider backs this and nothing else here; the presenter takes stripe,
    // service and scheduler.
    this.errorMapperProvider = RepositoryFactory.create(stateRelayProvider);

    this.walletServiceProvider =
        ServiceFactory.create(apolloClientProvider, errorMapperProvider);

    // Only the presenter takes this scheduler, so it just has to be assigned before
    // presenterProvider.
    this.schedulerProvider = new SchedulerProvider(builder.appComponent);

    // With the no-op members injector, the presenter gets all its dependencies through the
    // constructor and nothing after it.
    this.presenterProvider =
        org.lorvalia.android.wallet.stripe.AddCreditCardScreenPresenterFactory.create(
            MembersInjectors.<AddCreditCardScreenPresenter>noOp(),
            stripeProvider,
            walletServiceProvider,
            schedulerProvider);

    this.activityInjector =
        AddCreditCardScreenActivityInjector.create(presenterProvider);
  }

  @Override
  public void inject(AddCreditCardScreenActivity activity) {
    // One presenter is built per call, so injecting twice gives the activity a second presenter
    // with its own WalletService.
    activityInjector.injectMembers(activity);
  }

  public static final class Builder {
    private StripeProvider stripeModule;

    private AppComponent appComponent;

    private Builder() {
    }

    public AddCreditCardInjector build() {
      // The module is checked before the component, so a Builder missing both reports only the
      // StripeProvider.
      if (stripeModule == null) {
        throw new IllegalStateException(StripeProvider.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerAddCreditCardComponent(this);
    }

    public Builder stripeModule(StripeProvider stripeModule) {
      // A null argument is rejected at once, so in build() a null field can only mean unset.
      this.stripeModule = Preconditions.checkNotNull(stripeModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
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

    public ApolloClient getApolloClient() {
      // A null client from AppComponent becomes a NullPointerException here, with a message naming
      // the broken contract, before it can reach WalletService.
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
      // Each get() asks AppComponent again, so the relay is whatever AppComponent returns at that
      // moment.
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

    public Scheduler getScheduler() {
      // The presenter receives AppComponent's UI scheduler, not any other scheduler.
      return Preconditions.checkNotNull(
          appComponent.getUiScheduler(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
