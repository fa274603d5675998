package app.unsigned

import java.io.Serializable

internal class UnsafeLazy<T>(initializer: () -> T) : Lazy<T>, Serializable {
  private var initializer: (() -> T)? = initializer
  private var _value: Any? = Uninitialized

  override val value: T
    get() {
      // Not locked, so concurrent first reads may each run the initializer.
      if (_value === Uninitialized) {
        _value = initializer!!()
        // Cleared only after a successful call, so a throwing initializer runs again on the next
        // read.
        initializer = null
      }
      @Suppress("UNCHECKED_CAST")
      return _value as T
    }

  override fun isInitialized(): Boolean = _value !== Uninitialized

  override fun toString(): String = if (isInitialized()) value.toString() else "Lazy value not initialized yet."
}
