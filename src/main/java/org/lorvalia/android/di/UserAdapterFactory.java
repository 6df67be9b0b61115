/*
 * Provides the Moshi JsonAdapter for NullableUser that the module's provideUserAdapter method
 * returns. The module is called on every get, and a null adapter is rejected with a
 * NullPointerException carrying the given message.
 */
package org.lorvalia.android.di;

import com.squareup.moshi.JsonAdapter;

import dagger.internal.Factory;

import org.lorvalia.android.user.model.NullableUser;

public final class UserAdapterFactory implements Factory<JsonAdapter<NullableUser>> {
  private final AppModule module;

  public UserAdapterFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public JsonAdapter<NullableUser> get() {
    return dagger.internal.Preconditions
        .checkNotNull(module.provideUserAdapter(),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<JsonAdapter<NullableUser>> create(AppModule module) {
    return new UserAdapterFactory(module);
  }
}
