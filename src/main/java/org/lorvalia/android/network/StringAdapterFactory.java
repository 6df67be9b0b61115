/*
 * Supplies the String custom type adapter by calling NetworkModule.createPolylineAdapter on every
 * get(); nothing is cached here, and create only wraps the constructor.
 */
package org.lorvalia.android.network;

import com.apollographql.apollo.response.CustomTypeAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StringAdapterFactory implements Factory<CustomTypeAdapter<String>> {
  private final NetworkModule module;

  public StringAdapterFactory(NetworkModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public CustomTypeAdapter<String> get() {
    // Null from the module throws a NullPointerException rather than being returned.
    return Preconditions.checkNotNull(
        module.createPolylineAdapter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CustomTypeAdapter<String>> create(NetworkModule module) {
    return new StringAdapterFactory(module);
  }
}
