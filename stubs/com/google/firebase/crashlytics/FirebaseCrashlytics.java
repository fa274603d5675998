// Stand-in for Firebase Crashlytics (a cloud crash-reporting service that can't be had here):
// what the app reports goes to the Android log instead.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
  private static final String TAG = "Crashlytics";
  private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

  public static FirebaseCrashlytics getInstance() {
    return INSTANCE;
  }

  public void recordException(Throwable throwable) {
    Log.e(TAG, "recorded exception", throwable);
  }

  public void setUserId(String id) {
    Log.i(TAG, "user id " + id);
  }

  public void setCustomKey(String key, String value) {
    Log.i(TAG, key + " = " + value);
  }
}
