/*
 * Adapts several function types to a LiveData Observer that is also a FunctionAdapter, so
 * observers built from the same function compare equal. Each constructor stores a kind tag next to
 * the function. onChanged, getFunctionDelegate and hashCode cast the function by that tag and
 * forward to it. Kinds 0 to 3 all wrap a ViewBinderLambda and behave identically.
 */
package app.callbacks.adapters

import androidx.lifecycle.Observer

import app.callbacks3.ViewBinderLambda
import livedata.LiveDataCallback

import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter
import kotlin.jvm.internal.Lambda

class ObserverFunctionWrapper private constructor(
    val kind: Int,
    val function: Function<*>
) : Observer<Any?>, FunctionAdapter {

    constructor(function: ViewBinderLambda) : this(0, function)

    // The extra parameter only selects the variant
    constructor(function: ViewBinderLambda, marker: Byte) : this(1, function)

    constructor(function: ViewBinderLambda, marker: Char) : this(2, function)

    constructor(function: ViewBinderLambda, marker: Int) : this(3, function)

    constructor(function: androidx.lifecycle.i_2) : this(4, function)

    /**
     * The function is cast to Lambda here, so a Function1 that is not a Kotlin Lambda fails at
     * construction.
     */
    constructor(function: Function1<*, *>) : this(5, function as Lambda<*>)

    constructor(function: LiveDataCallback) : this(6, function)

    override fun onChanged(t: Any?) {
        when (kind) {
            0, 1, 2, 3 -> (function as ViewBinderLambda).invoke(t)
            4 -> (function as androidx.lifecycle.i_2).invoke(t)
            5 -> (function as Function1<Any?, *>).invoke(t)
            else -> (function as LiveDataCallback).invoke(t)
        }
    }

    /**
     * Equality ignores kind and class. Any Observer that is a FunctionAdapter with an equal
     * delegate matches, so the same ViewBinderLambda wrapped as kind 0 and as kind 2 gives equal
     * objects. hashCode comes from the function, which keeps it consistent with this.
     */
    override fun equals(other: Any?): Boolean = when (kind) {
        0, 1, 2, 3 -> other is Observer<*> && other is FunctionAdapter &&
                function == (other as FunctionAdapter).getFunctionDelegate()
        4 -> other is Observer<*> && other is FunctionAdapter &&
                function == (other as FunctionAdapter).getFunctionDelegate()
        5 -> other is Observer<*> && other is FunctionAdapter &&
                function == (other as FunctionAdapter).getFunctionDelegate()
        else -> other is Observer<*> && other is FunctionAdapter &&
                function == (other as FunctionAdapter).getFunctionDelegate()
    }

    /**
     * Returns the wrapped function itself; the cast only restates the type its kind implies.
     */
    override fun getFunctionDelegate(): Function<*> = when (kind) {
        0, 1, 2, 3 -> function as ViewBinderLambda
        4 -> function as androidx.lifecycle.i_2
        5 -> function as Lambda<*>
        else -> function as LiveDataCallback
    }

    override fun hashCode(): Int = when (kind) {
        0, 1, 2, 3 -> (function as ViewBinderLambda).hashCode()
        4 -> (function as androidx.lifecycle.i_2).hashCode()
        5 -> (function as Lambda<*>).hashCode()
        else -> (function as LiveDataCallback).hashCode()
    }
}
