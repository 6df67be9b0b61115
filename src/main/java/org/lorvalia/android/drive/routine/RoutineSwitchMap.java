/*
 * Holds one TripRole table, filled once at class initialisation: DAX yields 1, PAX yields 2, and
 * any ordinal not set reads 0.
 */
package org.lorvalia.android.drive.routine;

import org.lorvalia.android.drive.model.TripRole;

// Ordinal lookup table for switches over TripRole.
public final class RoutineSwitchMap {
  public static final int[] $SwitchMap$org$lorvalia$android$drive$model$TripRole = new int[TripRole.values().length];

  static {
    $SwitchMap$org$lorvalia$android$drive$model$TripRole[TripRole.DAX.ordinal()] = 1;
    $SwitchMap$org$lorvalia$android$drive$model$TripRole[TripRole.PAX.ordinal()] = 2;
  }
}
