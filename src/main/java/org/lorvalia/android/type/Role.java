/*
 * Two constants; ordinal() is 0 for DRIVER and 1 for PASSENGER.
 */
package org.lorvalia.android.type;

public enum Role {
  DRIVER, PASSENGER
}
