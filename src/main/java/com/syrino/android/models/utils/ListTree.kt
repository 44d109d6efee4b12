package com.syrino.android.models.utils

/** A tree of values that is also read as a list, in depth-first (pre-)order. */
class ListTree<T>(val value: T) {

    val children: MutableList<ListTree<T>> = ArrayList()

    /** Number of values in this tree, this node included. */
    val size: Int
        get() = 1 + children.sumOf { it.size }

    fun add(child: ListTree<T>): ListTree<T> = apply { children.add(child) }

    /** The value at [index] in depth-first order (0 is this node's value). */
    operator fun get(index: Int): T {
        if (index == 0) return value
        var remaining = index - 1
        for (child in children) {
            val childSize = child.size
            if (remaining < childSize) return child[remaining]
            remaining -= childSize
        }
        throw IndexOutOfBoundsException("Index $index, size $size")
    }
}
