/*
 * Holds a country's phone data; formatPhoneMask turns "XX XXX" into "[00] [000]".
 */
package app.model2

class Country (
    val name: String,
    val isoCode: String,
    val phoneCode: String,
    val phoneMask: String
) {
    fun formatPhoneMask(): String {
        val base = phoneMask.replace("X", "0").split(" ")
        return base.joinToString(" ") { "[$it]" }
    }
}
