package com.syrino.android.data.result

/**
 * The outcome of a call that either yields [T] or fails with [E]. Error is a Failure too, so a
 * `when` over Success and Failure covers every result.
 */
sealed class SimpleResult<out T, out E>
{
    class Success<out T>(val data: T) : SimpleResult<T, Nothing>()

    open class Failure<out E>(val error: E) : SimpleResult<Nothing, E>()

    /**
     * A failure reported by the server for the request itself.
     */
    class Error<out E>(error: E) : Failure<E>(error)

    val isSuccess: Boolean get() = this is Success

    companion object
    {
        @JvmStatic
        fun <T> success(data: T): SimpleResult<T, Nothing> = Success(data)

        @JvmStatic
        fun <E> failure(error: E): SimpleResult<Nothing, E> = Failure(error)

        @JvmStatic
        fun <E> error(error: E): SimpleResult<Nothing, E> = Error(error)
    }
}
