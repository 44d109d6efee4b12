/*
 * Compose disposable-effect body that binds a start/stop block to a lifecycle owner. It uses a
 * mode-1 LifecycleEffectObserver, which calls the block on each start and runs the returned result
 * on the next stop.
 */
package app.lifecycle.effects

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LifecycleStartStopEffectScope
import androidx.lifecycle.compose.LifecycleStopOrDisposeEffectResult
import kotlin.jvm.internal.Ref

class LifecycleStartEffectLambda(
    val lifecycleOwner: LifecycleOwner,
    val scope: LifecycleStartStopEffectScope,
    val block: LifecycleStartStopEffectScope.() -> LifecycleStopOrDisposeEffectResult
) : Function1<DisposableEffectScope, DisposableEffectResult> {

    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        // The observer fills this holder on start and clears it on stop, so a result is left only
        // if the owner is started at dispose.
        val eventHolder: Ref.ObjectRef<LifecycleStopOrDisposeEffectResult?> = Ref.ObjectRef()

        // this.scope is the class's start/stop scope; the bare scope in this method is the
        // DisposableEffectScope parameter.
        val lifecycleEffectObserver =
            LifecycleEffectObserver(scope = this.scope, tag = eventHolder, callback = block, mode = 1)
        lifecycleOwner.lifecycle.addObserver(lifecycleEffectObserver)

        // The library's onDispose: the observer leaves the lifecycle, then a result still
        // pending runs.
        return scope.onDispose {
            lifecycleOwner.lifecycle.removeObserver(lifecycleEffectObserver)
            eventHolder.element?.runStopOrDisposeEffect()
        }
    }
}
