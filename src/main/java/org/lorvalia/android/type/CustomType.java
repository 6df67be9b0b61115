package org.lorvalia.android.type;

import com.apollographql.apollo.api.m;

/**
 * Custom scalar type definitions.
 */
public enum CustomType implements m {
  /**
   * Each constant has a body, so getClass() returns an anonymous subclass. Compare with
   * getDeclaringClass() instead.
   */
  DATETIME {
  },
  POLYLINE {
  },
  DATE {
  },
  ID {
  }
}
