/*
 * Supplies the Scheduler returned by the module's provideIoScheduler method. The module is asked
 * again on every get call, and a null result is rejected with a NullPointerException.
 */
package org.lorvalia.android.di;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

public final class ObserveSchedulerFactory implements Factory<Scheduler> {
  private final AppModule module;

  public ObserveSchedulerFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Scheduler get() {
    return dagger.internal.Preconditions
        .checkNotNull(module.provideIoScheduler(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Scheduler> create(AppModule module) {
    return new ObserveSchedulerFactory(module);
  }
}
