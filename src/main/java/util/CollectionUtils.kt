package util

/** Collection helpers for callers that hold their predicate as a plain function object. */
object CollectionUtils
{
    /**
     * Removes from [collection] every element for which [predicate] answers true, and answers
     * whether anything was removed.
     */
    @JvmStatic
    fun <T> removeAll(collection: MutableIterable<T>, predicate: (T) -> Any?): Boolean
    {
        var removed = false
        val iterator = collection.iterator()
        while (iterator.hasNext()) {
            if (predicate(iterator.next()) == true) {
                iterator.remove()
                removed = true
            }
        }
        return removed
    }
}
