package org.lorvalia.android.common;

/** One error the backend reported for a GraphQL operation: its message and, if given, its code. */
public final class BackendError {
  private final String error;
  private final String errorCode;

  public BackendError(String error, String errorCode) {
    this.error = error;
    this.errorCode = errorCode;
  }

  public String getError() {
    return error;
  }

  public String getErrorCode() {
    return errorCode;
  }
}
