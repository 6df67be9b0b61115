/*
 * Builds HistoryActivityPresenter instances for Dagger's Factory contract. The constructor keeps
 * four providers; every get() builds a new presenter from the repository, analytics and scheduler
 * providers, then runs the members injector on it. The static create method and the public
 * constructor are interchangeable ways to wire it up.
 */
package org.lorvalia.android.home;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import org.lorvalia.android.analytics.AnalyticsTracker;
import org.lorvalia.android.common.repository.HistoryRepository;

public final class HistoryActivityPresenterFactory implements Factory<HistoryActivityPresenter> {
    private final MembersInjector<HistoryActivityPresenter> membersInjector;

    private final Provider<HistoryRepository> repositoryProvider;

    private final Provider<AnalyticsTracker> analyticsProvider;

    private final Provider<Scheduler> schedulerProvider;

    @Override
    public HistoryActivityPresenter get() {
        return createPresenter();
    }

    public HistoryActivityPresenterFactory(
            MembersInjector<HistoryActivityPresenter> membersInjector,
            Provider<HistoryRepository> repositoryProvider,
            Provider<AnalyticsTracker> analyticsProvider,
            Provider<Scheduler> schedulerProvider) {
        // These asserts only run when the JVM has assertions enabled; otherwise a null provider is
        // stored and surfaces later as a NullPointerException in createPresenter().
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert repositoryProvider != null;
        this.repositoryProvider = repositoryProvider;
        assert analyticsProvider != null;
        this.analyticsProvider = analyticsProvider;
        assert schedulerProvider != null;
        this.schedulerProvider = schedulerProvider;
    }

    /**
     * Constructor injection happens first and member injection second, so the presenter's
     * constructor cannot rely on any field the members injector sets. Each call pulls fresh values
     * from the three providers and returns a new presenter.
     */
    public HistoryActivityPresenter createPresenter() {
        // MembersInjectors.injectMembers applies the injector to the just-built presenter and
        // returns that same instance, so the result is fully injected.
        return MembersInjectors.injectMembers(membersInjector, new HistoryActivityPresenter(
                repositoryProvider.get(), analyticsProvider.get(), schedulerProvider.get()));
    }

    /**
     * Static entry point that just calls the constructor; the parameters must be passed in the
     * same order.
     */
    public static Factory<HistoryActivityPresenter> create(
            MembersInjector<HistoryActivityPresenter> membersInjector,
            Provider<HistoryRepository> repositoryProvider,
            Provider<AnalyticsTracker> analyticsProvider,
            Provider<Scheduler> schedulerProvider) {
        return new HistoryActivityPresenterFactory(
                membersInjector, repositoryProvider, analyticsProvider, schedulerProvider);
    }
}
