/*
 * Pairs a response code with a message built once in the constructor; isSuccess is true only for
 * RESPONSE_OK, so every other code, store or helper, counts as failure.
 */
package com.media.zatashima.studio.billing;

/**
 * Outcome of a billing call: the store's response code and a readable message.
 */
public class BillingResult {
  public static final int RESPONSE_OK = 0;
  public static final int RESPONSE_USER_CANCELED = 1;
  public static final int RESPONSE_BILLING_UNAVAILABLE = 3;
  public static final int RESPONSE_ERROR = 6;
  public static final int RESPONSE_ITEM_ALREADY_OWNED = 7;
  // helper errors (not store codes)
  public static final int HELPER_REMOTE_EXCEPTION = -1001;
  public static final int HELPER_BAD_RESPONSE = -1002;
  public static final int HELPER_NOT_READY = -1003;
  public static final int HELPER_SEND_INTENT_FAILED = -1004;

  int response;
  String message;

  public BillingResult(int response, String message) {
    this.response = response;
    // A null or blank message falls back to the code alone, e.g. (6, null) gives "response 6",
    // while (6, "Oops") gives "Oops (response: 6)".
    if (message == null || message.trim().length() == 0) {
      this.message = "response " + response;
    } else {
      this.message = message + " (response: " + response + ")";
    }
  }

  public int getResponse() {
    return response;
  }

  public String getMessage() {
    return message;
  }

  public boolean isSuccess() {
    return response == RESPONSE_OK;
  }

  public boolean isFailure() {
    return !isSuccess();
  }

  public String toString() {
    return "BillingResult: " + getMessage();
  }
}
