// Stand-in for a persisted-preferences library (binary preferences) that Maven Central does not
// serve: builds the app's one preferences store. The values live in the SharedPreferences file
// "default"; a file given to withPreferences is moved into it once and then cleared, as the
// library migrates old preferences. withType registers the PrefsValue class kept under a key.
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import prefs.PrefsValue;

public final class PrefsBuilder {

  static final String STORE_NAME = "default";

  private final Context context;
  private final Map<String, Class<? extends PrefsValue>> types = new HashMap<>();
  private SharedPreferences source;

  public PrefsBuilder(Context context) {
    this.context = context;
  }

  public PrefsBuilder withPreferences(SharedPreferences source) {
    this.source = source;
    return this;
  }

  public PrefsBuilder withType(String key, Class<? extends PrefsValue> type) {
    types.put(key, type);
    return this;
  }

  @SuppressWarnings("unchecked")
  public SharedPrefs build() {
    SharedPreferences store = context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE);
    if (source != null && source != store && !source.getAll().isEmpty()) {
      SharedPreferences.Editor editor = store.edit();
      for (Map.Entry<String, ?> entry : source.getAll().entrySet()) {
        String key = entry.getKey();
        Object value = entry.getValue();
        if (store.contains(key)) {
          continue;
        }
        if (value instanceof String) {
          editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
          editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
          editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
          editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
          editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Set) {
          editor.putStringSet(key, (Set<String>) value);
        }
      }
      editor.commit();
      source.edit().clear().commit();
    }
    return new SharedPrefs(store, new HashMap<>(types));
  }
}
