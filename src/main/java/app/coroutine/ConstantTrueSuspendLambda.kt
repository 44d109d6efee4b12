/*
 * Suspending predicate that ignores its value and answers true. invoke builds a fresh instance via
 * create, bound to the caller's continuation, and runs invokeSuspend on it at once, so the call
 * returns true without ever suspending.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * Suspending predicate of one argument that always answers true.
 */
class ConstantTrueSuspendLambda(arity: Int, continuation: Continuation<Any?>?) :
    SuspendLambda(arity, continuation), Function2<Any?, Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return ConstantTrueSuspendLambda(2, completion as Continuation<Any?>)
    }

    override fun invoke(value: Any?, continuation: Any?): Any? {
        return (create(value, continuation as Continuation<*>) as ConstantTrueSuspendLambda).invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // A failure result is rethrown rather than answered with true.
        result.throwOnFailure()
        return true
    }
}
