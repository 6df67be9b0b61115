/*
 * Dagger factory that builds a new GetRoutesInteractor on each get() call from a CommonDataSource
 * and a CreateDriveInteractor, both obtained from their Providers when it is called.
 */
package org.lorvalia.android.drive.create.service;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.lorvalia.android.common.data.source.CommonDataSource;

public final class GetRoutesInteractorFactory implements Factory<GetRoutesInteractor> {
  private final Provider<CommonDataSource> commonDataSourceProvider;

  private final Provider<CreateDriveInteractor> createDriveInteractorProvider;

  @Override public GetRoutesInteractor get() {
    return newInteractor();
  }

  /**
   * The asserts take effect only with JVM assertions enabled; without them a null Provider is kept
   * and fails only when newInteractor calls it.
   */
  public GetRoutesInteractorFactory(Provider<CommonDataSource> commonDataSourceProvider,
      Provider<CreateDriveInteractor> createDriveInteractorProvider) {
    assert commonDataSourceProvider != null;
    this.commonDataSourceProvider = commonDataSourceProvider;
    assert createDriveInteractorProvider != null;
    this.createDriveInteractorProvider = createDriveInteractorProvider;
  }

  /**
   * Both providers are queried on every call, so a new CreateDriveInteractor is made here each
   * time only if its provider creates one per get().
   */
  public GetRoutesInteractor newInteractor() {
    return new GetRoutesInteractor(commonDataSourceProvider.get(), createDriveInteractorProvider.get());
  }

  public static Factory<GetRoutesInteractor> create(Provider<CommonDataSource> commonDataSourceProvider,
      Provider<CreateDriveInteractor> createDriveInteractorProvider) {
    return new GetRoutesInteractorFactory(commonDataSourceProvider, createDriveInteractorProvider);
  }
}
