/*
 * Sets the presenter field of an existing RoutineListActivity from a stored provider. create or
 * the constructor builds the injector, and each injectMembers call asks the provider for a fresh
 * value.
 */
package org.lorvalia.android.drive.routine;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RoutineListActivity_MembersInjector implements MembersInjector<RoutineListActivity> {

  private final Provider<RoutineListPresenter> presenterProvider;

  public RoutineListActivity_MembersInjector(Provider<RoutineListPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<RoutineListActivity> create(
      Provider<RoutineListPresenter> presenterProvider) {
    return new RoutineListActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(RoutineListActivity instance) {
    // Null is rejected before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
