// Stand-in for Firebase Crashlytics' StaticSessionData, which Maven Central does not serve:
// the session data that a native component's openSession is handed; the app reads none of it.
package com.google.firebase.crashlytics.internal.model;

public abstract class StaticSessionData {
}
