/*
 * Presents a LongArray as a read-only collection of ULong, keeping each value as the Long with the
 * same 64 bits. Lookups convert with toLong, while the iterator converts back with toULong and
 * throws NoSuchElementException past the end.
 */
package app.unsigned

inline class ULongArray(val storage: LongArray) : Collection<ULong> {
  override val size: Int get() = storage.size
  override fun contains(element: ULong): Boolean =
      storage.contains(element.toLong())

  override fun containsAll(elements: Collection<ULong>): Boolean =
      (elements as Collection<*>).all { it is ULong && storage.contains(it.toLong()) }
  override fun isEmpty(): Boolean = storage.isEmpty()
  override fun iterator(): Iterator<ULong> = ULongArrayIterator(storage)

  private class ULongArrayIterator(private val array: LongArray) : Iterator<ULong> {
    private var index = 0
    override fun hasNext(): Boolean = index < array.size
    override fun next(): ULong = nextULong()
    fun nextULong(): ULong {
      if (index >= array.size) throw NoSuchElementException(index.toString())
      return array[index++].toULong()
    }
  }
}
