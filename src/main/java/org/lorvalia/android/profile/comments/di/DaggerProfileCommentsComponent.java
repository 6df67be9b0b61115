/*
 * Wires the object graph that injects a ProfileCommentsView. Adapter providers read the Apollo
 * client, state relay and UI scheduler from an AppComponent. Factories turn the relay into an
 * ErrorMapper and the client plus the mapper into a SignUpService, and the presenter factory
 * combines these with the argument from an InjectorHolder. Construction goes through Builder,
 * which requires both inputs. Nothing is fetched at build time; every inject() call walks the
 * chain and builds a new presenter.
 */
package org.lorvalia.android.profile.comments.di;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import com.apollographql.apollo.ApolloClient;

import org.lorvalia.android.common.repository.store.StateRelay;
import org.lorvalia.android.di.AppComponent;
import org.lorvalia.android.network.ErrorMapper;
import org.lorvalia.android.network.RepositoryFactory;
import org.lorvalia.android.onboarding.signup.service.SignUpService;
import org.lorvalia.android.onboarding.signup.service.SignupServiceFactory;
import org.lorvalia.android.profile.comments.ProfileCommentsArgument;
import org.lorvalia.android.profile.comments.ProfileCommentsView;
import org.lorvalia.android.profile.comments.ProfileCommentsViewMembersInjector;
import org.lorvalia.android.profile.comments.ProfileCommentsViewPresenter;
import org.lorvalia.android.profile.comments.ProfileCommentsViewPresenterFactory;

public final class DaggerProfileCommentsComponent implements ProfileCommentsInjector {
  private Provider<ApolloClient> apolloClientProvider;

  private Provider<StateRelay> stateRelayProvider;

  private Provider<ErrorMapper> errorMapperProvider;

  private Provider<SignUpService> signUpServiceProvider;

  private Provider<Scheduler> schedulerProvider;

  private Provider<ProfileCommentsArgument> argumentProvider;

  private Provider<ProfileCommentsViewPresenter> presenterProvider;

  private MembersInjector<ProfileCommentsView> membersInjector;

  private DaggerProfileCommentsComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.apolloClientProvider = new ApolloClientProvider(builder.appComponent);
    this.stateRelayProvider = new RepositoryProvider(builder.appComponent);
    this.errorMapperProvider = RepositoryFactory.create(stateRelayProvider);
    this.signUpServiceProvider =
        SignupServiceFactory.create(apolloClientProvider, errorMapperProvider);
    this.schedulerProvider = new SchedulerProvider(builder.appComponent);
    this.argumentProvider = CommentsModuleFactory.create(builder.injectorHolder);
    // The no-op members injector leaves the presenter untouched after construction, since all of
    // its dependencies come through the constructor.
    this.presenterProvider =
        ProfileCommentsViewPresenterFactory.create(
            MembersInjectors.<ProfileCommentsViewPresenter>noOp(),
            signUpServiceProvider,
            schedulerProvider,
            argumentProvider);
    this.membersInjector =
        ProfileCommentsViewMembersInjector.create(presenterProvider);
  }

  @Override
  public void inject(ProfileCommentsView target) {
    // Throws NullPointerException for a null target; otherwise sets target.presenter to a newly
    // built presenter, replacing any earlier one if the same view is injected twice.
    membersInjector.injectMembers(target);
  }

  /**
   * Adapts AppComponent.getUiScheduler() to a Provider, calling it again on every get() instead of
   * caching the result.
   */
  private static class SchedulerProvider implements Provider<Scheduler> {
    private final AppComponent appComponent;

    SchedulerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Scheduler get() {
      return provide();
    }

    public Scheduler provide() {
      // checkNotNull turns a null from the AppComponent into a NullPointerException with this
      // message during inject(), not at build time.
      return Preconditions.checkNotNull(
          appComponent.getUiScheduler(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same adapter as SchedulerProvider, for the StateRelay that feeds the ErrorMapper factory.
   */
  private static class RepositoryProvider implements Provider<StateRelay> {
    private final AppComponent appComponent;

    RepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public StateRelay get() {
      return provide();
    }

    public StateRelay provide() {
      return Preconditions.checkNotNull(
          appComponent.getStateRelay(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same adapter, for the ApolloClient handed to the SignUpService factory.
   */
  private static class ApolloClientProvider implements Provider<ApolloClient> {
    private final AppComponent appComponent;

    ApolloClientProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ApolloClient get() {
      return provide();
    }

    public ApolloClient provide() {
      return Preconditions.checkNotNull(
          appComponent.getApolloClient(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Collects the two required inputs; each setter rejects null immediately through checkNotNull
   * and returns the builder so calls can be chained.
   */
  public static final class Builder {
    private InjectorHolder injectorHolder;

    private AppComponent appComponent;

    private Builder() {
    }

    public ProfileCommentsInjector build() {
      // Both checks run in build(), so a builder that is missing either input fails here with
      // IllegalStateException naming the missing type, instead of producing a component that would
      // fail later.
      if (injectorHolder == null) {
        throw new IllegalStateException(InjectorHolder.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerProfileCommentsComponent(this);
    }

    public Builder injectorHolder(InjectorHolder injectorHolder) {
      this.injectorHolder = Preconditions.checkNotNull(injectorHolder);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
