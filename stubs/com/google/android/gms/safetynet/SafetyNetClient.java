// Stand-in for Play services SafetyNet's client (not served here): verifyWithRecaptcha succeeds
// at once with a token made from the site key and the time.
package com.google.android.gms.safetynet;

import android.content.Context;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SafetyNetClient {
  private final Context context;

  SafetyNetClient(Context context) {
    this.context = context;
  }

  public Task<SafetyNetApi.RecaptchaTokenResponse> verifyWithRecaptcha(String siteKey) {
    String token = "local-" + siteKey + "-" + System.currentTimeMillis();
    return Tasks.forResult(new SafetyNetApi.RecaptchaTokenResponse(token));
  }
}
