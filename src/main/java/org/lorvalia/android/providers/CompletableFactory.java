/*
 * Dagger factory that gets a Completable from ApptimizeModule.setupCompletable, passing it an
 * ApptimizeSetup and a Scheduler fetched from their providers. The module instance is held
 * directly, while the two dependencies are looked up again on each call.
 */
package org.lorvalia.android.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Completable;
import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class CompletableFactory implements Factory<Completable> {
  private final ApptimizeModule module;

  private final Provider<ApptimizeSetup> apptimizeSetupProvider;

  private final Provider<Scheduler> schedulerProvider;

  public CompletableFactory(
      ApptimizeModule module,
      Provider<ApptimizeSetup> apptimizeSetupProvider,
      Provider<Scheduler> schedulerProvider) {
    // Checked only when assertions are enabled; a null module would otherwise fail in provide().
    assert module != null;
    this.module = module;
    assert apptimizeSetupProvider != null;
    this.apptimizeSetupProvider = apptimizeSetupProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public Completable get() {
    return provide();
  }

  public Completable provide() {
    // The setup is fetched before the scheduler, matching the method's argument order, and a null
    // Completable from the module throws a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.setupCompletable(apptimizeSetupProvider.get(), schedulerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Completable> create(
      ApptimizeModule module,
      Provider<ApptimizeSetup> apptimizeSetupProvider,
      Provider<Scheduler> schedulerProvider) {
    return new CompletableFactory(module, apptimizeSetupProvider, schedulerProvider);
  }
}
