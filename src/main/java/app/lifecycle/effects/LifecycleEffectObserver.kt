package app.lifecycle.effects

import androidx.core.view.MenuHostHelper
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LifecyclePauseOrDisposeEffectResult
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope
import androidx.lifecycle.compose.LifecycleStartStopEffectScope
import androidx.lifecycle.compose.LifecycleStopOrDisposeEffectResult
import java.io.Serializable
import kotlin.jvm.internal.Ref

/**
 * Lifecycle observer shared by three effects, selected by [mode]:
 * 0 runs [callback] on resume and its result on pause,
 * 1 runs [callback] on start and its result on stop,
 * any other value keeps the [MenuProvider] in [callback] attached to the
 * [MenuHostHelper] in [scope] while the lifecycle is at or above the state in [tag].
 */
class LifecycleEffectObserver(
    val scope: Any,
    val tag: Serializable,
    val callback: Any,
    val mode: Int
) : LifecycleEventObserver {

    /**
     * The casts assume the constructor arguments match the mode; a mismatched pairing fails with
     * ClassCastException on the first event.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onStateChanged(
        source: LifecycleOwner,
        event: Lifecycle.Event
    ) {
        when (mode) {
            0 -> {
                // For mode 0, tag holds the pause result so ON_PAUSE can run it once and the
                // disposer can still see it.
                val holder = tag as Ref.ObjectRef<LifecyclePauseOrDisposeEffectResult?>
                when (event) {
                    Lifecycle.Event.ON_RESUME -> run {
                        holder.element =
                            (callback as (LifecycleResumePauseEffectScope) -> LifecyclePauseOrDisposeEffectResult?)(
                                scope as LifecycleResumePauseEffectScope
                            )
                    }

                    // Clearing after running keeps the pause effect from running twice, for
                    // example again when the effect is disposed.
                    Lifecycle.Event.ON_PAUSE -> run {
                        holder.element?.run {
                            runPauseOrOnDisposeEffect()
                        }
                        holder.element = null
                    }

                    else -> {
                        // noop
                    }
                }
            }

            1 -> {
                // For mode 1, tag holds the stop result so ON_STOP can run it once and the
                // disposer can still see it.
                val holder = tag as Ref.ObjectRef<LifecycleStopOrDisposeEffectResult?>
                when (event) {
                    Lifecycle.Event.ON_START -> run {
                        holder.element =
                            (callback as (LifecycleStartStopEffectScope) -> LifecycleStopOrDisposeEffectResult?)(
                                scope as LifecycleStartStopEffectScope
                            )
                    }

                    // Clearing after running keeps the stop effect from running twice when the
                    // effect is disposed.
                    Lifecycle.Event.ON_STOP -> run {
                        holder.element?.run {
                            runStopOrDisposeEffect()
                        }
                        holder.element = null
                    }

                    else -> {
                        // noop
                    }
                }
            }

            else -> {
                val menuHost = scope as MenuHostHelper
                val state = tag as Lifecycle.State
                val provider = callback as MenuProvider
                // For a state of RESUMED, upTo gives ON_RESUME and downFrom gives ON_PAUSE, so the
                // provider is attached only while resumed.
                if (event == Lifecycle.Event.upTo(state)) {
                    menuHost.addMenuProvider(provider)
                } else if (event == Lifecycle.Event.ON_DESTROY) {
                    // Destroy removes the provider completely, so the helper keeps no reference to
                    // a finished owner.
                    menuHost.removeMenuProvider(provider)
                } else if (event == Lifecycle.Event.downFrom(state)) {
                    // Takes the provider off the menu and invalidates it; a provider added by
                    // this observer has no lifecycle container in the helper, so it stays free to
                    // be added again by a later upTo event.
                    menuHost.removeMenuProvider(provider)
                }
            }
        }
    }
}
