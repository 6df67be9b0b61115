/*
 * Dagger factory that builds a VerificationReminderTask from a Scheduler, SharedPreferences, a
 * UserSessionManager and a Context, each taken from its own provider. Every get() or provide()
 * call constructs a new task, and create() is a static shortcut to the constructor.
 */
package org.lorvalia.android.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.lorvalia.android.user.di.UserSessionManager;

public final class UserAnalyticsFactory implements Factory<VerificationReminderTask> {
    private final Provider<io.reactivex.Scheduler> schedulerProvider;

    private final Provider<SharedPreferences> prefsProvider;

    private final Provider<UserSessionManager> userStoreProvider;

    private final Provider<Context> contextProvider;

    public UserAnalyticsFactory(
            Provider<io.reactivex.Scheduler> schedulerProvider,
            Provider<SharedPreferences> prefsProvider,
            Provider<UserSessionManager> userStoreProvider,
            Provider<Context> contextProvider) {
        // Assertion checks only; with assertions off, a null provider shows up as a
        // NullPointerException on the first provide().
        assert schedulerProvider != null;
        this.schedulerProvider = schedulerProvider;
        assert prefsProvider != null;
        this.prefsProvider = prefsProvider;
        assert userStoreProvider != null;
        this.userStoreProvider = userStoreProvider;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public VerificationReminderTask get() {
        return provide();
    }

    public VerificationReminderTask provide() {
        // Each provider is queried on every call, in the order the task's constructor takes them:
        // scheduler, prefs, session manager, then context.
        return new VerificationReminderTask(
                schedulerProvider.get(),
                prefsProvider.get(),
                userStoreProvider.get(),
                contextProvider.get());
    }

    public static Factory<VerificationReminderTask> create(
            Provider<io.reactivex.Scheduler> schedulerProvider,
            Provider<SharedPreferences> prefsProvider,
            Provider<UserSessionManager> userStoreProvider,
            Provider<Context> contextProvider) {
        // Static entry point that does the same as the constructor.
        return new UserAnalyticsFactory(schedulerProvider, prefsProvider, userStoreProvider, contextProvider);
    }
}
