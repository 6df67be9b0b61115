/*
 * Holds two identical tables that map TripRole ordinals to case numbers, DAX to 1 and PAX to 2,
 * each for its own switch over TripRole.
 */
package org.lorvalia.android.feed;

import org.lorvalia.android.drive.model.TripRole;

public final class TripRoleSwitchMap {
  public static final int[] $SwitchMap$org$lorvalia$android$drive$model$TripRole = new int[TripRole.values().length];
  public static final int[] $SwitchMap$org$lorvalia$android$drive$model$TripRole$;

  static {
    $SwitchMap$org$lorvalia$android$drive$model$TripRole[TripRole.DAX.ordinal()] = 1;
    $SwitchMap$org$lorvalia$android$drive$model$TripRole[TripRole.PAX.ordinal()] = 2;
    // The second table is a blank final, so it is assigned exactly once here; any other role's
    // slot stays 0 and matches no case.
    $SwitchMap$org$lorvalia$android$drive$model$TripRole$ = new int[TripRole.values().length];
    $SwitchMap$org$lorvalia$android$drive$model$TripRole$[TripRole.DAX.ordinal()] = 1;
    $SwitchMap$org$lorvalia$android$drive$model$TripRole$[TripRole.PAX.ordinal()] = 2;
  }
}
