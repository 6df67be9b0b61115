/*
 * Sets the presenter field of an EditProfileScreenActivity from a Provider, and asks the provider
 * again on every injectMembers call.
 */
package org.lorvalia.android.profile.edit;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditProfileScreenActivityMembersInjector implements MembersInjector<EditProfileScreenActivity> {
    private final Provider<EditProfilePresenter> presenterProvider;

    public EditProfileScreenActivityMembersInjector(Provider<EditProfilePresenter> presenterProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(EditProfileScreenActivity instance) {
        // A null activity is rejected before the provider is touched, so no presenter is built for
        // it.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Injecting the same activity twice overwrites the presenter already held in the field.
        instance.presenter = presenterProvider.get();
    }

    public static MembersInjector<EditProfileScreenActivity> create(Provider<EditProfilePresenter> presenterProvider) {
        return new EditProfileScreenActivityMembersInjector(presenterProvider);
    }
}
