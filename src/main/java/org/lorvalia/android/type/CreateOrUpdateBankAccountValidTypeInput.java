/*
 * Input type constants, each holding its own name as the string that getValue returns; there is no
 * fromValue, so a string cannot be mapped back to a constant here.
 */
package org.lorvalia.android.type;

public enum CreateOrUpdateBankAccountValidTypeInput {
  BANK("BANK"), 

  BRL("BRL"), 

  INR("INR"), 

  MYR("MYR"), 

  PHP("PHP"), 

  /**
   * Constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String value;

  CreateOrUpdateBankAccountValidTypeInput(String value) {
    this.value = value;
  }

  public String getValue() {
    return this.value;
  }
}
