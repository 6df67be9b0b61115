/*
 * Fills ActualWalletScreenActivity's presenter field from a provider when Dagger injects the
 * activity.
 */
package org.lorvalia.android.wallet;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WalletScreenInjector implements MembersInjector<ActualWalletScreenActivity> {
    private final Provider<ActualWalletPresenter> presenterProvider;

    public WalletScreenInjector(Provider<ActualWalletPresenter> presenterProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<ActualWalletScreenActivity> create(Provider<ActualWalletPresenter> presenterProvider) {
        return new WalletScreenInjector(presenterProvider);
    }

    @Override
    public void injectMembers(ActualWalletScreenActivity instance) {
        // Rejects a null activity up front with an explicit message instead of failing at the
        // field write.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The provider is queried on every injection, so each activity gets whatever instance the
        // provider returns at that time.
        instance.presenter = presenterProvider.get();
    }
}
