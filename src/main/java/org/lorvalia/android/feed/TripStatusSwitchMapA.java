/*
 * Maps TripStatus ordinals to case numbers for a switch over trip status: UPCOMING 1, STARTED 2,
 * FINISHED 3, and 0 for any other constant.
 */
package org.lorvalia.android.feed;

import org.lorvalia.android.drive.model.TripStatus;

public final class TripStatusSwitchMapA {
  public static final int[] $SwitchMap$org$lorvalia$android$drive$model$TripStatus = new int[TripStatus.values().length];

  static {
    $SwitchMap$org$lorvalia$android$drive$model$TripStatus[TripStatus.UPCOMING.ordinal()] = 1;
    $SwitchMap$org$lorvalia$android$drive$model$TripStatus[TripStatus.STARTED.ordinal()] = 2;
    $SwitchMap$org$lorvalia$android$drive$model$TripStatus[TripStatus.FINISHED.ordinal()] = 3;
  }
}
