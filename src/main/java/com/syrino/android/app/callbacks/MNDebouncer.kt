package com.syrino.android.app.callbacks

import android.os.Handler
import android.os.Looper

/**
 * Guards callbacks against repeated triggering (double taps, bursts of events).
 *
 * One lock is shared by all the wrappers a debouncer hands out:
 * - the debounced wrappers run the callback only while unlocked, lock for the call and unlock
 *   after a short cooldown;
 * - the lockable wrappers lock until the callback finishes; [lockableAction] hands the callback a
 *   release action so an asynchronous callback can keep later calls out until it is done.
 *
 * `debouncing`, `isBusy` and `isBlocked` are other names of [locked] used by callers.
 */
class MNDebouncer @JvmOverloads constructor(
    private val cooldownMillis: Long = DEFAULT_COOLDOWN_MILLIS,
) {

    var locked = false

    var debouncing: Boolean
        get() = locked
        set(value) {
            locked = value
        }

    var isBusy: Boolean
        get() = locked
        set(value) {
            locked = value
        }

    var isBlocked: Boolean
        get() = locked
        set(value) {
            locked = value
        }

    private val handler by lazy { Handler(Looper.getMainLooper()) }
    private val resetTask = Runnable { locked = false }

    fun unlock() {
        handler.removeCallbacks(resetTask)
        locked = false
    }

    fun allowRun() = unlock()

    /** Clears the lock once the cooldown has passed. */
    fun startCooldown() {
        handler.removeCallbacks(resetTask)
        handler.postDelayed(resetTask, cooldownMillis)
    }

    fun scheduleReset() = startCooldown()

    /** Runs [action] at most once per cooldown; calls made meanwhile are dropped. */
    fun debouncedAction(action: () -> Any?): MNAction = MNAction {
        if (!locked) {
            locked = true
            action()
            startCooldown()
        }
    }

    /**
     * Runs [action] unless locked, and stays locked until [action] runs the release action it is
     * given.
     */
    fun lockableAction(action: (MNAction) -> Any?): MNAction = MNAction {
        if (!locked) {
            locked = true
            action(MNAction { unlock() })
        }
    }

    /** Passes values to [consumer] at most once per cooldown. */
    fun <T> debouncedConsumer(consumer: (T) -> Any?): MNConsumer<T> = MNConsumer { value ->
        if (!locked) {
            locked = true
            consumer(value)
            startCooldown()
        }
    }

    /** Passes a value to [consumer] unless a previous call is still running. */
    fun <T> lockableConsumer(consumer: (T) -> Any?): MNConsumer<T> = MNConsumer { value ->
        if (!locked) {
            locked = true
            consumer(value)
            unlock()
        }
    }

    companion object {
        const val DEFAULT_COOLDOWN_MILLIS = 500L
    }
}
