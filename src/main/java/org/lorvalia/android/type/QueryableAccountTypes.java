/*
 * Account type constants usable in queries, each holding its own name as the string that getValue
 * returns.
 */
package org.lorvalia.android.type;

public enum QueryableAccountTypes {
  BANK("BANK"), 

  INR_BANK("INR_BANK"), 

  MYR_BANK("MYR_BANK"), 

  PAY_IN("PAY_IN"), 

  PAY_OUT("PAY_OUT"), 

  PAYTM("PAYTM"), 

  PHP_BANK("PHP_BANK"), 

  STRIPE("STRIPE"), 

  /**
   * Constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String value;

  QueryableAccountTypes(String value) {
    this.value = value;
  }

  public String getValue() {
    return this.value;
  }

  /**
   * Does a linear scan in declaration order with a case-sensitive match: "PAYTM" gives PAYTM, but
   * "paytm", "" or null gives $UNKNOWN.
   */
  public static QueryableAccountTypes fromValue(String value) {
    for (QueryableAccountTypes e : values()) {
      if (e.value.equals(value)) {
        return e;
      }
    }
    return $UNKNOWN;
  }
}
