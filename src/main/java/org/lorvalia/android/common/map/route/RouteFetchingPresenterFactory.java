package org.lorvalia.android.common.map.route;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import org.lorvalia.android.drive.create.service.GetRoutesInteractor;

/**
 * Constructs the presenter with its two constructor dependencies, then runs members injection on
 * it before returning it.
 */
public final class RouteFetchingPresenterFactory implements Factory<RouteFetchingPresenter> {
  private final MembersInjector<RouteFetchingPresenter> membersInjector;

  private final Provider<GetRoutesInteractor> getRoutesInteractor;

  private final Provider<v> scheduler;

  public RouteFetchingPresenterFactory(
      MembersInjector<RouteFetchingPresenter> membersInjector,
      Provider<GetRoutesInteractor> getRoutesInteractor,
      Provider<v> scheduler) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert getRoutesInteractor != null;
    this.getRoutesInteractor = getRoutesInteractor;
    assert scheduler != null;
    this.scheduler = scheduler;
  }

  @Override
  public RouteFetchingPresenter get() {
    // Injection happens after the constructor returns, so the presenter's constructor cannot rely
    // on any member-injected field yet.
    return MembersInjectors.injectMembers(
        membersInjector, new RouteFetchingPresenter(getRoutesInteractor.get(), scheduler.get()));
  }

  public static Factory<RouteFetchingPresenter> create(
      MembersInjector<RouteFetchingPresenter> membersInjector,
      Provider<GetRoutesInteractor> getRoutesInteractor,
      Provider<v> scheduler) {
    return new RouteFetchingPresenterFactory(membersInjector, getRoutesInteractor, scheduler);
  }
}
