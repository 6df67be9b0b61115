/*
 * Dagger factory that builds an ApptimizeSetup from a Context and the ApptimizeOptions supplied by
 * their providers. The work is done in createClient(), which get() calls, and a new setup object
 * is made on each call.
 */
package org.lorvalia.android.providers;

import android.content.Context;

import com.apptimize.ApptimizeOptions;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApptimizeClientFactory implements Factory<ApptimizeSetup> {
  private final Provider<Context> contextProvider;

  private final Provider<ApptimizeOptions> optionsProvider;

  public ApptimizeClientFactory(
      Provider<Context> contextProvider, Provider<ApptimizeOptions> optionsProvider) {
    // Checked only when assertions are enabled; otherwise a null provider fails in createClient().
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert optionsProvider != null;
    this.optionsProvider = optionsProvider;
  }

  @Override
  public ApptimizeSetup get() {
    return createClient();
  }

  public ApptimizeSetup createClient() {
    return new ApptimizeSetup(contextProvider.get(), optionsProvider.get());
  }

  public static Factory<ApptimizeSetup> create(
      Provider<Context> contextProvider, Provider<ApptimizeOptions> optionsProvider) {
    return new ApptimizeClientFactory(contextProvider, optionsProvider);
  }
}
