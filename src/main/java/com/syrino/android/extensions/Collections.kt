package com.syrino.android.extensions

import com.amazonaws.services.chime.sdk.meetings.device.MediaDevice
import com.amazonaws.services.chime.sdk.meetings.device.MediaDeviceType

/** The first element, or [fallback] when the list is empty. */
fun <T> List<T>?.firstOrElse(fallback: T): T = this?.firstOrNull() ?: fallback

/** The second element, or [fallback] when the list has fewer than two. */
fun <T> List<T>?.secondOrElse(fallback: T): T = this?.getOrNull(1) ?: fallback

/** True when the two lists differ in size or in any element (order counts). */
fun <T> List<T>?.contentNotEquals(other: List<T>?): Boolean = this.orEmpty() != other.orEmpty()

/** Replaces the whole content of this collection with [items]. */
@JvmName("setAllReceiver")
fun <T> MutableCollection<T>.setAll(items: Collection<T>) {
    clear()
    addAll(items)
}

/** Replaces the whole content of [target] with [items]. */
fun <T> setAll(target: MutableCollection<T>, items: Collection<T>) = target.setAll(items)

/** Moves the entry with [key] (if any) to the front of this insertion-ordered map. */
fun <K, V> LinkedHashMap<K, V>.moveToBeginning(key: K) {
    val value = remove(key) ?: return
    val rest = LinkedHashMap(this)
    clear()
    put(key, value)
    putAll(rest)
}

/** Moves the entry with [key] (if any) to the end of this insertion-ordered map. */
fun <K, V> LinkedHashMap<K, V>.moveToEnd(key: K) {
    val value = remove(key) ?: return
    put(key, value)
}

/** The front camera, else any camera, else null. */
fun List<MediaDevice>.frontOrAny(): MediaDevice? =
    firstOrNull { it.type == MediaDeviceType.VIDEO_FRONT_CAMERA } ?: firstOrNull()

/** The flag's value, or [fallback] when the map lacks it. */
fun <K> Map<K, Boolean>.getOrFallback(key: K, fallback: Boolean = false): Boolean = this[key] ?: fallback
