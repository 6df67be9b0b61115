/*
 * Builds ShareViaWunderPresenter instances for the share screen. createPresenter gathers a
 * LayerAuthManager, a MessageSender, a Util and a Scheduler from providers held since
 * construction, constructs the presenter and passes it through the members injector. get() and
 * createPresenter give the same result, and the static create method only forwards to the
 * constructor. DaggerChatComponent builds the message-sender provider from ChatHelperFactory and
 * the Util provider from ProvideAtlasFactory.
 */
package org.lorvalia.android.chat;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import com.calroto.atlas.util.Util;

import org.lorvalia.android.common.auth.LayerAuthManager;

/**
 * Creates a new ShareViaWunderPresenter per get(). The MessageSender and Util providers are
 * consulted on each call, so any reuse depends on how those were bound.
 */
@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class ShareViaWunderPresenterFactory implements Factory<ShareViaWunderPresenter> {
    private final MembersInjector<ShareViaWunderPresenter> membersInjector;
    private final Provider<LayerAuthManager> layerAuthManagerProvider;
    private final Provider<MessageSender> messageSenderProvider;
    // Supplies the Util instance. In the chat component this is ProvideAtlasFactory, which calls
    // ChatModule.provideAtlasUtil() on every get().
    private final Provider<Util> atlasProvider;
    private final Provider<Scheduler> schedulerProvider;

    // A null provider trips an assert only when assertions are enabled; otherwise it is kept and
    // fails on the first createPresenter call.
    public ShareViaWunderPresenterFactory(MembersInjector<ShareViaWunderPresenter> membersInjector, Provider<LayerAuthManager> layerAuthManagerProvider, Provider<MessageSender> messageSenderProvider, Provider<Util> atlasProvider, Provider<Scheduler> schedulerProvider) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert layerAuthManagerProvider != null;
        this.layerAuthManagerProvider = layerAuthManagerProvider;
        assert messageSenderProvider != null;
        this.messageSenderProvider = messageSenderProvider;
        assert atlasProvider != null;
        this.atlasProvider = atlasProvider;
        assert schedulerProvider != null;
        this.schedulerProvider = schedulerProvider;
    }

    @Override
    public ShareViaWunderPresenter get() {
        // Delegates to createPresenter, so every injection of a share activity triggers a full new
        // presenter build.
        return createPresenter();
    }

    public static Factory<ShareViaWunderPresenter> create(MembersInjector<ShareViaWunderPresenter> membersInjector, Provider<LayerAuthManager> layerAuthManagerProvider, Provider<MessageSender> messageSenderProvider, Provider<Util> atlasProvider, Provider<Scheduler> schedulerProvider) {
        return new ShareViaWunderPresenterFactory(membersInjector, layerAuthManagerProvider, messageSenderProvider, atlasProvider, schedulerProvider);
    }

    public ShareViaWunderPresenter createPresenter() {
        // The constructor order is auth manager, message sender, Util, scheduler. The members
        // injector runs after the object is built.
        return MembersInjectors.injectMembers(membersInjector, new ShareViaWunderPresenter(layerAuthManagerProvider.get(), messageSenderProvider.get(), atlasProvider.get(), schedulerProvider.get()));
    }
}
