/*
 * Compose disposable-effect body that ties a resume/pause block to a lifecycle owner. It registers
 * a mode-0 LifecycleEffectObserver, which runs the block on each resume and its result on the next
 * pause.
 */
package app.lifecycle.effects

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LifecyclePauseOrDisposeEffectResult
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope
import kotlin.jvm.internal.Ref

class LifecycleResumeEffectLambda(
    val lifecycleOwner: LifecycleOwner,
    val scope: LifecycleResumePauseEffectScope,
    val block: LifecycleResumePauseEffectScope.() ->
    LifecyclePauseOrDisposeEffectResult
) : Function1<DisposableEffectScope, DisposableEffectResult> {

    override fun invoke(disposeScope: DisposableEffectScope): DisposableEffectResult {
        // The observer fills this holder on resume and clears it on pause, so it is non-null at
        // dispose only while the owner is resumed.
        val eventHolder: Ref.ObjectRef<LifecyclePauseOrDisposeEffectResult?> = Ref.ObjectRef()

        val lifecycleEffectObserver =
            LifecycleEffectObserver(scope, eventHolder, block, 0)

        lifecycleOwner.lifecycle.addObserver(lifecycleEffectObserver)
        // The library's onDispose: the observer leaves the lifecycle, then a result still
        // pending runs.
        return disposeScope.onDispose {
            lifecycleOwner.lifecycle.removeObserver(lifecycleEffectObserver)
            eventHolder.element?.runPauseOrOnDisposeEffect()
        }
    }
}
