/*
 * Writes log messages through android.util.Log under the fixed tag "FirebaseCrashlytics", with
 * every call first checked by isLoggable against its Log level. One shared instance is built in
 * the static initializer and handed out by getLogger.
 */
package crashlytics.nativebridge;

import android.util.Log;

public class CrashlyticsLogger
{
    public CrashlyticsLogger(final String s) {
    }
    
    /**
     * Levels 4 and above (info, warn, error) always pass; verbose (2) and debug (3) pass only when
     * Log.isLoggable enables that level for the tag, e.g. debug gives 4 <= 3 false and so defers
     * to it.
     */
    private boolean isLoggable(final int n) {
        return 4 <= n || Log.isLoggable("FirebaseCrashlytics", n);
    }

    static final CrashlyticsLogger logger;
    
    /**
     * Returns the same instance to every caller.
     */
    public static CrashlyticsLogger getLogger() {
        return  logger;
    }

    static {
        logger = new CrashlyticsLogger("FirebaseCrashlytics");
    }

    public void debug(final String s) {
        if (isLoggable(3)) {
            Log.d("FirebaseCrashlytics", s, (Throwable)null);
        }
    }
    
    public void debug(final String s, final Throwable t) {
        if (isLoggable(3)) {
            Log.d("FirebaseCrashlytics", s, t);
        }
    }
    
    public void error(final String s) {
        if (isLoggable(6)) {
            Log.e("FirebaseCrashlytics", s, (Throwable)null);
        }
    }
    
    public void error(final String s, final Throwable t) {
        if (isLoggable(6)) {
            Log.e("FirebaseCrashlytics", s, t);
        }
    }
    
    public void info(final String s) {
        if (isLoggable(4)) {
            Log.i("FirebaseCrashlytics", s, (Throwable)null);
        }
    }
    
    public void verbose(final String s) {
        if (isLoggable(2)) {
            Log.v("FirebaseCrashlytics", s, (Throwable)null);
        }
    }
    
    public void warn(final String s) {
        if (isLoggable(5)) {
            Log.w("FirebaseCrashlytics", s, (Throwable)null);
        }
    }
    
    public void warn(final String s, final Throwable t) {
        if (isLoggable(5)) {
            Log.w("FirebaseCrashlytics", s, t);
        }
    }
}
