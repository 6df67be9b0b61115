/*
 * Supplies the Scheduler returned by the module's provideMainScheduler method. The module is asked
 * again on each get call, and a null result throws a NullPointerException with the given message.
 */
package org.lorvalia.android.di;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

public final class SubscribeSchedulerFactory implements Factory<Scheduler> {
  private final AppModule module;

  public SubscribeSchedulerFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Scheduler get() {
    return dagger.internal.Preconditions
        .checkNotNull(module.provideMainScheduler(),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Scheduler> create(AppModule module) {
    return new SubscribeSchedulerFactory(module);
  }
}
