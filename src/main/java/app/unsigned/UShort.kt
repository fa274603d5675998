/*
 * Wraps a Short as an unsigned 16-bit value; masking with 0xFFFF turns -1 into 65535 for comparing
 * and printing.
 */
package app.unsigned

inline class UShort(val value: Short) : Comparable<UShort> {

  // Compares as unsigned 16-bit values
  override operator fun compareTo(other: UShort): Int =
      (value.toInt() and 0xFFFF).compareTo(other.value.toInt() and 0xFFFF)

  override fun toString(): String {
    return (value.toInt() and 0xFFFF).toString()
  }

}
