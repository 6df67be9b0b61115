/*
 * Builds a SettingsRepository around a CarService taken from the provider, then runs the members
 * injector over the new instance before returning it. Each get() builds a fresh repository and
 * calls the service provider again, with no caching in this class.
 */
package org.lorvalia.android.settings.car.data;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import org.lorvalia.android.settings.car.service.CarService;

public final class VehicleSettingsFactory implements Factory<SettingsRepository> {
  private final MembersInjector<SettingsRepository> injector;

  private final Provider<CarService> serviceProvider;

  @Override
  public SettingsRepository get() {
    return MembersInjectors.injectMembers(injector, new SettingsRepository(serviceProvider.get()));
  }

  /**
   * The null checks are asserts, so they only take effect with assertions enabled.
   */
  public VehicleSettingsFactory(MembersInjector<SettingsRepository> injector, Provider<CarService> serviceProvider) {
    assert injector != null;
    this.injector = injector;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  public static Factory<SettingsRepository> create(MembersInjector<SettingsRepository> injector, Provider<CarService> serviceProvider) {
    return new VehicleSettingsFactory(injector, serviceProvider);
  }
}
