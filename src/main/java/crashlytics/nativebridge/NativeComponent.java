package crashlytics.nativebridge;

import androidx.annotation.NonNull;

import com.google.firebase.crashlytics.internal.model.StaticSessionData;

/** Interfaces to the features of a native component used by Crashlytics. */
public interface NativeComponent {

  /**
   * Opens a new native session.
   *
   * @param sessionId the ID of the session to open.
   * @param generator the generator of the session.
   * @param startTimeEpoch the epoch time of the session.
   * @param sessionData the session data to store.
   */
  void openSession(
      @NonNull String sessionId,
      @NonNull String generator,
      long startTimeEpoch,
      @NonNull StaticSessionData sessionData);

  /**
   * @param sessionId the ID of the session to check for.
   * @return {@code true} if the native component has a native session stored for the given
   *     sessionId.
   */
  boolean hasSession(@NonNull String sessionId);

  /** @return {@code true} if the native component is available to use. */
  boolean isAvailable();

  /**
   * Get an individual native session provider by session ID.
   *
   * @param sessionId the ID of the session.
   * @return a {@link SessionFileProvider} for the given session.
   */
  @NonNull
  SessionFileProvider getSessionFileProvider(@NonNull String sessionId);
}
