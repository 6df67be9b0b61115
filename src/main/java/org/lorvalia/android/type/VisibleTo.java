/*
 * Visibility constants, each holding its own name as the getValue string.
 */
package org.lorvalia.android.type;

public enum VisibleTo {
  ALL("ALL"), 

  WOMEN("WOMEN"), 

  /**
   * Constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String value;

  VisibleTo(String value) {
    this.value = value;
  }

  public String getValue() {
    return this.value;
  }

  /**
   * Uses exact equals, so only "ALL" or "WOMEN" map to their constants; any other string or null
   * yields $UNKNOWN.
   */
  public static VisibleTo fromValue(String value) {
    for (VisibleTo e : values()) {
      if (e.value.equals(value)) {
        return e;
      }
    }
    return $UNKNOWN;
  }
}
