// Stands in for the Facebook SDK (facebook-core): Facebook's login can't be reached here.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
