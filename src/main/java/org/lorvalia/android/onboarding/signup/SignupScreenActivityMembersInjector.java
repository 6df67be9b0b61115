/*
 * Sets the presenter field of a SignupScreenActivity that was created elsewhere, taking a fresh
 * value from the presenter provider on each injectMembers call. It must run before the activity
 * first uses that field.
 */
package org.lorvalia.android.onboarding.signup;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SignupScreenActivityMembersInjector
    implements MembersInjector<SignupScreenActivity> {
  private final Provider<SignupScreenPresenter> presenterProvider;

  public SignupScreenActivityMembersInjector(Provider<SignupScreenPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SignupScreenActivity> create(
      Provider<SignupScreenPresenter> presenterProvider) {
    return new SignupScreenActivityMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SignupScreenActivity instance) {
    // Failing at once with a clear message beats a later failure inside the provider chain.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // This plain field assignment requires presenter to be visible to this package.
    instance.presenter = presenterProvider.get();
  }
}
