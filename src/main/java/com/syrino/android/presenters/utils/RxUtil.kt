package com.syrino.android.presenters.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import io.reactivex.Observable
import io.reactivex.ObservableTransformer

object RxUtil {

    private val EMPTY_ACTION = MNAction { }
    private val EMPTY_CONSUMER = MNConsumer<Any?> { }

    /** An action that does nothing, for optional callbacks. */
    @JvmStatic
    @get:JvmName("emptyActionValue")
    val emptyAction: MNAction
        get() = EMPTY_ACTION

    @JvmStatic
    fun getEmptyAction(): MNAction = EMPTY_ACTION

    /** A consumer that ignores its value, for optional callbacks. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> getEmptyConsumer(): MNConsumer<T> = EMPTY_CONSUMER as MNConsumer<T>

    /**
     * Ends the stream when [handler]'s lifecycle is destroyed (at once if it already is); with no
     * handler the stream is left as it is. Subscribe on the main thread (lifecycle observers need it).
     */
    @JvmStatic
    fun <T : Any> bindToLifecycle(handler: SubscriptionHandler?): ObservableTransformer<T, T> =
        ObservableTransformer { upstream ->
            if (handler == null) upstream else upstream.takeUntil(destroyed(handler.lifecycle))
        }

    private fun destroyed(lifecycle: Lifecycle): Observable<Unit> =
        Observable.create<Unit> { emitter ->
            if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
                emitter.onNext(Unit)
                emitter.onComplete()
                return@create
            }
            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) {
                    emitter.onNext(Unit)
                    emitter.onComplete()
                }
            }
            lifecycle.addObserver(observer)
            emitter.setCancellable { lifecycle.removeObserver(observer) }
        }
}
