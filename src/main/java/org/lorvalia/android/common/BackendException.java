package org.lorvalia.android.common;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The errors a GraphQL response carried instead of data; its message is the first error's. */
public class BackendException extends Exception {
  private final List<BackendError> errors;

  public BackendException(BackendError... errors) {
    super(errors.length > 0 ? errors[0].getError() : null);
    this.errors = Collections.unmodifiableList(Arrays.asList(errors));
  }

  public List<BackendError> getErrors() {
    return errors;
  }

  public String getFirstErrorMessage() {
    return errors.isEmpty() ? null : errors.get(0).getError();
  }
}
