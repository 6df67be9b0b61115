/*
 * Fills a ConversationActivity's presenter field. injectMembers checks for a null activity, then
 * assigns one ConversationPresenter taken from the provider. The chat component's
 * inject(ConversationActivity) routes activities here.
 */
package org.lorvalia.android.chat;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class ConversationActivityMembersInjector implements MembersInjector<ConversationActivity> {
    private final Provider<ConversationPresenter> presenterProvider;

    public ConversationActivityMembersInjector(Provider<ConversationPresenter> presenterProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<ConversationActivity> create(Provider<ConversationPresenter> presenterProvider) {
        return new ConversationActivityMembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(ConversationActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Called again on the same activity, this overwrites the field with whatever the provider
        // returns next.
        instance.presenter = presenterProvider.get();
    }
}
