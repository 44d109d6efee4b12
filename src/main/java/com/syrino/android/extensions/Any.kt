package com.syrino.android.extensions

/** [whenTrue] if [condition] holds, [whenFalse] otherwise (an expression-style if). */
fun <T> iff(condition: Boolean, whenTrue: T, whenFalse: T): T = if (condition) whenTrue else whenFalse

@JvmName("iffReceiver")
fun <T> Boolean.iff(whenTrue: T, whenFalse: T): T = iff(this, whenTrue, whenFalse)

/** True when this equals any of [values]. */
fun <T> T.isEqualAny(vararg values: T): Boolean = values.any { it == this }

fun Any?.isNull(): Boolean = this == null

fun Any?.isNotNull(): Boolean = this != null

@get:JvmName("isNullValue")
val Any?.isNull: Boolean
    get() = this == null

@get:JvmName("isNotNullValue")
val Any?.isNotNull: Boolean
    get() = this != null

/** The simple class name of this value, for logs. */
val Any.simpleName: String
    get() = this::class.java.simpleName
