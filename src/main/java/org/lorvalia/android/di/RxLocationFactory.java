/*
 * Supplies an RxLocation of the kind that LastLocationFactory and LocationUpdatesFactory accept
 * through a Provider. It takes the object from the module on every get and rejects null with a
 * NullPointerException.
 */
package org.lorvalia.android.di;

import com.patloew.rxlocation.RxLocation;

import dagger.internal.Factory;

public final class RxLocationFactory implements Factory<RxLocation> {
  private final AppModule module;

  public RxLocationFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public RxLocation get() {
    return dagger.internal.Preconditions
        .checkNotNull(module.provideRxLocation(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RxLocation> create(AppModule module) {
    return new RxLocationFactory(module);
  }
}
