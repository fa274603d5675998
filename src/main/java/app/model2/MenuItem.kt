/*
 * Groups three Int values for one menu entry: name, icon and link.
 */
package app.model2

data class MenuItem (val name: Int, val icon: Int, val link: Int)
