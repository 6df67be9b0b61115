/*
 * Wires the top-up screen's objects from an AppComponent. The Builder collects that component, and
 * build() creates the graph. initialize chains the providers so that the state relay, client,
 * error mapper, wallet service and UI scheduler feed the presenter factory, and the presenter
 * factory feeds the activity injector. inject() hands an activity to that injector, which fills
 * its presenter field. The presenter factory constructs a new presenter on each call, so every
 * inject gets a fresh presenter built from a relay and scheduler fetched from the AppComponent at
 * that moment.
 */
package org.lorvalia.android.wallet.topup.injection;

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
import org.lorvalia.android.wallet.service.ServiceFactory;
import org.lorvalia.android.wallet.service.WalletService;
import org.lorvalia.android.wallet.topup.TopUpScreenActivity;
import org.lorvalia.android.wallet.topup.TopUpScreenActivityMembersInjector;
import org.lorvalia.android.wallet.topup.TopUpScreenPresenter;
import org.lorvalia.android.wallet.topup.TopUpScreenPresenterFactory;

public final class DaggerTopUpComponent implements TopUpScreenComponent {
  private Provider<StateRelay> stateRelayProvider;

  private Provider<ApolloClient> apolloClientProvider;

  private Provider<ErrorMapper> errorMapperProvider;

  private Provider<WalletService> walletServiceProvider;

  private Provider<Scheduler> schedulerProvider;

  private Provider<TopUpScreenPresenter> presenterProvider;

  private MembersInjector<TopUpScreenActivity> membersInjector;

  private DaggerTopUpComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here: create receives the current field value, so each provider field is
   * assigned before the factory that captures it; moving a line up would pass null, which the
   * presenter factory's asserts catch only when assertions are on.
   */
  private void initialize(final Builder builder) {
    this.stateRelayProvider = new RepositoryProvider(builder.component);
    this.apolloClientProvider = new ApolloClientProvider(builder.component);
    this.errorMapperProvider = RepositoryFactory.create(stateRelayProvider);
    this.walletServiceProvider = ServiceFactory.create(apolloClientProvider, errorMapperProvider);
    this.schedulerProvider = new SchedulerProvider(builder.component);
    // noOp() makes the factory's injectMembers step return the presenter without touching any of
    // its fields.
    this.presenterProvider =
        TopUpScreenPresenterFactory.create(
            MembersInjectors.noOp(),
            stateRelayProvider,
            walletServiceProvider,
            schedulerProvider);
    this.membersInjector = TopUpScreenActivityMembersInjector.create(presenterProvider);
  }

  @Override
  public void inject(TopUpScreenActivity activity) {
    membersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private AppComponent component;

    private Builder() {}

    public TopUpScreenComponent build() {
      // Every provider in initialize reads from the AppComponent, so build() refuses to create the
      // component without one.
      if (component == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerTopUpComponent(this);
    }

    public Builder component(AppComponent component) {
      // A null argument fails here with NullPointerException, so component is null at build() only
      // if this method was never called.
      this.component = Preconditions.checkNotNull(component);
      return this;
    }
  }

  /**
   * Each get() asks the AppComponent again; a null from getStateRelay becomes a
   * NullPointerException with the given message instead of reaching a consumer.
   */
  private static class RepositoryProvider implements Provider<StateRelay> {
    private final AppComponent component;

    RepositoryProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public StateRelay get() {
      return Preconditions.checkNotNull(
          component.getStateRelay(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ApolloClientProvider implements Provider<ApolloClient> {
    private final AppComponent component;

    ApolloClientProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public ApolloClient get() {
      return Preconditions.checkNotNull(
          component.getApolloClient(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SchedulerProvider implements Provider<Scheduler> {
    private final AppComponent component;

    SchedulerProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public Scheduler get() {
      return Preconditions.checkNotNull(
          component.getUiScheduler(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
