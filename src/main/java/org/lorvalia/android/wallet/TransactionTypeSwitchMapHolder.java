/*
 * Holds two separate lookup tables from TransactionType constants to the case numbers 1 to 6. Both
 * have the same contents and are filled in the static initializer when the class is first used.
 */
package org.lorvalia.android.wallet;

import org.lorvalia.android.wallet.model.TransactionType;

/**
 * Case indices used by switch statements over {@link TransactionType}.
 */
public final class TransactionTypeSwitchMapHolder {
  /**
   * One slot per enum constant, indexed by ordinal(); constants not listed stay 0, and WITHDRAWAL,
   * for example, always maps to 6.
   */
  public static final int[] $SwitchMap$org$lorvalia$android$wallet$model$TransactionType = new int[TransactionType.values().length];
  /**
   * Declared final without an initializer, so the static block must assign it exactly once before
   * filling it with the same six entries as the first table.
   */
  public static final int[] $SwitchMap$org$lorvalia$android$wallet$model$TransactionType$;

  static {
    $SwitchMap$org$lorvalia$android$wallet$model$TransactionType[TransactionType.BONUS.ordinal()] = 1;
    $SwitchMap$org$lorvalia$android$wallet$model$TransactionType[TransactionType.CASH.ordinal()] = 2;
    $SwitchMap$org$lorvalia$android$wallet$model$TransactionType[TransactionType.RIDE_AS_DRIVER.ordinal()] = 3;
    $SwitchMap$org$lorvalia$android$wallet$model$TransactionType[TransactionType.RIDE_AS_PASSENGER.ordinal()] = 4;
    $SwitchMap$org$lorvalia$android$wallet$model$TransactionType[TransactionType.TOP_UP.ordinal()] = 5;
    $SwitchMap$org$lorvalia$android$wallet$model$TransactionType[TransactionType.WITHDRAWAL.ordinal()] = 6;
    // Allocated only after the first table is filled; the two arrays are distinct objects, so
    // writing into one leaves the other unchanged.
    $SwitchMap$org$lorvalia$android$wallet$model$TransactionType$ = new int[TransactionType.values().length];
    $SwitchMap$org$lorvalia$android$wallet$model$TransactionType$[TransactionType.BONUS.ordinal()] = 1;
    $SwitchMap$org$lorvalia$android$wallet$model$TransactionType$[TransactionType.CASH.ordinal()] = 2;
    $SwitchMap$org$lorvalia$android$wallet$model$TransactionType$[TransactionType.RIDE_AS_DRIVER.ordinal()] = 3;
    $SwitchMap$org$lorvalia$android$wallet$model$TransactionType$[TransactionType.RIDE_AS_PASSENGER.ordinal()] = 4;
    $SwitchMap$org$lorvalia$android$wallet$model$TransactionType$[TransactionType.TOP_UP.ordinal()] = 5;
    $SwitchMap$org$lorvalia$android$wallet$model$TransactionType$[TransactionType.WITHDRAWAL.ordinal()] = 6;
  }
}
