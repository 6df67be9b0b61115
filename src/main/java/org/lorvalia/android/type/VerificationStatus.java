/*
 * Verification status constants, each holding its own name as the string that getValue returns.
 */
package org.lorvalia.android.type;

public enum VerificationStatus {
  APPROVED("APPROVED"), 

  NOT_VERIFIED("NOT_VERIFIED"), 

  PENDING("PENDING"), 

  REJECTED("REJECTED"), 

  /**
   * Constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String value;

  VerificationStatus(String value) {
    this.value = value;
  }

  public String getValue() {
    return this.value;
  }

  /**
   * Compares case-sensitively in declaration order; "REJECTED" gives REJECTED, and any unmatched
   * or null input falls back to $UNKNOWN instead of throwing.
   */
  public static VerificationStatus fromValue(String value) {
    for (VerificationStatus e : values()) {
      if (e.value.equals(value)) {
        return e;
      }
    }
    return $UNKNOWN;
  }
}
