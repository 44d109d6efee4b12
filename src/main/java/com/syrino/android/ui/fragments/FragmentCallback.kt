package com.syrino.android.ui.fragments

import com.syrino.android.app.callbacks.MNConsumer

import timber.log.Timber

import java.io.Serializable

/**
 * A change of the viewer's access made from an about screen went through (kind 6: joined the
 * space): the screen redraws its access state, if it is still shown.
 */
class FragmentCallback(
    private val fragment: BaseAboutFragment,
    private val kind: Int,
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(t: Any?) {
        Timber.d("Access changed (%d) on %s", kind, fragment.fragmentTag)
        if (fragment.isAdded) fragment.updateAccessState()
    }
}
