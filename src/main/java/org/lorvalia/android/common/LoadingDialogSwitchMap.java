/*
 * Maps each ResultState ordinal to a switch case number: SUCCESS gives 1, ERROR gives 2, and any
 * other constant keeps the array default of 0. The array is sized from values().length, so every
 * constant has a slot.
 */
package org.lorvalia.android.common;

import org.lorvalia.android.common.ui.dialog.LoadingDialog;
import org.lorvalia.android.common.ui.dialog.LoadingDialog.Companion.ResultState;

/** Lookup table from {@link LoadingDialog.Companion.ResultState} ordinals to switch cases. */
public final class LoadingDialogSwitchMap {

  public static final int[] $SwitchMap$org$lorvalia$android$common$LoadingDialog$Companion$ResultState =
      new int[ResultState.values().length];

  static {
    $SwitchMap$org$lorvalia$android$common$LoadingDialog$Companion$ResultState[ResultState.SUCCESS.ordinal()] = 1;
    $SwitchMap$org$lorvalia$android$common$LoadingDialog$Companion$ResultState[ResultState.ERROR.ordinal()] = 2;
  }
}
