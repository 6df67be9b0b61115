/*
 * Turns an AppComponent into a PaytmActivityInjector: Builder requires the component, build
 * constructs the implementation, and initialize chains providers from component lookups through
 * the wallet service and presenter factory to the activity injector. inject is the only instance
 * method callers can reach once it is built. Five wrapper classes adapt AppComponent getters to
 * Provider, each turning a null return into a NullPointerException.
 */
package org.lorvalia.android.wallet.paytm.callbacks;

import com.apollographql.apollo.ApolloClient;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

import java.util.regex.Pattern;

import javax.inject.Provider;

import org.lorvalia.android.common.repository.store.StateRelay;
import org.lorvalia.android.di.AppComponent;
import org.lorvalia.android.network.ErrorMapper;
import org.lorvalia.android.network.RepositoryFactory;
import org.lorvalia.android.user.di.UserSessionManager;
import org.lorvalia.android.wallet.paytm.PaytmActivity;
import org.lorvalia.android.wallet.paytm.PaytmActivityMembersInjector;
import org.lorvalia.android.wallet.paytm.PaytmActivityPresenter;
import org.lorvalia.android.wallet.paytm.PaytmActivityPresenterFactory;
import org.lorvalia.android.wallet.service.ServiceFactory;
import org.lorvalia.android.wallet.service.WalletService;

/**
 * Wires the Paytm screen from a single AppComponent. No provider here caches, so every inject
 * builds a new presenter and calls getUserSession, getEmailPattern and getUiScheduler
 * again.
 */
public final class PaytmComponentImpl implements PaytmActivityInjector {
  /**
   * Each field is written once in initialize and never reassigned; only activityInjector is read
   * after construction, while the rest just hand providers to one another.
   */
  private Provider<UserSessionManager> userSessionManagerProvider;
  private Provider<ApolloClient> apolloClientProvider;
  private Provider<StateRelay> stateRelayProvider;
  private Provider<ErrorMapper> errorMapperProvider;
  private Provider<WalletService> walletServiceProvider;
  private Provider<Pattern> patternProvider;
  private Provider<Scheduler> schedulerProvider;
  private Provider<PaytmActivityPresenter> presenterProvider;
  private MembersInjector<PaytmActivity> activityInjector;

  private PaytmComponentImpl(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assignments follow dependency order. errorMapperProvider needs stateRelayProvider,
   * walletServiceProvider needs the Apollo client and error mapper providers, and presenterProvider
   * needs all four of its inputs. Moving a line above its inputs passes a null field. AppComponent
   * is captured here, so later builder changes are ignored.
   */
  private void initialize(final Builder builder) {
    this.userSessionManagerProvider = new UserProvider(builder.appComponent);
    this.apolloClientProvider = new ApolloClientProvider(builder.appComponent);
    this.stateRelayProvider = new RepositoryProvider(builder.appComponent);
    this.errorMapperProvider = RepositoryFactory.create(stateRelayProvider);
    this.walletServiceProvider = ServiceFactory.create(apolloClientProvider, errorMapperProvider);
    // The pattern and scheduler providers depend on no earlier field, so these two lines could sit
    // anywhere before presenterProvider.
    this.patternProvider = new PatternProvider(builder.appComponent);
    this.schedulerProvider = new SchedulerProvider(builder.appComponent);
    this.presenterProvider =
        PaytmActivityPresenterFactory.create(
            MembersInjectors.noOp(),
            userSessionManagerProvider,
            walletServiceProvider,
            patternProvider,
            schedulerProvider);
    this.activityInjector = PaytmActivityMembersInjector.create(presenterProvider);
  }

  @Override
  public void inject(PaytmActivity activity) {
    // A null activity throws NullPointerException from the activity injector before any provider
    // runs.
    activityInjector.injectMembers(activity);
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {}

    /**
     * Only the AppComponent is required; unlike the accounts component, no module has to be
     * supplied.
     */
    public PaytmActivityInjector build() {
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new PaytmComponentImpl(this);
    }

    public Builder appComponent(AppComponent appComponent) {
      // Null is rejected here with NullPointerException, so build's IllegalStateException means
      // this setter was never called.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * The Apollo client feeds only the wallet service provider, not the presenter directly.
   */
  private static class ApolloClientProvider implements Provider<ApolloClient> {
    private final AppComponent appComponent;

    ApolloClientProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ApolloClient get() {
      return Preconditions.checkNotNull(
          appComponent.getApolloClient(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Calls getEmailPattern on every get, so whether the same compiled Pattern is reused is decided
   * by the component, not here.
   */
  private static class PatternProvider implements Provider<Pattern> {
    private final AppComponent appComponent;

    PatternProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Pattern get() {
      return Preconditions.checkNotNull(
          appComponent.getEmailPattern(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Its StateRelay reaches the presenter only indirectly, through the error mapper and wallet
   * service providers.
   */
  private static class RepositoryProvider implements Provider<StateRelay> {
    private final AppComponent appComponent;

    RepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public StateRelay get() {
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
      return Preconditions.checkNotNull(
          appComponent.getUiScheduler(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Checks getUserSession's result for null on every get; since it is first in the presenter's
   * argument order, a failure here stops construction before the wallet service is requested.
   */
  private static class UserProvider implements Provider<UserSessionManager> {
    private final AppComponent appComponent;

    UserProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public UserSessionManager get() {
      return Preconditions.checkNotNull(
          appComponent.getUserSession(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
