/*
 * Walks an indexed collection or array from position 0, keeping the position in index and
 * dispatching every call on kind, which the chosen constructor fixes. hasNext and next recast
 * source on each call, so the size is read fresh each time rather than captured at construction.
 * Primitive arrays are yielded as their unsigned counterparts, so a byte of -1 comes out as UByte
 * 255 and an Int of -1 as UInt 4294967295. When no element remains, next throws
 * NoSuchElementException for arrays and AbstractList. Kinds 0 and 1 do no bounds check of their
 * own and leave that case to the source's get.
 */
package app.callbacks3

import com.syrino.android.models.utils.IndexedMap
import com.syrino.android.models.utils.ListTree

import java.util.NoSuchElementException

import kotlin.collections.AbstractList

/**
 * Read-only iterator over an indexed source; [kind] tells which type [source] has.
 */
class ArrayIterator : Iterator<Any?> {
    /**
     * Position of the next element to return; it advances by one on each successful call to next.
     */
    @JvmField
    var index = 0

    /**
     * 0 is IndexedMap, 1 is ListTree, 2 is an object array, 3 to 6 are byte, int, long and short
     * arrays, and 7 is AbstractList.
     */
    @JvmField
    val kind: Int

    @JvmField
    val source: Any

    constructor(array: Array<out Any?>) {
        kind = 2
        source = array
    }

    constructor(array: ByteArray) {
        kind = 3
        source = array
    }

    constructor(array: IntArray) {
        kind = 4
        source = array
    }

    constructor(array: LongArray) {
        kind = 5
        source = array
    }

    constructor(array: ShortArray) {
        kind = 6
        source = array
    }

    constructor(list: AbstractList<*>) {
        kind = 7
        source = list
    }

    constructor(map: IndexedMap<*>) {
        kind = 0
        source = map
    }

    constructor(tree: ListTree<*>) {
        kind = 1
        source = tree
    }

    override fun hasNext(): Boolean {
        return when (kind) {
            0 -> index < (source as IndexedMap<*>).size
            1 -> index < (source as ListTree<*>).size
            2 -> index < (source as Array<*>).size
            3 -> index < (source as ByteArray).size
            4 -> index < (source as IntArray).size
            5 -> index < (source as LongArray).size
            6 -> index < (source as ShortArray).size
            else -> index < (source as AbstractList<*>).size
        }
    }

    override fun next(): Any? {
        return when (kind) {
            // The !! throws NullPointerException when get returns null, and by then index has
            // already advanced.
            0 -> (source as IndexedMap<*>).get(index++)!!
            1 -> (source as ListTree<*>).get(index++)
            2 -> try {
                (source as Array<*>)[index++]
            } catch (e: ArrayIndexOutOfBoundsException) {
                // index++ ran before the failing access, so this undoes it and index stays at the
                // array size.
                index--
                throw NoSuchElementException(e.message)
            }
            3 -> {
                val current = index
                val array = source as ByteArray
                // Bounds are checked before index moves, so a failed call leaves index unchanged.
                if (current >= array.size) {
                    throw NoSuchElementException(index.toString())
                }
                index = current + 1
                array[current].toUByte()
            }
            4 -> {
                val current = index
                val array = source as IntArray
                if (current >= array.size) {
                    throw NoSuchElementException(index.toString())
                }
                index = current + 1
                array[current].toUInt()
            }
            5 -> {
                val current = index
                val array = source as LongArray
                if (current >= array.size) {
                    throw NoSuchElementException(index.toString())
                }
                index = current + 1
                array[current].toULong()
            }
            6 -> {
                val current = index
                val array = source as ShortArray
                if (current >= array.size) {
                    throw NoSuchElementException(index.toString())
                }
                index = current + 1
                array[current].toUShort()
            }
            else -> {
                // Checks through hasNext, which reads the list's current size, before index is
                // advanced.
                if (!hasNext()) {
                    throw NoSuchElementException()
                }
                (source as AbstractList<*>).get(index++)
            }
        }
    }
}
