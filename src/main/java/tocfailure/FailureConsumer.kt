package tocfailure

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import timber.log.Timber
import java.io.Serializable

/**
 * A background request of the table of contents failed. Nothing waits on it, so it is only
 * logged; [kind] 6: marking the table of contents seen.
 */
class FailureConsumer(val kind: Int) : MNConsumer<CommandError>, Serializable {

    override fun acceptThrows(t: CommandError) {
        Timber.w("Table of contents request %d failed: %s", kind, t.message)
    }
}
