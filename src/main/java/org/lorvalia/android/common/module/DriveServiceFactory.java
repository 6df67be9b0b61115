package org.lorvalia.android.common.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import org.lorvalia.android.drive.create.service.GooglePlacesApi;
import org.lorvalia.android.drive.create.service.PlacesService;

public final class DriveServiceFactory implements Factory<PlacesService> {
  private final NetworkModule module;

  private final Provider<GooglePlacesApi> driveCreateApiProvider;

  private final Provider<Scheduler> schedulerProvider;

  public DriveServiceFactory(
      NetworkModule module,
      Provider<GooglePlacesApi> driveCreateApiProvider,
      Provider<Scheduler> schedulerProvider) {
    // Checked only when assertions are enabled; otherwise a null argument surfaces in get().
    assert module != null;
    this.module = module;
    assert driveCreateApiProvider != null;
    this.driveCreateApiProvider = driveCreateApiProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public PlacesService get() {
    // Both providers are queried before the module method runs, in argument order. A null result
    // throws NullPointerException.
    return Preconditions.checkNotNull(module.providePlacesRepository(driveCreateApiProvider.get(), schedulerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PlacesService> create(
      NetworkModule module,
      Provider<GooglePlacesApi> driveCreateApiProvider,
      Provider<Scheduler> schedulerProvider) {
    return new DriveServiceFactory(module, driveCreateApiProvider, schedulerProvider);
  }
}
