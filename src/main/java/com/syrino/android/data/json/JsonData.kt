package com.syrino.android.data.json

import java.io.Serializable

/**
 * Base of every Gson data class. Each subclass decides what "empty" means (usually an unset id
 * or a blank key field), so callers can tell a filled payload from a default instance.
 */
abstract class JsonData : Serializable
{
    abstract fun isEmpty(): Boolean

    fun isNotEmpty(): Boolean = !isEmpty()

    /**
     * True when [data] is present and not empty.
     */
    protected fun isNotNullNorEmpty(data: JsonData?): Boolean = data != null && !data.isEmpty()
}

/**
 * A null payload counts as empty, like a default one.
 */
fun JsonData?.isNullOrEmpty(): Boolean = this == null || this.isEmpty()
