/*
 * Runs as a coroutine body that never suspends and registers one animation callback, built from
 * onStart and onEnd, on an animated image drawable. invoke makes a fresh copy through create and
 * runs invokeSuspend straight away, so each invoke adds another callback.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.imagedecode

import coil.util.animatable2CallbackOf

/**
 * Registers start and end callbacks on an animated drawable.
 */
class AnimatedDrawableCallbackLambda(
    @JvmField val drawable: android.graphics.drawable.Drawable,
    @JvmField val onStart: kotlin.jvm.functions.Function0<Unit>,
    @JvmField val onEnd: kotlin.jvm.functions.Function0<Unit>,
    continuation: kotlin.coroutines.Continuation<Any?>?
) : kotlin.coroutines.jvm.internal.SuspendLambda(2, continuation), kotlin.jvm.functions.Function2<Any?, Any?, Any?> {
    override fun create(value: Any?, completion: kotlin.coroutines.Continuation<*>): kotlin.coroutines.Continuation<Unit> {
        return AnimatedDrawableCallbackLambda(drawable, onStart, onEnd, completion as kotlin.coroutines.Continuation<Any?>)
    }

    override fun invoke(scope: Any?, continuation: Any?): Any? {
        // The scope argument is cast and then dropped; only the drawable, the two callbacks and
        // the completion continuation carry into the new instance.
        return (create(scope as kotlinx.coroutines.CoroutineScope, continuation as kotlin.coroutines.Continuation<*>) as AnimatedDrawableCallbackLambda)
            .invokeSuspend(kotlin.Result.success(kotlin.Unit))
    }

    public override fun invokeSuspend(result: kotlin.Result<Any?>): Any? {
        // Rethrows when resumed with a failure, so no callback is registered then.
        result.getOrThrow()
        (drawable as android.graphics.drawable.AnimatedImageDrawable).registerAnimationCallback(
            animatable2CallbackOf(onStart, onEnd)
        )
        return kotlin.Unit
    }
}
