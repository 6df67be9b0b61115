/*
 * Provides the CommonDataSource by handing a GooglePlacesApi and a Scheduler to
 * PlacesModule.providePlacesSource. Each get() call pulls fresh values from both providers in that
 * order. A null result from the module throws NullPointerException rather than propagating.
 */
package org.lorvalia.android.common.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import org.lorvalia.android.common.data.source.CommonDataSource;
import org.lorvalia.android.drive.create.service.GooglePlacesApi;

public final class DriveRepositoryFactory implements Factory<CommonDataSource> {
  private final PlacesModule module;

  private final Provider<GooglePlacesApi> googlePlacesApiProvider;

  private final Provider<Scheduler> schedulerProvider;

  public DriveRepositoryFactory(
      PlacesModule module,
      Provider<GooglePlacesApi> googlePlacesApiProvider,
      Provider<Scheduler> schedulerProvider) {
    // These assertions run only when Java assertions are enabled; without them, a null argument
    // surfaces only at the first get().
    assert module != null;
    this.module = module;
    assert googlePlacesApiProvider != null;
    this.googlePlacesApiProvider = googlePlacesApiProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public CommonDataSource get() {
    // The result is not cached, so repeated calls return separate results unless the module itself
    // returns a shared object.
    return Preconditions.checkNotNull(module.providePlacesSource(googlePlacesApiProvider.get(), schedulerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CommonDataSource> create(
      PlacesModule module,
      Provider<GooglePlacesApi> googlePlacesApiProvider,
      Provider<Scheduler> schedulerProvider) {
    return new DriveRepositoryFactory(module, googlePlacesApiProvider, schedulerProvider);
  }
}
