package app.ui.bindings3

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.User
import com.syrino.android.features.content.shared.MemberListComponent
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber

/**
 * Results for a [MemberListComponent]'s follow button and options menu, chosen by [kind]:
 * 0 an unfollow failed, 1 a follow failed (the local follow state flips back, the row redraws and
 * the error shows); 3 an option of the member's menu was picked (the row redraws with the new
 * state); any other kind only redraws.
 */
class MemberListCallback(
    private val component: MemberListComponent,
    private val kind: Int,
) : MNConsumer<Any?> {

    override fun acceptThrows(t: Any?) {
        val member = component.model.member
        when (kind) {
            0, 1 -> {
                // The tap flipped the state before the request; a failure puts it back.
                if (User.hasCurrent()) User.current().toggleMemberFollow(member.id, kind == 0)
                component.followRequestPending = false
                component.renderAndPopulate()
                (t as? CommandError)?.let { DialogUtil.showError(it) }
            }
            3 -> {
                Timber.d("Member %d option picked: %s", member.id, t)
                component.renderAndPopulate()
            }
            else -> component.renderAndPopulate()
        }
    }
}
