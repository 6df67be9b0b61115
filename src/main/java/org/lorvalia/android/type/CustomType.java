/*
 * Maps each custom scalar's GraphQL name to the Java class that carries its values.
 */
package org.lorvalia.android.type;

import com.apollographql.apollo.api.ScalarType;

import java.util.Date;

/**
 * Custom scalar type definitions.
 */
public enum CustomType implements ScalarType {
  DATETIME {
    @Override
    public String typeName() {
      return "DateTime";
    }

    @Override
    public Class javaType() {
      return Date.class;
    }
  },
  POLYLINE {
    @Override
    public String typeName() {
      return "Polyline";
    }

    @Override
    public Class javaType() {
      return String.class;
    }
  },
  /**
   * DATE and DATETIME both map to java.util.Date, and ID and POLYLINE both map to String, so the
   * Java type alone does not tell these scalars apart.
   */
  DATE {
    @Override
    public String typeName() {
      return "Date";
    }

    @Override
    public Class javaType() {
      return Date.class;
    }
  },
  ID {
    @Override
    public String typeName() {
      return "ID";
    }

    @Override
    public Class javaType() {
      return String.class;
    }
  }
}
