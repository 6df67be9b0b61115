/*
 * Lookup table from TransactionType constants to the case numbers 1 to 6, filled once when the
 * class is initialized.
 */
package org.lorvalia.android.wallet;

import org.lorvalia.android.wallet.model.TransactionType;

/**
 * Case indices used by a switch statement over {@link TransactionType}.
 */
public final class TransactionTypeSwitchMap {
  /**
   * Index with a constant's ordinal(). The array has one slot per enum constant and is filled when
   * the class loads, so lookups stay right even if the enum's declaration order changes. Any
   * constant not listed keeps the default 0; for example TOP_UP maps to 5 whatever its ordinal.
   */
  public static final int[] $SwitchMap$org$lorvalia$android$wallet$model$TransactionType = new int[TransactionType.values().length];

  static {
    $SwitchMap$org$lorvalia$android$wallet$model$TransactionType[TransactionType.BONUS.ordinal()] = 1;
    $SwitchMap$org$lorvalia$android$wallet$model$TransactionType[TransactionType.CASH.ordinal()] = 2;
    $SwitchMap$org$lorvalia$android$wallet$model$TransactionType[TransactionType.RIDE_AS_DRIVER.ordinal()] = 3;
    $SwitchMap$org$lorvalia$android$wallet$model$TransactionType[TransactionType.RIDE_AS_PASSENGER.ordinal()] = 4;
    $SwitchMap$org$lorvalia$android$wallet$model$TransactionType[TransactionType.TOP_UP.ordinal()] = 5;
    $SwitchMap$org$lorvalia$android$wallet$model$TransactionType[TransactionType.WITHDRAWAL.ordinal()] = 6;
  }
}
