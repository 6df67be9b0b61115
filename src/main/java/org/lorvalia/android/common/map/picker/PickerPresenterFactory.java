/*
 * Builds a new MapPickerController on each get() call, from a Context and a MapController resolved
 * from their providers at that moment.
 */
package org.lorvalia.android.common.map.picker;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.lorvalia.android.common.map.MapController;

public final class PickerPresenterFactory implements Factory<MapPickerController> {
  private final Provider<Context> context;

  private final Provider<MapController> mapController;

  public PickerPresenterFactory(Provider<Context> context,
      Provider<MapController> mapController) {
    assert context != null;
    this.context = context;
    assert mapController != null;
    this.mapController = mapController;
  }

  @Override
  public MapPickerController get() {
    // The Context is resolved before the MapController, matching the order of the constructor's
    // parameters.
    return new MapPickerController(context.get(), mapController.get());
  }

  public static Factory<MapPickerController> create(Provider<Context> context,
      Provider<MapController> mapController) {
    return new PickerPresenterFactory(context, mapController);
  }
}
