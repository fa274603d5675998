// Stand-in for Play services SafetyNet's result types (not served here).
package com.google.android.gms.safetynet;

public interface SafetyNetApi {

  /** The answer to a reCAPTCHA check: the token the server verifies. */
  class RecaptchaTokenResponse {
    private final String tokenResult;

    public RecaptchaTokenResponse(String tokenResult) {
      this.tokenResult = tokenResult;
    }

    public String getTokenResult() {
      return tokenResult;
    }
  }
}
