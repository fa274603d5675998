// Stand-in for a persisted-preferences library (binary preferences) that Maven Central does not
// serve: a value object that the preferences store by writing and reading its fields in order.
package prefs;

import stream.ValueReader;
import stream.ValueWriter;

public interface PrefsValue {

  void write(ValueWriter writer);

  void read(ValueReader reader);

  PrefsValue copy();
}
