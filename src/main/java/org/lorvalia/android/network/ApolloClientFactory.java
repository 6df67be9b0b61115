/*
 * Supplies an ApolloClient by taking five values from providers and passing them to
 * NetworkModule.createApolloClient: an OkHttpClient, two Date adapters, a base URL string and a
 * String adapter. Every get() call asks each provider again and calls the module again, so this
 * class keeps no client of its own, and any reuse depends on the providers and the module. The
 * static create method only wraps the constructor.
 */
package org.lorvalia.android.network;

import com.apollographql.apollo.ApolloClient;
import com.apollographql.apollo.response.CustomTypeAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Date;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ApolloClientFactory implements Factory<ApolloClient> {
  private final NetworkModule module;
  private final Provider<OkHttpClient> clientProvider;
  private final Provider<CustomTypeAdapter<Date>> dateAdapterProvider;
  private final Provider<CustomTypeAdapter<Date>> dateTimeAdapterProvider;
  private final Provider<String> baseUrlProvider;
  private final Provider<CustomTypeAdapter<String>> stringAdapterProvider;

  public ApolloClientFactory(
      NetworkModule module,
      Provider<OkHttpClient> clientProvider,
      Provider<CustomTypeAdapter<Date>> dateAdapterProvider,
      Provider<CustomTypeAdapter<Date>> dateTimeAdapterProvider,
      Provider<String> baseUrlProvider,
      Provider<CustomTypeAdapter<String>> stringAdapterProvider) {
    // These asserts run only when Java assertions are enabled; otherwise a null provider is stored
    // and fails later with a NullPointerException inside get().
    assert module != null;
    this.module = module;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
    assert dateAdapterProvider != null;
    this.dateAdapterProvider = dateAdapterProvider;
    assert dateTimeAdapterProvider != null;
    this.dateTimeAdapterProvider = dateTimeAdapterProvider;
    assert baseUrlProvider != null;
    this.baseUrlProvider = baseUrlProvider;
    assert stringAdapterProvider != null;
    this.stringAdapterProvider = stringAdapterProvider;
  }

  @Override
  public ApolloClient get() {
    // The providers are read in the module method's parameter order: client, date adapter,
    // date-time adapter, base URL, then string adapter. Both Date adapter providers have the same
    // type, so swapping them would still compile. A null result from the module throws a
    // NullPointerException with the message below instead of being returned.
    return Preconditions.checkNotNull(
        module.createApolloClient(
            clientProvider.get(),
            dateAdapterProvider.get(),
            dateTimeAdapterProvider.get(),
            baseUrlProvider.get(),
            stringAdapterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ApolloClient> create(
      NetworkModule module,
      Provider<OkHttpClient> clientProvider,
      Provider<CustomTypeAdapter<Date>> dateAdapterProvider,
      Provider<CustomTypeAdapter<Date>> dateTimeAdapterProvider,
      Provider<String> baseUrlProvider,
      Provider<CustomTypeAdapter<String>> stringAdapterProvider) {
    return new ApolloClientFactory(
        module,
        clientProvider,
        dateAdapterProvider,
        dateTimeAdapterProvider,
        baseUrlProvider,
        stringAdapterProvider);
  }
}
