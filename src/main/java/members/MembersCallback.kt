package members

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.features.members.screens.IconBinder
import java.io.Serializable

/**
 * The answer of a members page request, handed to [binder]; [kind] picks which answer this is.
 * - 7: the page came ([ListData] of [MemberData])
 * - 1: the request failed ([CommandError])
 */
class MembersCallback(val binder: IconBinder, val kind: Int) : MNConsumer<Any?>, Serializable
{
    @Suppress("UNCHECKED_CAST")
    override fun acceptThrows(t: Any?)
    {
        when (kind) {
            7 -> binder.onPageLoaded(t as ListData<MemberData>)
            1 -> binder.onPageFailed(t as CommandError)
            else -> throw IllegalArgumentException("Unknown MembersCallback kind $kind")
        }
    }
}
