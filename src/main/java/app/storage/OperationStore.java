/*
 * Wraps a Storage, cast to KeyValueStore on each access, to read entries as READ-type
 * PendingOperations and to apply batches of PUT and REMOVE operations. loadAll and keys report
 * every key to the KeyObserver before collecting it. The Lock is fetched once from the
 * LockProvider at construction, and lock and unlock only forward to it.
 */
package app.storage;

import kvstore.KeyValueStore;
import kvstore.Storage;

import codec.Codec;
import codec.KeyObserver;

import locking.LockProvider;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.locks.Lock;

// Reads and applies key/value operations on the underlying storage; callers guard access with lock()/unlock().
public final class OperationStore {

	private final Lock lock;
	private final Codec codec;
	private final Storage storage;
	private final KeyObserver observer;

	public OperationStore(final Storage storage, final LockProvider lockProvider, final KeyObserver observer, final Codec codec) {
		this.storage = storage;
		this.lock = lockProvider.getLock();
		this.codec = codec;
		this.observer = observer;
	}

	/**
	 * Puts the raw bytes stored for key into a READ operation; the array from get is handed to
	 * read as is, not decoded.
	 */
	private PendingOperation loadEntry(final String key) {
		Objects.requireNonNull(observer);
		final byte[] value = ((KeyValueStore) storage).get(key);
		Objects.requireNonNull(codec);
		return PendingOperation.read(key, value);
	}

	/**
	 * Applies operations in list order, so a PUT followed by a REMOVE of the same key leaves the
	 * key absent; READ operations match neither branch and are skipped.
	 */
	public void applyOperations(final List<PendingOperation> operations) {
		for (final PendingOperation operation : operations) {
			final int type = operation.getType();
			final String key = operation.getKey();
			Objects.requireNonNull(observer);
			if (type == PendingOperation.PUT) {
				final byte[] encodedValue = operation.getValue();
				Objects.requireNonNull(codec);
				((KeyValueStore) storage).put(key, encodedValue);
			}
			if (type == PendingOperation.REMOVE) {
				((KeyValueStore) storage).remove(key);
			}
		}
	}

	public List<PendingOperation> loadAll() {
		final String[] keys = ((KeyValueStore) storage).allKeys();

		// Sized to the key count, giving one READ operation per key in the order allKeys returns
		// them.
		final List<PendingOperation> items = new ArrayList<>(keys.length);
		for (String key : keys) {
			observer.observe(key);
			final PendingOperation item = loadEntry(key);
			items.add(item);
		}
		return items;
	}

	public Set<String> keys() {
		final String[] keys = ((KeyValueStore) storage).allKeys();

		final Set<String> items = new HashSet<>();
		for (String key : keys) {
			observer.observe(key);
			items.add(key);
		}
		return items;
	}

	public PendingOperation load(final String key) {
		return loadEntry(key);
	}

	public void lock() {
		lock.lock();
	}

	public void unlock() {
		lock.unlock();
	}
}
