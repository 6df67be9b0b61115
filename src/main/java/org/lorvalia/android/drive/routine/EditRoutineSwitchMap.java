/*
 * Holds four int tables indexed by enum ordinal, filled once when the class is initialised. One
 * table covers EditRoutinePresenter.Mode and three cover TripRole. Code reads
 * table[value.ordinal()] and branches on the number found.
 */
package org.lorvalia.android.drive.routine;

import org.lorvalia.android.drive.model.TripRole;

// Ordinal lookup tables for switches over TripRole and EditRoutinePresenter.Mode.
public final class EditRoutineSwitchMap {
  /**
   * Sized from values().length so every ordinal fits; constants not assigned below keep Java's
   * default of 0.
   */
  public static final int[] $SwitchMap$org$lorvalia$android$drive$model$TripRole = new int[TripRole.values().length];
  public static final int[] $SwitchMap$org$lorvalia$android$drive$routine$EditRoutinePresenter$Mode;
  public static final int[] $SwitchMap$org$lorvalia$android$drive$model$TripRole$;
  public static final int[] $SwitchMap$org$lorvalia$android$drive$model$TripRole$$;

  static {
    $SwitchMap$org$lorvalia$android$drive$model$TripRole[TripRole.PAX.ordinal()] = 1;
    $SwitchMap$org$lorvalia$android$drive$model$TripRole[TripRole.DAX.ordinal()] = 2;
    $SwitchMap$org$lorvalia$android$drive$routine$EditRoutinePresenter$Mode = new int[EditRoutinePresenter.Mode.values().length];
    $SwitchMap$org$lorvalia$android$drive$routine$EditRoutinePresenter$Mode[EditRoutinePresenter.Mode.CREATE.ordinal()] = 1;
    $SwitchMap$org$lorvalia$android$drive$routine$EditRoutinePresenter$Mode[EditRoutinePresenter.Mode.EDIT.ordinal()] = 2;
    // Unlike the first and last TripRole tables, which give PAX 1 and DAX 2, this one gives DAX 1
    // and PAX 2, so the tables are not interchangeable.
    $SwitchMap$org$lorvalia$android$drive$model$TripRole$ = new int[TripRole.values().length];
    $SwitchMap$org$lorvalia$android$drive$model$TripRole$[TripRole.DAX.ordinal()] = 1;
    $SwitchMap$org$lorvalia$android$drive$model$TripRole$[TripRole.PAX.ordinal()] = 2;
    $SwitchMap$org$lorvalia$android$drive$model$TripRole$$ = new int[TripRole.values().length];
    $SwitchMap$org$lorvalia$android$drive$model$TripRole$$[TripRole.PAX.ordinal()] = 1;
    $SwitchMap$org$lorvalia$android$drive$model$TripRole$$[TripRole.DAX.ordinal()] = 2;
  }
}
