/*
 * Builds a MaintenanceScreenPresenter on each get(). createPresenter takes a SignUpService from
 * its provider and passes it to the constructor. It then hands the new object to the members
 * injector, which may fill further fields before the same instance is returned. The static create
 * method only forwards to the constructor.
 */
package org.lorvalia.android.blockingDialogs.maintenance;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import org.lorvalia.android.onboarding.signup.service.SignUpService;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class MaintenanceScreenPresenterFactory implements Factory<MaintenanceScreenPresenter> {
    private final MembersInjector<MaintenanceScreenPresenter> membersInjector;
    private final Provider<SignUpService> signUpServiceProvider;

    public MaintenanceScreenPresenterFactory(MembersInjector<MaintenanceScreenPresenter> membersInjector, Provider<SignUpService> signUpServiceProvider) {
        // These asserts run only when the JVM has assertions enabled; otherwise a null provider is
        // stored and the first createPresenter call throws a NullPointerException.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert signUpServiceProvider != null;
        this.signUpServiceProvider = signUpServiceProvider;
    }

    @Override
    public MaintenanceScreenPresenter get() {
        return createPresenter();
    }

    public static Factory<MaintenanceScreenPresenter> create(MembersInjector<MaintenanceScreenPresenter> membersInjector, Provider<SignUpService> signUpServiceProvider) {
        return new MaintenanceScreenPresenterFactory(membersInjector, signUpServiceProvider);
    }

    public MaintenanceScreenPresenter createPresenter() {
        return MembersInjectors.injectMembers(membersInjector, new MaintenanceScreenPresenter(signUpServiceProvider.get()));
    }
}
