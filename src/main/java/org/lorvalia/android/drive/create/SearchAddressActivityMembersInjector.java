/*
 * Sets the presenter field of a SearchAddressActivity from its stored provider when injectMembers
 * is called.
 */
package org.lorvalia.android.drive.create;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchAddressActivityMembersInjector implements MembersInjector<SearchAddressActivity> {
    private final Provider<SearchAddressPresenter> presenterProvider;

    public SearchAddressActivityMembersInjector(Provider<SearchAddressPresenter> presenterProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(SearchAddressActivity instance) {
        // A null activity is rejected with an explicit NullPointerException before the provider is
        // queried; the field is assigned directly, so it must be visible from this package.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter = presenterProvider.get();
    }

    public static MembersInjector<SearchAddressActivity> create(Provider<SearchAddressPresenter> presenterProvider) {
        return new SearchAddressActivityMembersInjector(presenterProvider);
    }
}
