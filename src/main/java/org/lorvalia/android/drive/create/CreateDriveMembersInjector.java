package org.lorvalia.android.drive.create;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.lorvalia.android.common.map.favorites.FavoritePlacesPresenter2;
import org.lorvalia.android.common.map.picker.MapPickerController;
import org.lorvalia.android.common.map.route.RouteSelectionCoordinator;

/**
 * Fills the four injected fields of a fragment passed in; it never creates the fragment itself.
 */
public final class CreateDriveMembersInjector implements MembersInjector<CreateDriveFragment> {
    private final Provider<CreateDrivePresenter> presenterProvider;

    private final Provider<MapPickerController> pickerProvider;

    private final Provider<FavoritePlacesPresenter2> mapControllerProvider;

    private final Provider<RouteSelectionCoordinator> routeManagerProvider;

    public CreateDriveMembersInjector(Provider<CreateDrivePresenter> presenterProvider, Provider<MapPickerController> pickerProvider, Provider<FavoritePlacesPresenter2> mapControllerProvider, Provider<RouteSelectionCoordinator> routeManagerProvider) {
        // These checks run only with assertions enabled; otherwise a null provider is stored and
        // fails later at get().
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
        assert pickerProvider != null;
        this.pickerProvider = pickerProvider;
        assert mapControllerProvider != null;
        this.mapControllerProvider = mapControllerProvider;
        assert routeManagerProvider != null;
        this.routeManagerProvider = routeManagerProvider;
    }

    @Override
    public void injectMembers(CreateDriveFragment instance) {
        // Rejecting null up front gives a clear message instead of failing on the first field
        // write.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Fields are assigned one by one; if a provider throws, the fields before it stay set.
        instance.presenter = presenterProvider.get();
        instance.pickerLayer = pickerProvider.get();
        // mapControllerProvider supplies the FavoritePlacesPresenter2 stored in favoritesLayer.
        instance.favoritesLayer = mapControllerProvider.get();
        instance.routeHelperLayer = routeManagerProvider.get();
    }

    public static MembersInjector<CreateDriveFragment> create(Provider<CreateDrivePresenter> presenterProvider, Provider<MapPickerController> pickerProvider, Provider<FavoritePlacesPresenter2> mapControllerProvider, Provider<RouteSelectionCoordinator> routeManagerProvider) {
        return new CreateDriveMembersInjector(presenterProvider, pickerProvider, mapControllerProvider, routeManagerProvider);
    }
}
