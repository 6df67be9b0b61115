package org.lorvalia.android.drive.create.service;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.lorvalia.android.common.data.source.CommonDataSource;

/**
 * Dagger factory. Each get() resolves both providers and constructs a new GetRoutesInteractor, so
 * nothing is cached here.
 */
public final class GetRoutesInteractorFactory implements Factory<GetRoutesInteractor> {
  private final Provider<CommonDataSource> commonProvider;

  private final Provider<CreateDriveInteractor> servicesProvider;

  @Override public GetRoutesInteractor get() {
    return newInteractor();
  }

  public GetRoutesInteractorFactory(Provider<CommonDataSource> commonProvider,
      Provider<CreateDriveInteractor> servicesProvider) {
    // Checked only when assertions are enabled. Otherwise a null provider fails at the first
    // get().
    assert commonProvider != null;
    this.commonProvider = commonProvider;
    assert servicesProvider != null;
    this.servicesProvider = servicesProvider;
  }

  public GetRoutesInteractor newInteractor() {
    return new GetRoutesInteractor(commonProvider.get(), servicesProvider.get());
  }

  public static Factory<GetRoutesInteractor> create(Provider<CommonDataSource> commonProvider,
      Provider<CreateDriveInteractor> servicesProvider) {
    return new GetRoutesInteractorFactory(commonProvider, servicesProvider);
  }
}
