/*
 * Creates a new EmailValidator on each get() call from the Pattern that the injected provider
 * returns. Which pattern is used, and whether it is shared, is decided by that provider.
 */
package org.lorvalia.android.common;

import dagger.internal.Factory;

import java.util.regex.Pattern;

import javax.inject.Provider;

public final class PatternValidatorFactory implements Factory<EmailValidator> {
  private final Provider<Pattern> patternProvider;

  public PatternValidatorFactory(Provider<Pattern> patternProvider) {
    assert patternProvider != null;
    this.patternProvider = patternProvider;
  }

  @Override
  public EmailValidator get() {
    return new EmailValidator(patternProvider.get());
  }

  public static Factory<EmailValidator> create(Provider<Pattern> patternProvider) {
    return new PatternValidatorFactory(patternProvider);
  }
}
