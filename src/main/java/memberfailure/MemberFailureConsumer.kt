package memberfailure

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable

/** A request about [member] failed; [kind] 19: taking the member off the blacklist. */
class MemberFailureConsumer(val member: PersonThinData, val kind: Int) : MNConsumer<CommandError>, Serializable {

    override fun acceptThrows(t: CommandError) {
        Timber.w("Member request %d for %d failed: %s", kind, member.id, t.message)
        DialogUtil.showError(t)
    }
}
