/*
 * Time span constants, each holding its own name as the getValue string, with $UNKNOWN as a
 * catch-all.
 */
package org.lorvalia.android.type;

public enum Timespan {
  MONTH("MONTH"), 

  TOTAL("TOTAL"), 

  WEEK("WEEK"), 

  /**
   * Constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String value;

  Timespan(String value) {
    this.value = value;
  }

  public String getValue() {
    return this.value;
  }
}
