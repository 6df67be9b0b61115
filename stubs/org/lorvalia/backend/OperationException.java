// Part of the stand-in for the app's GraphQL backend (see BackendServer): a GraphQL error answer.
package org.lorvalia.backend;

public final class OperationException extends Exception {

    /** The error code the app reacts to when it signs the user out. */
    public static final String UNAUTHENTICATED_USER = "unauthenticatedUser";

    private final String code;

    public OperationException(String message, String code) {
        super(message);
        this.code = code;
    }

    public String code() {
        return code;
    }
}
