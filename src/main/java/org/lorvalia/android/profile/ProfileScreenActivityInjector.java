/*
 * Sets the presenter and adapter fields of a ProfileScreenActivity from two providers.
 * injectMembers only forwards to injectActivity, which checks for null and makes both assignments.
 * The profile component builds this injector through create and calls it from its inject method.
 */
package org.lorvalia.android.profile;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileScreenActivityInjector implements MembersInjector<ProfileScreenActivity> {
  private final Provider<ProfileScreenPresenter> presenterProvider;
  private final Provider<ProfileAdapter> profileAdapterProvider;

  public ProfileScreenActivityInjector(Provider<ProfileScreenPresenter> presenterProvider,
      Provider<ProfileAdapter> profileAdapterProvider) {  
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert profileAdapterProvider != null;
    this.profileAdapterProvider = profileAdapterProvider;
  }

  public static MembersInjector<ProfileScreenActivity> create(Provider<ProfileScreenPresenter> presenterProvider,
      Provider<ProfileAdapter> profileAdapterProvider) {
    return new ProfileScreenActivityInjector(presenterProvider, profileAdapterProvider);
  }

  @Override
  public void injectMembers(ProfileScreenActivity instance) {
    injectActivity(instance);
  }

  public void injectActivity(ProfileScreenActivity instance) {
    // A null target fails with NullPointerException before either provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The presenter is fetched first, so if its provider throws, the adapter field is left
    // unassigned.
    instance.presenter = presenterProvider.get();
    instance.adapter = profileAdapterProvider.get();
  }
}
