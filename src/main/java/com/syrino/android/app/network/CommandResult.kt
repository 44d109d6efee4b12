package com.syrino.android.app.network

/**
 * The outcome of a request awaited in a coroutine: the parsed answer, or the [CommandError] it
 * failed with. [get] throws the error of a failed result.
 */
class CommandResult<out T> private constructor(private val value: T?, private val error: CommandError?)
{
    /** True when the request succeeded. */
    val isValid: Boolean
        get() = error == null

    fun get(): T
    {
        if (error != null) throw error
        @Suppress("UNCHECKED_CAST")
        return value as T
    }

    fun exceptionOrNull(): CommandError? = error

    override fun toString(): String = if (error == null) "CommandResult($value)" else "CommandResult($error)"

    companion object
    {
        @JvmStatic
        fun <T> success(value: T): CommandResult<T> = CommandResult(value, null)

        @JvmStatic
        fun <T> failure(error: CommandError): CommandResult<T> = CommandResult(null, error)
    }
}
