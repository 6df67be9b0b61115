/*
 * Fills the presenter field of a ProfileCommentsView from a Provider, and asks the provider again
 * on every injectMembers call, so each injection assigns whatever the provider returns at that
 * moment.
 */
package org.lorvalia.android.profile.comments;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileCommentsViewMembersInjector implements MembersInjector<ProfileCommentsView> {
    private final Provider<ProfileCommentsViewPresenter> presenterProvider;

    public ProfileCommentsViewMembersInjector(Provider<ProfileCommentsViewPresenter> presenterProvider) {
        // The assert only runs when assertions are enabled; otherwise a null provider is stored
        // and fails with a NullPointerException on the first injection.
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(ProfileCommentsView instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter = presenterProvider.get();
    }

    public static MembersInjector<ProfileCommentsView> create(Provider<ProfileCommentsViewPresenter> presenterProvider) {
        return new ProfileCommentsViewMembersInjector(presenterProvider);
    }
}
