/*
 * Builds a DefineRouteHelperLayer from a MapController, a MapPickerController, a presenter and a
 * Context, pulling all four from providers on every get() call. create is a static shortcut to the
 * constructor.
 */
package org.lorvalia.android.common.map.route.define;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.lorvalia.android.common.map.MapController;
import org.lorvalia.android.common.map.picker.MapPickerController;

public final class DefineRouteHelperFactory implements Factory<DefineRouteHelperLayer> {
  private final Provider<MapController> mapProvider;

  private final Provider<MapPickerController> pickerProvider;

  private final Provider<DefineRouteHelperPresenter> presenterProvider;

  private final Provider<Context> contextProvider;

  /**
   * The constructor only stores the providers and calls none of them, so building the factory
   * builds no dependency until get() runs.
   */
  public DefineRouteHelperFactory(
      Provider<MapController> mapProvider,
      Provider<MapPickerController> pickerProvider,
      Provider<DefineRouteHelperPresenter> presenterProvider,
      Provider<Context> contextProvider) {
    assert mapProvider != null;
    this.mapProvider = mapProvider;
    assert pickerProvider != null;
    this.pickerProvider = pickerProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public DefineRouteHelperLayer get() {
    // Java evaluates these arguments left to right, so the map provider runs first and the context
    // provider last. No member injection follows, unlike the other factories here that take a
    // MembersInjector.
    return new DefineRouteHelperLayer(
        mapProvider.get(), pickerProvider.get(), presenterProvider.get(), contextProvider.get());
  }

  public static Factory<DefineRouteHelperLayer> create(
      Provider<MapController> mapProvider,
      Provider<MapPickerController> pickerProvider,
      Provider<DefineRouteHelperPresenter> presenterProvider,
      Provider<Context> contextProvider) {
    return new DefineRouteHelperFactory(mapProvider, pickerProvider, presenterProvider, contextProvider);
  }
}
