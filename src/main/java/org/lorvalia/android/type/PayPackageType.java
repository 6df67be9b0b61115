/*
 * Two constants; ordinal() is 0 for IN and 1 for OUT.
 */
package org.lorvalia.android.type;

public enum PayPackageType {
  IN, OUT
}
