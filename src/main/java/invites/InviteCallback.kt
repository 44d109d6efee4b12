package invites

import com.syrino.android.data.json.body.ContactBody

/** Receives the phone contacts an invite screen can pick from, one per number, sorted by name. */
fun interface InviteCallback
{
    fun onContactsLoaded(contacts: List<ContactBody>)
}
