package org.lorvalia.android.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.a_2;
import io.reactivex.v;

import javax.inject.Provider;

public final class CompletableFactory implements Factory<a_2> {
  private final ApptimizeModule module;

  private final Provider<ApptimizeSetup> clientProvider;

  private final Provider<v> schedulerProvider;

  public CompletableFactory(
      ApptimizeModule module,
      Provider<ApptimizeSetup> clientProvider,
      Provider<v> schedulerProvider) {
    assert module != null;
    this.module = module;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public a_2 get() {
    return provide();
  }

  /**
   * Each call asks both providers again and calls setupCompletable anew, so nothing is cached
   * here. A null result throws instead of reaching the caller.
   */
  public a_2 provide() {
    return Preconditions.checkNotNull(
        module.setupCompletable(clientProvider.get(), schedulerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<a_2> create(
      ApptimizeModule module,
      Provider<ApptimizeSetup> clientProvider,
      Provider<v> schedulerProvider) {
    return new CompletableFactory(module, clientProvider, schedulerProvider);
  }
}
