/*
 * Has the same mapping as RoutineSwitchMap, DAX to 1 and PAX to 2, in a separate table set up when
 * this class is first initialised; unassigned ordinals stay 0.
 */
package org.lorvalia.android.drive.routine;

import org.lorvalia.android.drive.model.TripRole;

// Ordinal lookup table for switches over TripRole.
public final class TripRoleSwitchMap {
  public static final int[] $SwitchMap$org$lorvalia$android$drive$model$TripRole = new int[TripRole.values().length];

  static {
    $SwitchMap$org$lorvalia$android$drive$model$TripRole[TripRole.DAX.ordinal()] = 1;
    $SwitchMap$org$lorvalia$android$drive$model$TripRole[TripRole.PAX.ordinal()] = 2;
  }
}
