/*
 * Supplies the LocationRequest that the module builds, calling the module anew on each get and
 * turning a null result into a NullPointerException carrying the given message.
 */
package org.lorvalia.android.di;

import com.google.android.gms.location.LocationRequest;

import dagger.internal.Factory;

public final class LocationRequestFactory implements Factory<LocationRequest> {
  private final AppModule module;

  public LocationRequestFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public LocationRequest get() {
    return dagger.internal.Preconditions.checkNotNull(module.provideLocationRequest(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LocationRequest> create(AppModule module) {
    return new LocationRequestFactory(module);
  }
}
