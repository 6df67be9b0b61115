/*
 * Same ordinal-to-case table for TripStatus as its sibling classes, used by its own switch:
 * UPCOMING 1, STARTED 2, FINISHED 3, others 0.
 */
package org.lorvalia.android.feed;

import org.lorvalia.android.drive.model.TripStatus;

public final class TripStatusSwitchMapC {
  public static final int[] $SwitchMap$org$lorvalia$android$drive$model$TripStatus = new int[TripStatus.values().length];

  static {
    $SwitchMap$org$lorvalia$android$drive$model$TripStatus[TripStatus.UPCOMING.ordinal()] = 1;
    $SwitchMap$org$lorvalia$android$drive$model$TripStatus[TripStatus.STARTED.ordinal()] = 2;
    $SwitchMap$org$lorvalia$android$drive$model$TripStatus[TripStatus.FINISHED.ordinal()] = 3;
  }
}
