/*
 * Holds a suggestion's title, its mutable selection state and a view type number.
 */
package app.model2

data class Suggestion(var title: String, var isSelected: Boolean, val viewType: Int)
