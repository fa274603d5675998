// Stand-in for Firebase Dynamic Links (a cloud service that can't be had here): an intent that
// carries a link as its data is read as that dynamic link; otherwise there is none.
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseDynamicLinks {
  private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

  public static FirebaseDynamicLinks getInstance() {
    return INSTANCE;
  }

  public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
    if (intent == null || intent.getData() == null) return Tasks.forResult(null);
    return Tasks.forResult(new PendingDynamicLinkData(intent.getData()));
  }
}
