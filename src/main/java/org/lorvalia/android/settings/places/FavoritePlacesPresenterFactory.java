/*
 * Makes a new FavoritePlacesPresenter on each get. The repository and scheduler providers are each
 * asked once, and their results go to the constructor. The members injector then runs on the
 * result before it is returned.
 */
package org.lorvalia.android.settings.places;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import org.lorvalia.android.settings.places.data.FavoritePlaceRepository;

public final class FavoritePlacesPresenterFactory implements Factory<FavoritePlacesPresenter> {
  /**
   * DaggerPlacesComponent passes MembersInjectors.noOp() here.
   */
  private final MembersInjector<FavoritePlacesPresenter> membersInjector;
  private final Provider<FavoritePlaceRepository> repositoryProvider;
  private final Provider<Scheduler> schedulerProvider;

  public FavoritePlacesPresenterFactory(MembersInjector<FavoritePlacesPresenter> membersInjector,
      Provider<FavoritePlaceRepository> repositoryProvider, Provider<Scheduler> schedulerProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public FavoritePlacesPresenter get() {
    return createPresenter();
  }

  public FavoritePlacesPresenter createPresenter() {
    // The repository provider is called before the scheduler provider because Java evaluates
    // arguments left to right; if either throws, no presenter exists and the injector does not
    // run.
    return MembersInjectors.injectMembers(membersInjector, new FavoritePlacesPresenter(repositoryProvider.get(), schedulerProvider.get()));
  }

  public static Factory<FavoritePlacesPresenter> create(MembersInjector<FavoritePlacesPresenter> membersInjector, Provider<FavoritePlaceRepository> repositoryProvider, Provider<Scheduler> schedulerProvider) {
      return new FavoritePlacesPresenterFactory(membersInjector, repositoryProvider, schedulerProvider);
  }
}
