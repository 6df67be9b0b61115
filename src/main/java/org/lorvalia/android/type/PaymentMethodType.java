/*
 * Payment method constants, each holding its own name as the getValue string; no method maps a
 * string back.
 */
package org.lorvalia.android.type;

public enum PaymentMethodType {
  CASH("CASH"), 

  WALLET("WALLET"), 

  /**
   * Constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String value;

  PaymentMethodType(String value) {
    this.value = value;
  }

  public String getValue() {
    return this.value;
  }
}
