/*
 * Builds a CarRepository around a CarService taken from the provider, then passes the new instance
 * through the members injector so its injected fields are filled before it is returned. Each get()
 * call constructs a new repository and asks the provider again.
 */
package org.lorvalia.android.settings.car.data;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import org.lorvalia.android.settings.car.service.CarService;

public final class CarSettingsFactory implements Factory<CarRepository> {
  private final MembersInjector<CarRepository> injector;

  private final Provider<CarService> serviceProvider;

  @Override
  public CarRepository get() {
    return MembersInjectors.injectMembers(injector, new CarRepository(serviceProvider.get()));
  }

  /**
   * The asserts only run when the JVM has assertions enabled; otherwise null arguments are stored
   * as given.
   */
  public CarSettingsFactory(MembersInjector<CarRepository> injector, Provider<CarService> serviceProvider) {
    assert injector != null;
    this.injector = injector;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  public static Factory<CarRepository> create(MembersInjector<CarRepository> injector, Provider<CarService> serviceProvider) {
    return new CarSettingsFactory(injector, serviceProvider);
  }
}
