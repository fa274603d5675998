// Stand-in for the Freshchat support-chat SDK (not served here): no push belongs to it, so every
// message is left to the app's own handling.
package com.freshchat.consumer.sdk;

import android.content.Context;
import com.google.firebase.messaging.RemoteMessage;

public final class Freshchat {
  private Freshchat() {}

  /** Whether the push came from Freshchat; never, since there is no Freshchat account here. */
  public static boolean isFreshchatNotification(RemoteMessage message) {
    return false;
  }

  /** Would show Freshchat's own notification; there is none to show. */
  public static void handleFcmMessage(Context context, RemoteMessage message) {}
}
