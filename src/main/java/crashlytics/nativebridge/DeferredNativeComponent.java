/*
 * Stands in for a NativeComponent that a Deferred supplies later, so callers can use one before it
 * exists. The constructor's whenAvailable callback stores the real component in an
 * AtomicReference; until then the queries report false and getSessionFileProvider returns a no-op
 * provider. openSession does not read the reference but queues its call with whenAvailable, so a
 * session opened early still reaches the real component.
 */
package crashlytics.nativebridge;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicReference;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import com.google.firebase.crashlytics.internal.model.StaticSessionData;

public final class DeferredNativeComponent implements NativeComponent {

  private static final SessionFileProvider NO_OP_FILE_PROVIDER = new NoOpSessionFileProvider();

  /**
   * Null until the deferred component arrives, then set by the constructor's callback and read by
   * the three query methods.
   */
  private final AtomicReference<NativeComponent> nativeComponent;
  private final Deferred<NativeComponent> deferredComponent;

  public DeferredNativeComponent(Deferred<NativeComponent> deferredNativeComponent) {
    nativeComponent = new AtomicReference<>(null);
    deferredComponent = deferredNativeComponent;

    deferredComponent.whenAvailable((Provider<NativeComponent> handler) -> {
      CrashlyticsLogger.getLogger().debug("Crashlytics native component now available.");
      nativeComponent.set(handler.get());
    });
  }

  @NonNull
  @Override
  public SessionFileProvider getSessionFileProvider(@NonNull String sessionId) {
    // Read into a local once so the null check and the delegated call see the same component.
    final NativeComponent component = nativeComponent.get();
    return component == null ? NO_OP_FILE_PROVIDER : component.getSessionFileProvider(sessionId);
  }

  @Override
  public boolean isAvailable() {
    final NativeComponent component = nativeComponent.get();
    return component != null && component.isAvailable();
  }

  @Override
  public void openSession(
      @NonNull String sessionId,
      @NonNull String generator,
      long startTimeEpoch,
      @NonNull StaticSessionData sessionData) {
    CrashlyticsLogger.getLogger().verbose("Deferring native open session: " + sessionId);
    deferredComponent.whenAvailable(
        (Provider<NativeComponent> handler) -> {
          handler.get().openSession(sessionId, generator, startTimeEpoch, sessionData);
        });
  }

  @Override
  public boolean hasSession(@NonNull String sessionId) {
    final NativeComponent component = nativeComponent.get();
    return component != null && component.hasSession(sessionId);
  }

  private static final class NoOpSessionFileProvider implements SessionFileProvider {
  }
}
