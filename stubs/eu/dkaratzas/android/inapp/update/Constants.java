// Stand-in for the in-app update helper: its update modes.
package eu.dkaratzas.android.inapp.update;

public class Constants {
  public enum UpdateMode { FLEXIBLE, IMMEDIATE }
}
