package app.dispatch5

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.detail.comments.components.CommentPagerComponent
import com.syrino.android.features.detail.comments.components.CommentPagerModel
import com.syrino.android.features.events.screens.RsvpMembersFragment
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * Consumer for one [target]; [selector] picks the branch. 9: paging a comment thread failed,
 * 25: an RSVP members list got the id of the request it follows.
 */
class CallbackDispatcher(
    val target: Any?,
    val selector: Int,
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(arg: Any?) {
        when (selector) {
            9 -> {
                val e = arg as CommandError
                (target as CommentPagerComponent).run {
                    (model as CommentPagerModel).markIdle()
                    DialogUtil.showError(e)
                }
            }
            25 -> {
                // Stores the id of the request being tracked, so a later result can be matched
                // against it.
                (target as RsvpMembersFragment).requestId = arg as String
            }
            else -> throw IllegalArgumentException("CallbackDispatcher: unknown selector $selector")
        }
    }
}
