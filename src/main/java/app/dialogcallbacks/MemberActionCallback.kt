package app.dialogcallbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.feed.models.Feed
import java.io.Serializable
import timber.log.Timber

/**
 * Told which member action of a menu went through ("BLOCK" or "UNBLOCK"); [kind] picks the menu.
 * - 16: a comment's menu: the comment's author was blocked or unblocked, so every feed is marked
 *   stale (the member's posts may show in any of them) and reloads without (or with) them.
 */
class MemberActionCallback(val kind: Int) : MNConsumer<String>, Serializable
{
    override fun acceptThrows(t: String)
    {
        when (kind) {
            16 -> {
                Timber.d("Comment author %s from the comment menu", if (t == "BLOCK") "blocked" else "unblocked")
                Feed.markAllStale()
            }
            else -> throw IllegalArgumentException("Unknown MemberActionCallback kind $kind")
        }
    }
}
