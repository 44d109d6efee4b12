package collections

/** Size hints for building a list from another iterable. */
object CollectionSizes {

    /** The iterable's size when it is a [Collection] (so it is known without iterating), else [default]. */
    @JvmStatic
    fun collectionSizeOrDefault(iterable: Iterable<*>, default: Int): Int =
        if (iterable is Collection<*>) iterable.size else default
}
