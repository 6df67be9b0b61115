/*
 * Provides PlacesService through NetworkModule.providePlacesRepository, feeding it the
 * GooglePlacesApi and Scheduler from the injected providers on every get() call. It takes the same
 * inputs as the CommonDataSource factory, but it uses NetworkModule instead of PlacesModule, so
 * the two objects come from different module methods.
 */
package org.lorvalia.android.common.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import org.lorvalia.android.drive.create.service.GooglePlacesApi;
import org.lorvalia.android.drive.create.service.PlacesService;

public final class DriveServiceFactory implements Factory<PlacesService> {
  private final NetworkModule module;

  private final Provider<GooglePlacesApi> googlePlacesApiProvider;

  private final Provider<Scheduler> schedulerProvider;

  public DriveServiceFactory(
      NetworkModule module,
      Provider<GooglePlacesApi> googlePlacesApiProvider,
      Provider<Scheduler> schedulerProvider) {
    assert module != null;
    this.module = module;
    assert googlePlacesApiProvider != null;
    this.googlePlacesApiProvider = googlePlacesApiProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public PlacesService get() {
    // The result is not cached, and a null from the module raises NullPointerException with the
    // given message.
    return Preconditions.checkNotNull(module.providePlacesRepository(googlePlacesApiProvider.get(), schedulerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PlacesService> create(
      NetworkModule module,
      Provider<GooglePlacesApi> googlePlacesApiProvider,
      Provider<Scheduler> schedulerProvider) {
    return new DriveServiceFactory(module, googlePlacesApiProvider, schedulerProvider);
  }
}
