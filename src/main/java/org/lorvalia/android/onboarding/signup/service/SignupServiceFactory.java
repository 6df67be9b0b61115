/*
 * Builds a new SignUpService on every get() call from one ApolloClient and one ErrorMapper pulled
 * from its two providers. The signup component hands this factory and the onboarding service
 * factory the same pair of providers, so both services draw on identical sources.
 */
package org.lorvalia.android.onboarding.signup.service;

import com.apollographql.apollo.ApolloClient;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.lorvalia.android.network.ErrorMapper;

public final class SignupServiceFactory implements Factory<SignUpService> {
  private final Provider<ApolloClient> apolloClient;

  private final Provider<ErrorMapper> errorMapper;

  public SignupServiceFactory(Provider<ApolloClient> apolloClient, Provider<ErrorMapper> errorMapper) {
    // Checked only when the JVM has assertions enabled.
    assert apolloClient != null;
    this.apolloClient = apolloClient;
    assert errorMapper != null;
    this.errorMapper = errorMapper;
  }

  @Override
  public SignUpService get() {
    return new SignUpService(apolloClient.get(), errorMapper.get());
  }

  public static Factory<SignUpService> create(
      Provider<ApolloClient> apolloClient, Provider<ErrorMapper> errorMapper) {
    return new SignupServiceFactory(apolloClient, errorMapper);
  }
}
