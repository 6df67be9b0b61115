package org.lorvalia.android.drive.route;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class DefineRoutePresenterFactory implements Factory<DefineRoutePresenter> {
  private final MembersInjector<DefineRoutePresenter> membersInjector;
  private final Provider<v> scheduler;

  public DefineRoutePresenterFactory(
      MembersInjector<DefineRoutePresenter> membersInjector, Provider<v> scheduler) {
    // Asserts run only when assertions are enabled. Otherwise a null provider is stored and fails
    // later, in get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert scheduler != null;
    this.scheduler = scheduler;
  }

  @Override
  public DefineRoutePresenter get() {
    // Each call builds a new presenter with whatever scheduler the provider returns at that
    // moment.
    return MembersInjectors.injectMembers(membersInjector, new DefineRoutePresenter(scheduler.get()));
  }

  public static Factory<DefineRoutePresenter> create(
      MembersInjector<DefineRoutePresenter> membersInjector, Provider<v> scheduler) {
    return new DefineRoutePresenterFactory(membersInjector, scheduler);
  }
}
