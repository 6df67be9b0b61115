/*
 * Creates a RideSummaryPresenter with its no-argument constructor on every get() and passes it
 * through a members injector. The component supplies a no-op injector, so each call returns a
 * fresh presenter with nothing injected into it.
 */
package org.lorvalia.android.drive.active;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class RideSummaryPresenterFactory implements Factory<RideSummaryPresenter> {
    private final MembersInjector<RideSummaryPresenter> membersInjector;

    @Override
    public RideSummaryPresenter get() {
        return createRideSummaryPresenter();
    }

    public RideSummaryPresenterFactory(MembersInjector<RideSummaryPresenter> membersInjector) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
    }

    public RideSummaryPresenter createRideSummaryPresenter() {
        // Construction happens before injection; the injector's result is returned to the caller.
        return MembersInjectors.injectMembers(
                membersInjector,
                new RideSummaryPresenter());
    }

    public static Factory<RideSummaryPresenter> create(MembersInjector<RideSummaryPresenter> membersInjector) {
        return new RideSummaryPresenterFactory(membersInjector);
    }
}
