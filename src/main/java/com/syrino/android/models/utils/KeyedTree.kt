package com.syrino.android.models.utils

/** A tree whose nodes are found by key from their parent; the root has [rootKey]. */
class KeyedTree<T>(rootKey: String, rootValue: T?) {
    val root: KeyedTreeNode<T> = KeyedTreeNode(rootKey, rootValue)
}

class KeyedTreeNode<T>(val key: String, var value: T?) {

    private val children = LinkedHashMap<String, KeyedTreeNode<T>>()

    fun getChild(key: String): KeyedTreeNode<T>? = children[key]

    fun hasChild(key: String): Boolean = children.containsKey(key)

    fun hasAnyChild(vararg keys: String): Boolean = keys.any { children.containsKey(it) }

    /** Those of [keys] that are children of this node, in the order given. */
    fun findAnyChildrenKeys(vararg keys: String): List<String> = keys.filter { children.containsKey(it) }

    /** Adds (or replaces) the child [key] and returns it. */
    fun putChild(key: String, value: T?): KeyedTreeNode<T> =
        KeyedTreeNode(key, value).also { children[key] = it }
}
