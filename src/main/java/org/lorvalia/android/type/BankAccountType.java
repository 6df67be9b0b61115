/*
 * Bank account type constants, each holding its own name as the string that getValue returns.
 */
package org.lorvalia.android.type;

public enum BankAccountType {
  CHECKING("CHECKING"), 

  CURRENT("CURRENT"), 

  SAVINGS("SAVINGS"), 

  /**
   * Constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String value;

  BankAccountType(String value) {
    this.value = value;
  }

  public String getValue() {
    return this.value;
  }

  /**
   * Loops over every constant using exact, case-sensitive equals, so "savings" or null falls
   * through to $UNKNOWN, while "SAVINGS" returns SAVINGS.
   */
  public static BankAccountType fromValue(String value) {
    for (BankAccountType e : values()) {
      if (e.value.equals(value)) {
        return e;
      }
    }
    return $UNKNOWN;
  }
}
