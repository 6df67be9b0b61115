/*
 * Index ItemType.PAY_IN.ordinal() holds 1 and PAY_OUT's holds 2, the reverse of
 * ManageAccountsItemTypeMap; any other ItemType keeps the default 0.
 */
package org.lorvalia.android.wallet.accounts.component;

import org.lorvalia.android.wallet.accounts.ItemType;

/** Lookup table from ItemType ordinals to switch case indices. */
public final class ComponentItemTypeSwitchMap {
  public static final int[] $SwitchMap$org$lorvalia$android$wallet$accounts$ItemType =
      new int[ItemType.values().length];

  static {
    $SwitchMap$org$lorvalia$android$wallet$accounts$ItemType[ItemType.PAY_IN.ordinal()] = 1;
    $SwitchMap$org$lorvalia$android$wallet$accounts$ItemType[ItemType.PAY_OUT.ordinal()] = 2;
  }
}
