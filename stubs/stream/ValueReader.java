// Stand-in for a persisted-preferences library (binary preferences) that Maven Central does not
// serve: reads back, in the same order, the fields that a ValueWriter wrote.
package stream;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

public final class ValueReader {

  private final DataInputStream in;

  public ValueReader(byte[] bytes) {
    in = new DataInputStream(new ByteArrayInputStream(bytes));
  }

  public String readString() {
    try {
      return in.readBoolean() ? in.readUTF() : null;
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  public int readInt() {
    try {
      return in.readInt();
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  public long readLong() {
    try {
      return in.readLong();
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  public boolean readBoolean() {
    try {
      return in.readBoolean();
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
