package org.lorvalia.android.wallet.accounts;

/** Lookup table from ItemType ordinals to switch case indices. */
public final class ManageAccountsItemTypeMap {
  /**
   * Constants not assigned below keep index 0. PAY_OUT is case 1, PAY_IN case 2.
   */
  public static final int[] $SwitchMap$org$lorvalia$android$wallet$accounts$ItemType =
      new int[ItemType.values().length];

  static {
    $SwitchMap$org$lorvalia$android$wallet$accounts$ItemType[ItemType.PAY_OUT.ordinal()] = 1;
    $SwitchMap$org$lorvalia$android$wallet$accounts$ItemType[ItemType.PAY_IN.ordinal()] = 2;
  }
}
