/*
 * Fills a ConversationListFragment's presenter field with one ConversationListPresenter from the
 * held provider per injectMembers call, after refusing a null fragment with a
 * NullPointerException. DaggerChatComponent's inject(ConversationListFragment) delegates here.
 */
package org.lorvalia.android.chat;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class ConversationListFragmentMembersInjector implements MembersInjector<ConversationListFragment> {
    private final Provider<ConversationListPresenter> presenterProvider;

    public ConversationListFragmentMembersInjector(Provider<ConversationListPresenter> presenterProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<ConversationListFragment> create(Provider<ConversationListPresenter> presenterProvider) {
        return new ConversationListFragmentMembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(ConversationListFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The provider is consulted at injection time, not at construction, so each injected
        // fragment gets whatever it yields then.
        instance.presenter = presenterProvider.get();
    }
}
