package app.callbacks

import com.syrino.android.data.models.people.LiveSpacePresence

/** Suspending block that loads the next page of [presence]. */
class LiveSpacePresenceFetchMore(
    val presence: LiveSpacePresence
) : suspend () -> Any? {
    /**
     * Returns whatever fetchMore returns, unchanged.
     */
    override suspend fun invoke(): Any? = presence.fetchMore()
}
