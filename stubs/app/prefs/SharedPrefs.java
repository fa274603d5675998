// Stand-in for a persisted-preferences library (binary preferences) that Maven Central does not
// serve: typed reads and an editor over the SharedPreferences that PrefsBuilder opened. A
// PrefsValue is kept as the Base64 text of the bytes that its write() gives, and is read back
// into a new instance of the class registered for its key.
package app.prefs;

import android.content.SharedPreferences;
import android.util.Base64;

import java.util.Map;

import prefs.PrefsValue;
import stream.ValueReader;
import stream.ValueWriter;

public final class SharedPrefs {

  private final SharedPreferences store;
  private final Map<String, Class<? extends PrefsValue>> types;

  SharedPrefs(SharedPreferences store, Map<String, Class<? extends PrefsValue>> types) {
    this.store = store;
    this.types = types;
  }

  public String getString(String key, String defValue) {
    return store.getString(key, defValue);
  }

  public long getLong(String key, long defValue) {
    return store.getLong(key, defValue);
  }

  public boolean getBoolean(String key, boolean defValue) {
    return store.getBoolean(key, defValue);
  }

  @SuppressWarnings("unchecked")
  public <T extends PrefsValue> T get(String key, T defValue) {
    String encoded = store.getString(key, null);
    if (encoded == null) {
      return defValue;
    }
    Class<? extends PrefsValue> type = types.get(key);
    if (type == null) {
      throw new IllegalStateException("No PrefsValue type registered for key " + key);
    }
    try {
      PrefsValue value = type.getDeclaredConstructor().newInstance();
      value.read(new ValueReader(Base64.decode(encoded, Base64.NO_WRAP)));
      return (T) value;
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException("Cannot create " + type.getName(), e);
    }
  }

  public Editor edit() {
    return new Editor(store.edit());
  }

  public static final class Editor {

    private final SharedPreferences.Editor editor;

    Editor(SharedPreferences.Editor editor) {
      this.editor = editor;
    }

    public Editor putString(String key, String value) {
      editor.putString(key, value);
      return this;
    }

    public Editor putLong(String key, long value) {
      editor.putLong(key, value);
      return this;
    }

    public Editor putBoolean(String key, boolean value) {
      editor.putBoolean(key, value);
      return this;
    }

    public Editor put(String key, PrefsValue value) {
      ValueWriter writer = new ValueWriter();
      value.write(writer);
      editor.putString(key, Base64.encodeToString(writer.toByteArray(), Base64.NO_WRAP));
      return this;
    }

    public Editor remove(String key) {
      editor.remove(key);
      return this;
    }

    public Editor clear() {
      editor.clear();
      return this;
    }

    public void apply() {
      editor.apply();
    }
  }
}
