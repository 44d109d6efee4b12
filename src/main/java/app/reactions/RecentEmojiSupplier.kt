package app.reactions

import com.syrino.android.features.reactions.services.AppRecentEmojiProvider

/**
 * Lazy initializers of [AppRecentEmojiProvider]: kind 0 opens the recent emoji preferences,
 * any other kind reads the stored recent emojis as a mutable list.
 */
class RecentEmojiSupplier(
    private val provider: AppRecentEmojiProvider,
    private val kind: Int
) : () -> Any {
    override fun invoke(): Any = when (kind) {
        // Mode 0 is Context.MODE_PRIVATE, so the preferences file is readable only by this app.
        0 -> provider.context.getSharedPreferences("com.syrino.android.app_recent_emoji_preferences", 0)
        else -> {
            val str = provider.preferences.value.getString("pref_key_app_recent_emoji", null)
            // Empty segments are dropped, so "a,,b" gives [a, b] and a missing value gives an
            // empty list.
            if (str.isNullOrEmpty()) mutableListOf<String>() else str.split(",").filter { it.isNotEmpty() }.toMutableList()
        }
    }
}
