package app.postnavigation

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.feed.navigation.PostNavigationBuilder
import timber.log.Timber
import java.io.Serializable

/**
 * Resumes a post navigation that had to refresh the post's owning space first. [kind] 1 runs when
 * the refresh succeeded: the course item opens in its course. [kind] 2 gets the refresh error: the
 * post opens in its feed instead, which needs no space.
 */
class PostNavigationRetryCallback(val builder: PostNavigationBuilder, val kind: Int) :
    MNAction, MNConsumer<CommandError>, Serializable {

    override fun runThrows() = resume(null)

    override fun acceptThrows(t: CommandError) = resume(t)

    private fun resume(error: CommandError?) {
        builder.retryFetch = false
        if (kind == 1 && error == null) {
            builder.goToCourseFromSectionedListComponentSelected()
        } else {
            Timber.w("Owning space refresh failed (%s); opening the post in its feed", error?.message)
            builder.goToFeedPost()
        }
    }
}
