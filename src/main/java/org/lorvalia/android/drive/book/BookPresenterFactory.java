package org.lorvalia.android.drive.book;

import dagger.internal.Factory;

/**
 * Builds the TripListFilter that the ride-details presenter sorts the listed rides with; it holds
 * no state, so each get() returns a new one.
 */
public final class BookPresenterFactory implements Factory<TripListFilter> {
  @Override
  public TripListFilter get() {
    return new TripListFilter();
  }

  public static Factory<TripListFilter> create() {
    return new BookPresenterFactory();
  }
}
