// Part of the stand-in for the app's GraphQL backend (see BackendServer): answers one operation.
package org.lorvalia.backend;

import com.google.gson.JsonObject;

public interface OperationHandler {

    /**
     * Returns the operation's "data" object, read from and written to request.store. Runs while
     * the store is locked. Throws OperationException to answer with an "errors" entry instead.
     */
    JsonObject handle(OperationRequest request) throws OperationException;
}
