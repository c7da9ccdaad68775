// Stand-in for Fast Android Networking's com.androidnetworking.error.ANError (not served here):
// why a request failed.
package com.androidnetworking.error;

/**
 * Carries no error code, body or detail, unlike the library's ANError.
 */
public class ANError extends Exception {
    public ANError(String message, Throwable cause) {
        super(message, cause);
    }
}
