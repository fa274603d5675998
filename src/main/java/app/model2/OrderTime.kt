/*
 * Pairs a time type and value, which default to "relative" and "0", with equality, hashing and
 * text built from both strings.
 */
package app.model2

class OrderTime(
    val type: String = "relative",
    val value: String = "0"
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OrderTime) return false
        if (type != other.type) return false
        if (value != other.value) return false
        return true
    }

    /**
     * Combines the two hashes with 31, so equal objects hash alike, as equals requires.
     */
    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + value.hashCode()
        return result
    }

    override fun toString(): String {
        return "OrderTime(type=$type, value=$value)"
    }
}
