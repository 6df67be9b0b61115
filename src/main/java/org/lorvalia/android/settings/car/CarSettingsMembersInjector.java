/*
 * Sets a CarSettingsActivity's presenter field from a Provider. injectMembers delegates to
 * injectActivity, which rejects a null activity and otherwise assigns presenterProvider.get() to
 * instance.presenter.
 */
package org.lorvalia.android.settings.car;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CarSettingsMembersInjector
    implements MembersInjector<CarSettingsActivity> {
  private final Provider<CarSettingsPresenter> presenterProvider;

  public CarSettingsMembersInjector(Provider<CarSettingsPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CarSettingsActivity> create(
      Provider<CarSettingsPresenter> presenterProvider) {
    return new CarSettingsMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CarSettingsActivity instance) {
    injectActivity(instance);
  }

  public void injectActivity(CarSettingsActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls the provider once per injection, so injecting again overwrites the field with whatever
    // the provider returns at that time.
    instance.presenter = presenterProvider.get();
  }
}
