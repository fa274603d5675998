// Stand-in for Play services SafetyNet (a Google cloud check, not served here): the client
// answers every reCAPTCHA request with a token made on the device.
package com.google.android.gms.safetynet;

import android.content.Context;

public final class SafetyNet {
  private SafetyNet() {}

  public static SafetyNetClient getClient(Context context) {
    return new SafetyNetClient(context);
  }
}
