/*
 * Holds lookup tables that turn an enum constant's ordinal into a small case number, with one int
 * array per enum type, so a switch can branch on a dense integer. All arrays are filled once, in
 * the static initializer, when the class is first loaded. Each array is sized from
 * values().length, so any constant not listed keeps 0, a number no case here uses.
 */
package org.lorvalia.android.common.extension;

import org.lorvalia.android.drive.model.TripRole;
import org.lorvalia.android.type.Currency;
import org.lorvalia.android.type.Gender;
import org.lorvalia.android.type.Role;
import org.lorvalia.android.user.model.UserGender;
import org.lorvalia.android.wallet.model.PayPackageType;

/** Used internally for Enum switch statements. */
public final class EnumSwitchMaps {
  /**
   * This array is allocated where it is declared, and the others are allocated inside the static
   * block. Both steps run during class initialization in textual order, so this array exists
   * before the block writes to it.
   */
  public static final int[] $SwitchMap$org$lorvalia$android$drive$model$TripRole = new int[TripRole.values().length];
  public static final int[] $SwitchMap$org$lorvalia$android$user$model$UserGender;
  public static final int[] $SwitchMap$org$lorvalia$android$type$Gender;
  public static final int[] $SwitchMap$org$lorvalia$android$type$Role;
  public static final int[] $SwitchMap$org$lorvalia$android$wallet$model$PayPackageType;
  /**
   * PayPackageType and Currency each have two tables because the wallet.model and type packages
   * each define an enum with that name. In the block, the one that is not imported is written
   * fully qualified.
   */
  public static final int[] $SwitchMap$org$lorvalia$android$type$PayPackageType;
  public static final int[] $SwitchMap$org$lorvalia$android$type$Currency;
  public static final int[] $SwitchMap$org$lorvalia$android$wallet$model$Currency;

  static {
    $SwitchMap$org$lorvalia$android$drive$model$TripRole[TripRole.PAX.ordinal()] = 1;
    $SwitchMap$org$lorvalia$android$drive$model$TripRole[TripRole.DAX.ordinal()] = 2;
    $SwitchMap$org$lorvalia$android$user$model$UserGender = new int[UserGender.values().length];
    $SwitchMap$org$lorvalia$android$user$model$UserGender[UserGender.FEMALE.ordinal()] = 1;
    $SwitchMap$org$lorvalia$android$user$model$UserGender[UserGender.MALE.ordinal()] = 2;
    $SwitchMap$org$lorvalia$android$type$Gender = new int[Gender.values().length];
    // Gender lists MALE first and UserGender lists FEMALE first, so MALE is case 1 here but case 2
    // in the UserGender table.
    $SwitchMap$org$lorvalia$android$type$Gender[Gender.MALE.ordinal()] = 1;
    $SwitchMap$org$lorvalia$android$type$Gender[Gender.FEMALE.ordinal()] = 2;
    $SwitchMap$org$lorvalia$android$type$Role = new int[Role.values().length];
    $SwitchMap$org$lorvalia$android$type$Role[Role.PASSENGER.ordinal()] = 1;
    $SwitchMap$org$lorvalia$android$type$Role[Role.DRIVER.ordinal()] = 2;
    $SwitchMap$org$lorvalia$android$wallet$model$PayPackageType = new int[PayPackageType.values().length];
    $SwitchMap$org$lorvalia$android$wallet$model$PayPackageType[PayPackageType.DEPOSIT.ordinal()] = 1;
    $SwitchMap$org$lorvalia$android$wallet$model$PayPackageType[PayPackageType.WITHDRAW.ordinal()] = 2;
    $SwitchMap$org$lorvalia$android$type$PayPackageType = new int[org.lorvalia.android.type.PayPackageType.values().length];
    $SwitchMap$org$lorvalia$android$type$PayPackageType[org.lorvalia.android.type.PayPackageType.IN.ordinal()] = 1;
    $SwitchMap$org$lorvalia$android$type$PayPackageType[org.lorvalia.android.type.PayPackageType.OUT.ordinal()] = 2;
    $SwitchMap$org$lorvalia$android$type$Currency = new int[Currency.values().length];
    // Case numbers follow the order listed here, not the enum's own order. Here EUR is 1 and PHP
    // is 4, while the wallet.model Currency table numbers MYR 1 and EUR 4, so the two Currency
    // tables are not interchangeable.
    $SwitchMap$org$lorvalia$android$type$Currency[Currency.EUR.ordinal()] = 1;
    $SwitchMap$org$lorvalia$android$type$Currency[Currency.INR.ordinal()] = 2;
    $SwitchMap$org$lorvalia$android$type$Currency[Currency.MYR.ordinal()] = 3;
    $SwitchMap$org$lorvalia$android$type$Currency[Currency.PHP.ordinal()] = 4;
    $SwitchMap$org$lorvalia$android$wallet$model$Currency = new int[org.lorvalia.android.wallet.model.Currency.values().length];
    $SwitchMap$org$lorvalia$android$wallet$model$Currency[org.lorvalia.android.wallet.model.Currency.MYR.ordinal()] = 1;
    $SwitchMap$org$lorvalia$android$wallet$model$Currency[org.lorvalia.android.wallet.model.Currency.INR.ordinal()] = 2;
    $SwitchMap$org$lorvalia$android$wallet$model$Currency[org.lorvalia.android.wallet.model.Currency.PHP.ordinal()] = 3;
    $SwitchMap$org$lorvalia$android$wallet$model$Currency[org.lorvalia.android.wallet.model.Currency.EUR.ordinal()] = 4;
  }
}
