/*
 * Holds a fixed list of three two-letter country codes.
 */
package org.lorvalia.android;

public final class CountryCodes {
    public static final String[] COUNTRY_CODES = new String[]{"DE", "IN", "PH"};
}
