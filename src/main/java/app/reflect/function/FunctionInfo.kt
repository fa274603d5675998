/*
 * Declares a callable contract joining KCallable and Function with flags for the suspend, inline,
 * external, operator and infix modifiers.
 */
package app.reflect.function

import kotlin.reflect.KCallable

interface FunctionInfo<out R> : KCallable<R>, Function<R> {
    override val isSuspend: Boolean
    val isInline: Boolean
    val isExternal: Boolean
    val isOperator: Boolean
    val isInfix: Boolean
}
