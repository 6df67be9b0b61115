package org.lorvalia.android;

/** The build's constants, which the Android build tools would generate. */
public final class BuildConfig {
  public static final String BUILD_TYPE = "release";
}
