/*
 * Builds a Maybe of the last known location. Each get call first asks the provider for an
 * RxLocation, passes it to the module's lastLocation method, and rejects a null Maybe.
 */
package org.lorvalia.android.di;

import android.location.Location;

import com.patloew.rxlocation.RxLocation;

import dagger.internal.Factory;

import io.reactivex.Maybe;

import javax.inject.Provider;

public final class LastLocationFactory implements Factory<Maybe<Location>> {
  private final AppModule module;
  private final Provider<RxLocation> rxLocationProvider;

  public LastLocationFactory(AppModule module, Provider<RxLocation> rxLocationProvider) {
    // Assert lines run only when Java assertions are enabled; otherwise a null provider fails only
    // at the first get call.
    assert module != null;
    this.module = module;
    assert rxLocationProvider != null;
    this.rxLocationProvider = rxLocationProvider;
  }

  @Override
  public Maybe<Location> get() {
    return dagger.internal.Preconditions
        .checkNotNull(
            module.lastLocation(rxLocationProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Maybe<Location>> create(AppModule module, Provider<RxLocation> rxLocationProvider) {
    return new LastLocationFactory(module, rxLocationProvider);
  }
}
