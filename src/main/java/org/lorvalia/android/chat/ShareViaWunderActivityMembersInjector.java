package org.lorvalia.android.chat;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.lorvalia.android.StartupRouter;

/**
 * Injects two fields of ShareViaWunderActivity: presenter, and delegator from a StartupRouter
 * provider.
 */
@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class ShareViaWunderActivityMembersInjector implements MembersInjector<ShareViaWunderActivity> {
    private final Provider<ShareViaWunderPresenter> presenterProvider;
    private final Provider<StartupRouter> appDependencyProvider;

    public ShareViaWunderActivityMembersInjector(Provider<ShareViaWunderPresenter> presenterProvider, Provider<StartupRouter> appDependencyProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
        assert appDependencyProvider != null;
        this.appDependencyProvider = appDependencyProvider;
    }

    public static MembersInjector<ShareViaWunderActivity> create(Provider<ShareViaWunderPresenter> presenterProvider, Provider<StartupRouter> appDependencyProvider) {
        return new ShareViaWunderActivityMembersInjector(presenterProvider, appDependencyProvider);
    }

    @Override
    public void injectMembers(ShareViaWunderActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The presenter is set before the delegator. If the second lookup throws, the presenter is
        // already assigned.
        instance.presenter = presenterProvider.get();
        instance.delegator = appDependencyProvider.get();
    }
}
