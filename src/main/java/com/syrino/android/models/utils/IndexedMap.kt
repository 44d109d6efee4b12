package com.syrino.android.models.utils

/** A map that also keeps its entries in insertion order, readable by position. */
class IndexedMap<V> {

    private val entries = LinkedHashMap<Any?, V>()
    private val order = ArrayList<Any?>()

    val size: Int
        get() = order.size

    fun put(key: Any?, value: V) {
        if (!entries.containsKey(key)) order.add(key)
        entries[key] = value
    }

    /** The value at [index] in insertion order. */
    operator fun get(index: Int): V? = entries[order[index]]

    fun getByKey(key: Any?): V? = entries[key]

    fun remove(key: Any?): V? {
        order.remove(key)
        return entries.remove(key)
    }
}
