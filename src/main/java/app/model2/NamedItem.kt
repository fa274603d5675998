/*
 * An item with a numeric identifier, a name and an optional code.
 */
package app.model2

class NamedItem(val identifier: Long, val name: String, val code: String?)
