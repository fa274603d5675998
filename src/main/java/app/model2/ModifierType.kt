/*
 * Picks how PriceModifier reads its value: amount added, or factor multiplied.
 */
package app.model2

enum class ModifierType {
    ADD, MULTIPLY
}
