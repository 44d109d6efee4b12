package callbacks2

import com.syrino.android.features.feed.components.polls.GTEventBus
import com.syrino.android.features.feed.components.polls.GTEventType
import com.syrino.android.ui.fragments.constants.ScreenContext
import timber.log.Timber
import java.io.Serializable

/**
 * What runs once a member joined a post's owning space from its about-page dialog, by [kind]:
 * 23 after asking to react, 24 after asking to comment, 25 after opening the emoji picker of a
 * card. The join leaves the post's screen for the space, so the main screen goes to its spaces.
 */
class CourseProgressAction(val kind: Int) : () -> Unit, Serializable
{
    override fun invoke()
    {
        when (kind)
        {
            23 -> Timber.d("Joined the owning space to react to a post")
            24 -> Timber.d("Joined the owning space to comment on a post")
            else -> Timber.d("Joined the owning space from a card's emoji picker")
        }
        GTEventBus.post(GTEventType.NAVIGATE_TO_SPACES, ScreenContext.MAIN)
    }
}
