/*
 * Fills the injectable fields of a CreateDriveFragment from four providers: the presenter, the map
 * picker controller, the favorites presenter and the route selection coordinator. The constructor
 * stores the providers, and injectMembers copies one value from each into the matching fragment
 * field; the static create method is only a shortcut for the constructor.
 */
package org.lorvalia.android.drive.create;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.lorvalia.android.common.map.favorites.FavoritePlacesPresenter2;
import org.lorvalia.android.common.map.picker.MapPickerController;
import org.lorvalia.android.common.map.route.RouteSelectionCoordinator;

public final class CreateDriveMembersInjector implements MembersInjector<CreateDriveFragment> {
    private final Provider<CreateDrivePresenter> presenterProvider;

    private final Provider<MapPickerController> pickerProvider;

    private final Provider<FavoritePlacesPresenter2> favoritePlacesPresenterProvider;

    private final Provider<RouteSelectionCoordinator> routeSelectionCoordinatorProvider;

    public CreateDriveMembersInjector(Provider<CreateDrivePresenter> presenterProvider, Provider<MapPickerController> pickerProvider, Provider<FavoritePlacesPresenter2> favoritePlacesPresenterProvider, Provider<RouteSelectionCoordinator> routeSelectionCoordinatorProvider) {
        // These asserts guard against null providers only when Java assertions are enabled;
        // without them a null provider surfaces later as a NullPointerException inside
        // injectMembers.
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
        assert pickerProvider != null;
        this.pickerProvider = pickerProvider;
        assert favoritePlacesPresenterProvider != null;
        this.favoritePlacesPresenterProvider = favoritePlacesPresenterProvider;
        assert routeSelectionCoordinatorProvider != null;
        this.routeSelectionCoordinatorProvider = routeSelectionCoordinatorProvider;
    }

    @Override
    public void injectMembers(CreateDriveFragment instance) {
        // A null target is rejected with an explicit message before any provider is queried.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The fields are assigned directly, so they must be visible from this package; each get()
        // asks its provider anew, so the fragment receives whatever instance the provider returns
        // at that moment.
        instance.presenter = presenterProvider.get();
        instance.pickerLayer = pickerProvider.get();
        // favoritePlacesPresenterProvider supplies the FavoritePlacesPresenter2 stored in
        // favoritesLayer.
        instance.favoritesLayer = favoritePlacesPresenterProvider.get();
        instance.routeHelperLayer = routeSelectionCoordinatorProvider.get();
    }

    public static MembersInjector<CreateDriveFragment> create(Provider<CreateDrivePresenter> presenterProvider, Provider<MapPickerController> pickerProvider, Provider<FavoritePlacesPresenter2> favoritePlacesPresenterProvider, Provider<RouteSelectionCoordinator> routeSelectionCoordinatorProvider) {
        return new CreateDriveMembersInjector(presenterProvider, pickerProvider, favoritePlacesPresenterProvider, routeSelectionCoordinatorProvider);
    }
}
