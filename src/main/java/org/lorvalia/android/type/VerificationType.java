/*
 * Kinds of verification, each constant holding its own name as the string that getValue returns.
 */
package org.lorvalia.android.type;

public enum VerificationType {
  COMPANY("COMPANY"), 

  COMPANY_EMAIL("COMPANY_EMAIL"), 

  DRIVERS_LICENSE("DRIVERS_LICENSE"), 

  GOVERNMENT_ID("GOVERNMENT_ID"), 

  LICENSE_PLATE("LICENSE_PLATE"), 

  PHONE_NUMBER("PHONE_NUMBER"), 

  /**
   * Constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String value;

  VerificationType(String value) {
    this.value = value;
  }

  public String getValue() {
    return this.value;
  }

  /**
   * Checks each constant in turn; "LICENSE_PLATE" gives LICENSE_PLATE, while a differently cased
   * or spaced string such as "License Plate", or null, returns $UNKNOWN.
   */
  public static VerificationType fromValue(String value) {
    for (VerificationType e : values()) {
      if (e.value.equals(value)) {
        return e;
      }
    }
    return $UNKNOWN;
  }
}
