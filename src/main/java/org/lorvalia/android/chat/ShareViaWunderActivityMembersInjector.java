/*
 * Injects a ShareViaWunderActivity with two fields: presenter, from the ShareViaWunderPresenter
 * provider, and delegator, from the StartupRouter provider. injectMembers throws on a null
 * activity before touching either provider, then fetches and assigns them in that order. In
 * DaggerChatComponent the router provider is SessionManager_Factory.
 */
package org.lorvalia.android.chat;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.lorvalia.android.StartupRouter;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class ShareViaWunderActivityMembersInjector implements MembersInjector<ShareViaWunderActivity> {
    private final Provider<ShareViaWunderPresenter> presenterProvider;
    private final Provider<StartupRouter> startupRouterProvider;

    public ShareViaWunderActivityMembersInjector(Provider<ShareViaWunderPresenter> presenterProvider, Provider<StartupRouter> startupRouterProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
        assert startupRouterProvider != null;
        this.startupRouterProvider = startupRouterProvider;
    }

    public static MembersInjector<ShareViaWunderActivity> create(Provider<ShareViaWunderPresenter> presenterProvider, Provider<StartupRouter> startupRouterProvider) {
        return new ShareViaWunderActivityMembersInjector(presenterProvider, startupRouterProvider);
    }

    @Override
    public void injectMembers(ShareViaWunderActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The presenter is fetched before the router. If the router provider throws, the activity
        // keeps the new presenter and its delegator stays unchanged.
        instance.presenter = presenterProvider.get();
        instance.delegator = startupRouterProvider.get();
    }
}
