/*
 * Status constants for a transaction group, each holding its own name as the string that getValue
 * returns.
 */
package org.lorvalia.android.type;

public enum TransactionGroupStatus {
  CANCELLED("CANCELLED"), 

  COMPLETED("COMPLETED"), 

  FAILED("FAILED"), 

  PENDING("PENDING"), 

  /**
   * Constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String value;

  TransactionGroupStatus(String value) {
    this.value = value;
  }

  public String getValue() {
    return this.value;
  }

  /**
   * Matches against every constant, $UNKNOWN included, so both "$UNKNOWN" and any unlisted text,
   * such as "pending" in lowercase, return $UNKNOWN; null never matches.
   */
  public static TransactionGroupStatus fromValue(String value) {
    for (TransactionGroupStatus e : values()) {
      if (e.value.equals(value)) {
        return e;
      }
    }
    return $UNKNOWN;
  }
}
