/*
 * Time unit constants, each holding its own name as the getValue string, with $UNKNOWN for
 * anything beyond the three units.
 */
package org.lorvalia.android.type;

public enum DurationUnit {
  HOURS("HOURS"), 

  MINUTES("MINUTES"), 

  SECONDS("SECONDS"), 

  /**
   * Constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String value;

  DurationUnit(String value) {
    this.value = value;
  }

  public String getValue() {
    return this.value;
  }
}
