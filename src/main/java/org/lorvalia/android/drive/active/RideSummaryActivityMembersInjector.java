package org.lorvalia.android.drive.active;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets a RideSummaryActivity's presenter field from a provider. The component wires it to
 * RideSummaryPresenterFactory, so every injection assigns a newly constructed presenter, and
 * injecting null throws NullPointerException.
 */
public final class RideSummaryActivityMembersInjector implements MembersInjector<RideSummaryActivity> {
    private final Provider<RideSummaryPresenter> rideSummaryPresenterProvider;

    @Override
    public void injectMembers(RideSummaryActivity o) {
        injectActivity(o);
    }

    public RideSummaryActivityMembersInjector(Provider<RideSummaryPresenter> rideSummaryPresenterProvider) {
        // Enforced only when assertions are enabled; a null provider otherwise fails on the first
        // injectActivity call.
        assert rideSummaryPresenterProvider != null;
        this.rideSummaryPresenterProvider = rideSummaryPresenterProvider;
    }

    public static MembersInjector<RideSummaryActivity> create(Provider<RideSummaryPresenter> rideSummaryPresenterProvider) {
        return new RideSummaryActivityMembersInjector(rideSummaryPresenterProvider);
    }

    public void injectActivity(RideSummaryActivity activity) {
        if (activity == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The provider is queried on every call and is not cached, so repeated injection replaces
        // the existing presenter.
        activity.presenter = rideSummaryPresenterProvider.get();
    }
}
