package invite

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.body.ContactBody
import invites.InviteCallback
import java.io.Serializable
import timber.log.Timber

/**
 * Hands the phone contacts read for an invite screen to its [callback]. [kind] names the screen's
 * step that asked for them.
 */
class ContactListConsumer(
    val callback: InviteCallback,
    val kind: Int,
) : MNConsumer<List<ContactBody>>, Serializable
{
    override fun acceptThrows(t: List<ContactBody>)
    {
        Timber.d("Contacts loaded for step %d: %d", kind, t.size)
        callback.onContactsLoaded(t)
    }
}
