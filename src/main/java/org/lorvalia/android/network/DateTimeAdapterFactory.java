/*
 * Supplies a Date custom type adapter from NetworkModule.createDateTimeAdapter on each get(). It
 * has the same type as the adapter from createDateAdapter, so the type alone does not tell the two
 * apart.
 */
package org.lorvalia.android.network;

import com.apollographql.apollo.response.CustomTypeAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Date;

public final class DateTimeAdapterFactory implements Factory<CustomTypeAdapter<Date>> {
  private final NetworkModule module;

  public DateTimeAdapterFactory(NetworkModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public CustomTypeAdapter<Date> get() {
    // Null from the module is turned into a NullPointerException here.
    return Preconditions.checkNotNull(
        module.createDateTimeAdapter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CustomTypeAdapter<Date>> create(NetworkModule module) {
    return new DateTimeAdapterFactory(module);
  }
}
