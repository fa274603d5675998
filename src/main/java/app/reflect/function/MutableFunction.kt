/*
 * Declares a one-argument property type that can produce a Builder, which is itself a FunctionInfo
 * callable.
 */
package app.reflect.function

import kotlin.reflect.KProperty

interface MutableFunction<T, out V> : KProperty<V>, Function1<T, V> {
    fun toBuilder(): Builder<T, V>

    interface Builder<T, out V> : FunctionInfo<V>, Function1<T, V>
}
