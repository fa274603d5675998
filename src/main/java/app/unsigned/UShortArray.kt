/*
 * Presents a ShortArray as a read-only collection of UShort, matching on the raw Short. The
 * iterator walks an index, wraps each element in UShort and throws NoSuchElementException past the
 * end.
 */
package app.unsigned

inline class UShortArray(val storage: ShortArray) : Collection<UShort> {
  override val size: Int get() = storage.size
  override fun contains(element: UShort): Boolean = storage.contains(element.value)
  override fun containsAll(elements: Collection<UShort>): Boolean =
      (elements as Collection<*>).all { it is UShort && storage.contains(it.value) }
  override fun isEmpty(): Boolean = storage.isEmpty()
  override fun iterator(): Iterator<UShort> = UShortArrayIterator(storage)

  private class UShortArrayIterator(private val array: ShortArray) : Iterator<UShort> {
    private var index = 0
    override fun hasNext(): Boolean = index < array.size
    override fun next(): UShort = nextUShort()
    fun nextUShort(): UShort {
      if (index >= array.size) throw NoSuchElementException(index.toString())
      return UShort(array[index++])
    }
  }
}
