/*
 * Computes a value on first read and caches it, with no locking, so concurrent first reads may
 * each run the initializer. UNINITIALIZED_VALUE marks the unset state, and the initializer is
 * dropped once used.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.unsigned

import java.io.Serializable

internal class UnsafeLazy<T>(initializer: () -> T) : Lazy<T>, Serializable {
  private var initializer: (() -> T)? = initializer
  private var _value: Any? = UNINITIALIZED_VALUE

  override val value: T
    get() {
      if (_value === UNINITIALIZED_VALUE) {
        // If the initializer throws, _value stays unset and the initializer is kept, so the next
        // read tries again.
        _value = initializer!!()
        initializer = null
      }
      @Suppress("UNCHECKED_CAST")
      return _value as T
    }

  override fun isInitialized(): Boolean = _value !== UNINITIALIZED_VALUE

  override fun toString(): String = if (isInitialized()) value.toString() else "Lazy value not initialized yet."
}
