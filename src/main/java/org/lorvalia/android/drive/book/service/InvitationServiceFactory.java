/*
 * Builds a GeocodeCache from a GooglePlacesApi and a Scheduler, taking both from their providers
 * at the moment get is called, and offers a static create for the injection graph.
 */
package org.lorvalia.android.drive.book.service;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import org.lorvalia.android.drive.create.service.GooglePlacesApi;

public final class InvitationServiceFactory implements Factory<GeocodeCache> {
  private final Provider<GooglePlacesApi> googlePlacesApiProvider;

  private final Provider<Scheduler> schedulerProvider;

  public InvitationServiceFactory(
      Provider<GooglePlacesApi> googlePlacesApiProvider, Provider<Scheduler> schedulerProvider) {
    // These asserts only run with assertions enabled, so a null provider otherwise fails later,
    // when get calls it.
    assert googlePlacesApiProvider != null;
    this.googlePlacesApiProvider = googlePlacesApiProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public GeocodeCache get() {
    // No instance is kept here, so each call creates a separate cache unless an outer scope caches
    // it.
    return new GeocodeCache(googlePlacesApiProvider.get(), schedulerProvider.get());
  }

  public static Factory<GeocodeCache> create(
      Provider<GooglePlacesApi> googlePlacesApiProvider, Provider<Scheduler> schedulerProvider) {
    return new InvitationServiceFactory(googlePlacesApiProvider, schedulerProvider);
  }
}
