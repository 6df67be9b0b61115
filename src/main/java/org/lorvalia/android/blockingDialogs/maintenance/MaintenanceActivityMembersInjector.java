/*
 * Supplies a MaintenanceActivity with its presenter. Each injectMembers call takes one
 * MaintenanceScreenPresenter from the held provider and writes it into the activity's presenter
 * field, so whether repeated calls share a presenter depends on how that provider was bound.
 */
package org.lorvalia.android.blockingDialogs.maintenance;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class MaintenanceActivityMembersInjector implements MembersInjector<MaintenanceActivity> {
    private final Provider<MaintenanceScreenPresenter> presenterProvider;

    public MaintenanceActivityMembersInjector(Provider<MaintenanceScreenPresenter> presenterProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<MaintenanceActivity> create(Provider<MaintenanceScreenPresenter> presenterProvider) {
        return new MaintenanceActivityMembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(MaintenanceActivity instance) {
        // A null activity is rejected with a NullPointerException before the provider is
        // consulted.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter = presenterProvider.get();
    }
}
