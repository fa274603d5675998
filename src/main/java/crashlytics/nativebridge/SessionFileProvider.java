package crashlytics.nativebridge;

/** The files of one native session; the no-op provider of DeferredNativeComponent has none. */
public interface SessionFileProvider {
}
