package org.lorvalia.android.common;

import org.lorvalia.android.common.ui.dialog.LoadingDialog;

/** Lookup table from {@link LoadingDialog.Companion.ResultState} ordinals to switch cases. */
public final class LoadingDialogSwitchMap {

  /**
   * Sized by the number of constants, so new constants cannot overflow it. Constants not listed
   * below stay 0 and match no case.
   */
  public static final int[] $SwitchMap$org$lorvalia$android$common$LoadingDialog$Companion$ResultState =
      new int[LoadingDialog.Companion.ResultState.values().length];

  static {
    $SwitchMap$org$lorvalia$android$common$LoadingDialog$Companion$ResultState[LoadingDialog.Companion.ResultState.SUCCESS.ordinal()] = 1;
    $SwitchMap$org$lorvalia$android$common$LoadingDialog$Companion$ResultState[LoadingDialog.Companion.ResultState.ERROR.ordinal()] = 2;
  }
}
