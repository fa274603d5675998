// Stand-in for the in-app update helper (it asks Google Play for a newer version; neither the
// helper nor Play can be had here): the check finds no update, so the app carries on.
package eu.dkaratzas.android.inapp.update;

import android.app.Activity;
import android.util.Log;

public class InAppUpdateManager {
  private final Activity activity;
  private final int requestCode;
  private boolean resumeUpdates;
  private Constants.UpdateMode mode = Constants.UpdateMode.FLEXIBLE;

  private InAppUpdateManager(Activity activity, int requestCode) {
    this.activity = activity;
    this.requestCode = requestCode;
  }

  public static InAppUpdateManager Builder(Activity activity, int requestCode) {
    return new InAppUpdateManager(activity, requestCode);
  }

  public InAppUpdateManager resumeUpdates(boolean resumeUpdates) {
    this.resumeUpdates = resumeUpdates;
    return this;
  }

  public InAppUpdateManager mode(Constants.UpdateMode mode) {
    this.mode = mode;
    return this;
  }

  public void checkForAppUpdate() {
    Log.i("InAppUpdateManager", activity.getClass().getSimpleName() + " (" + requestCode + ", " + mode
        + (resumeUpdates ? ", resume" : "") + "): no update available");
  }
}
