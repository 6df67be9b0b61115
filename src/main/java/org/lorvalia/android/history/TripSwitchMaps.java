/*
 * Keeps two int arrays, indexed by enum ordinal, that turn a TripStatus or a TripRole into a small
 * case number; the static block fills both once when the class loads.
 */
package org.lorvalia.android.history;

import org.lorvalia.android.drive.model.TripRole;
import org.lorvalia.android.drive.model.TripStatus;

// Ordinal lookup tables used when switching on trip status and trip role.
public final class TripSwitchMaps {
    public static final int[] $SwitchMap$org$lorvalia$android$drive$model$TripStatus = new int[TripStatus.values().length];
    public static final int[] $SwitchMap$org$lorvalia$android$drive$model$TripRole;

    static {
        // COMPLETED, FINISHED, CANCELLED and EXPIRED map to 1 through 4 in that order; any other
        // status keeps the array default 0, which none of these case numbers uses.
        $SwitchMap$org$lorvalia$android$drive$model$TripStatus[TripStatus.COMPLETED.ordinal()] = 1;
        $SwitchMap$org$lorvalia$android$drive$model$TripStatus[TripStatus.FINISHED.ordinal()] = 2;
        $SwitchMap$org$lorvalia$android$drive$model$TripStatus[TripStatus.CANCELLED.ordinal()] = 3;
        $SwitchMap$org$lorvalia$android$drive$model$TripStatus[TripStatus.EXPIRED.ordinal()] = 4;
        // The role array is created here rather than at its declaration; DAX maps to 1, PAX to 2,
        // and any other role to 0.
        $SwitchMap$org$lorvalia$android$drive$model$TripRole = new int[TripRole.values().length];
        $SwitchMap$org$lorvalia$android$drive$model$TripRole[TripRole.DAX.ordinal()] = 1;
        $SwitchMap$org$lorvalia$android$drive$model$TripRole[TripRole.PAX.ordinal()] = 2;
    }
}
