/*
 * Reads the bundled emoji JSON asset, parses it with Gson and fills the shared UnicodeEmojiService
 * state: the full list, a map keyed by each emoji's group, and the initialized flag.
 */
package app.reactions

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.syrino.android.features.reactions.data.Emoji
import com.syrino.android.features.reactions.services.UnicodeEmojiService
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber

/** Loads the bundled emoji list into [UnicodeEmojiService] once and reports whether it is initialized. */
class EmojiLoader(private val appContext: Context) : suspend (CoroutineScope) -> Boolean {

    override suspend fun invoke(scope: CoroutineScope): Boolean {
        // The flag is set only after both the list and the grouped map are assigned, so later
        // calls skip the asset read.
        if (UnicodeEmojiService.initialized) return true

        try {
            val jsonString = appContext.assets.open("emojis/emojis.json").bufferedReader().use { reader ->
                reader.readText()
            }

            val gson = Gson()
            // The anonymous TypeToken subclass keeps the generic List<Emoji> type, which Gson
            // needs to build Emoji elements.
            val type = object : TypeToken<List<Emoji>>() {}.type
            UnicodeEmojiService.allEmojis = gson.fromJson(jsonString, type)

            UnicodeEmojiService.groupedEmojis = UnicodeEmojiService.allEmojis.groupBy { it.group }

            UnicodeEmojiService.initialized = true
            Timber.d("UnicodeEmojiService: Successfully initialized with ${UnicodeEmojiService.allEmojis.size} emojis.")
            return true
        } catch (e: IOException) {
            // Both failure paths return false without setting the flag, so a later call tries
            // again.
            Timber.e(e, "UnicodeEmojiService: Error reading emojis/emojis.json from assets: ${e.message}")
            return false
        } catch (e: Exception) {
            Timber.e(e, "UnicodeEmojiService: Error parsing emojis/emojis.json: ${e.message}")
            return false
        }
    }
}
