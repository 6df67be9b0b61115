/*
 * Supplies the Date custom type adapter by calling NetworkModule.createDateAdapter on every get(),
 * with no caching here; create only wraps the constructor.
 */
package org.lorvalia.android.network;

import com.apollographql.apollo.response.CustomTypeAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Date;

public final class DateAdapterFactory implements Factory<CustomTypeAdapter<Date>> {
  private final NetworkModule module;

  public DateAdapterFactory(NetworkModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public CustomTypeAdapter<Date> get() {
    // A null adapter from the module throws a NullPointerException instead of being returned.
    return Preconditions.checkNotNull(
        module.createDateAdapter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CustomTypeAdapter<Date>> create(NetworkModule module) {
    return new DateAdapterFactory(module);
  }
}
