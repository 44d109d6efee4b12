package com.syrino.android.ui.fragments

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.FlexSpaceImpl
import com.syrino.android.data.json.UserData
import com.syrino.android.data.models.User

import timber.log.Timber

import java.io.Serializable

/**
 * A change of the viewer's access made from an about screen went through (kind 6: joined the
 * space; the member comes back as the server now has her, and the space counts her in, as
 * [FlexSpaceImpl.join] does): the screen redraws its access state, if it is still shown.
 */
class FragmentCallback(
    private val fragment: BaseAboutFragment,
    private val kind: Int,
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(t: Any?) {
        Timber.d("Access changed (%d) on %s", kind, fragment.fragmentTag)
        if (kind == 6 && t is UserData) {
            User.current().data = t
            User.current().notifyDataUpdated()
            (fragment.space as? FlexSpaceImpl)?.data?.isMember = true
        }
        if (fragment.isAdded) fragment.updateAccessState()
    }
}
