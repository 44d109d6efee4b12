package com.syrino.android.features.content.gifs.data

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.gif.TenorGifData
import timber.log.Timber

/**
 * GIF search answers: a loaded page hands its results on and keeps where the next page starts;
 * a failed search hands on no results, so the picker shows an empty grid instead of waiting.
 */
object Gifs
{
    var nextPosition: String = ""
        private set

    @JvmStatic
    fun onGifLoaded(consumer: MNConsumer<Any?>, data: TenorGifData)
    {
        nextPosition = data.next
        consumer.accept(data.results)
    }

    @JvmStatic
    fun onGifError(consumer: MNConsumer<Any?>, error: CommandError)
    {
        Timber.w("GIF search failed: $error")
        nextPosition = ""
        consumer.accept(emptyList<TenorGifData.Result>())
    }
}
