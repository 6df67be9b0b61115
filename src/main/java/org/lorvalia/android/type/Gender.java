package org.lorvalia.android.type;

/**
 * The different gender options.
 */
public enum Gender {
  /**
   * Only these two values exist, and valueOf with any other name throws IllegalArgumentException.
   */
  FEMALE, MALE
}
