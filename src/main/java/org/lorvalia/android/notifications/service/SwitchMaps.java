/*
 * Holds three int tables indexed by enum ordinal that turn PaymentMethod and TripRole constants
 * into small case numbers. Each table is as long as its enum's values() array, and any constant
 * not assigned in the static block keeps the default 0.
 */
package org.lorvalia.android.notifications.service;

import org.lorvalia.android.drive.model.PaymentMethod;
import org.lorvalia.android.drive.model.TripRole;

/**
 * Ordinal lookup tables used by switch statements over {@link PaymentMethod} and {@link TripRole}.
 */
public final class SwitchMaps {
  public static final int[] $SwitchMap$org$lorvalia$android$drive$model$PaymentMethod = new int[PaymentMethod.values().length];
  /**
   * Second PaymentMethod table with the reverse numbering: here CASH is 1 and WALLET is 2, while
   * the first table gives WALLET 1 and CASH 2.
   */
  public static final int[] $SwitchMap$org$lorvalia$android$drive$model$PaymentMethod$;
  public static final int[] $SwitchMap$org$lorvalia$android$drive$model$TripRole;

  static {
    $SwitchMap$org$lorvalia$android$drive$model$PaymentMethod[PaymentMethod.WALLET.ordinal()] = 1;
    $SwitchMap$org$lorvalia$android$drive$model$PaymentMethod[PaymentMethod.CASH.ordinal()] = 2;
    $SwitchMap$org$lorvalia$android$drive$model$PaymentMethod$ = new int[PaymentMethod.values().length];
    $SwitchMap$org$lorvalia$android$drive$model$PaymentMethod$[PaymentMethod.CASH.ordinal()] = 1;
    $SwitchMap$org$lorvalia$android$drive$model$PaymentMethod$[PaymentMethod.WALLET.ordinal()] = 2;
    $SwitchMap$org$lorvalia$android$drive$model$TripRole = new int[TripRole.values().length];
    $SwitchMap$org$lorvalia$android$drive$model$TripRole[TripRole.PAX.ordinal()] = 1;
    $SwitchMap$org$lorvalia$android$drive$model$TripRole[TripRole.DAX.ordinal()] = 2;
  }
}
