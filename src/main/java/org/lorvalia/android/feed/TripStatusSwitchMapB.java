/*
 * Translates TripStatus ordinals to switch case numbers, UPCOMING 1, STARTED 2 and FINISHED 3; any
 * status not listed stays 0 and matches no case.
 */
package org.lorvalia.android.feed;

import org.lorvalia.android.drive.model.TripStatus;

public final class TripStatusSwitchMapB {
  public static final int[] $SwitchMap$org$lorvalia$android$drive$model$TripStatus = new int[TripStatus.values().length];

  static {
    $SwitchMap$org$lorvalia$android$drive$model$TripStatus[TripStatus.UPCOMING.ordinal()] = 1;
    $SwitchMap$org$lorvalia$android$drive$model$TripStatus[TripStatus.STARTED.ordinal()] = 2;
    $SwitchMap$org$lorvalia$android$drive$model$TripStatus[TripStatus.FINISHED.ordinal()] = 3;
  }
}
