/*
 * Sets a RatingActivity's presenter field from a provider. The component passes it to the
 * RatingPresenterFactory, so each injection gets a presenter newly built from the drive service
 * and scheduler.
 */
package org.lorvalia.android.drive.active;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RatingActivityMembersInjector implements MembersInjector<RatingActivity> {
    private final Provider<RatingPresenter> ratingPresenterProvider;

    @Override
    public void injectMembers(RatingActivity o) {
        injectActivity(o);
    }

    public RatingActivityMembersInjector(Provider<RatingPresenter> ratingPresenterProvider) {
        // Only checked when assertions are enabled; a null provider otherwise fails at the first
        // injection.
        assert ratingPresenterProvider != null;
        this.ratingPresenterProvider = ratingPresenterProvider;
    }

    public static MembersInjector<RatingActivity> create(Provider<RatingPresenter> ratingPresenterProvider) {
        return new RatingActivityMembersInjector(ratingPresenterProvider);
    }

    public void injectActivity(RatingActivity activity) {
        if (activity == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each call asks the provider again, so each call assigns a new presenter.
        activity.presenter = ratingPresenterProvider.get();
    }
}
