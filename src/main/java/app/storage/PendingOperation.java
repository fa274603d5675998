/*
 * Describes one key/value operation with final fields, the type codes READ, PUT and REMOVE, and
 * factory methods as the only way to build one. read is package-private, so only code in this
 * package creates READ operations.
 */
package app.storage;

public final class PendingOperation {
	static final int READ = 1;
	static final int PUT = 2;
	static final int REMOVE = 3;

	/**
	 * Shared zero-length array used as the value of every REMOVE operation.
	 */
	private static final byte[] EMPTY = new byte[] {};

	private final int type;
	private final String key;
	private final byte[] value;

	private PendingOperation(final int type, final String key, final byte[] value) {
		this.type = type;
		this.key = key;
		this.value = value;
	}

	static PendingOperation read(final String key, final byte[] value) {
		return new PendingOperation(PendingOperation.READ, key, value);
	}

	public static PendingOperation delete(final String key) {
		return new PendingOperation(PendingOperation.REMOVE, key, PendingOperation.EMPTY);
	}

	public static PendingOperation write(final String key, final byte[] value) {
		return new PendingOperation(PendingOperation.PUT, key, value);
	}

	public int getType() {
		return type;
	}

	public byte[] getValue() {
		return value;
	}

	public String getKey() {
		return key;
	}
}
