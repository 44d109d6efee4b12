package com.syrino.android.features.mfa.fragments

import android.content.Intent
import com.syrino.android.data.constants.FragmentAnimation
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.fragments.MBFragment
import timber.log.Timber

/**
 * How the MFA screens move inside the full-screen container dialog that popup screens open in:
 * forward to the next screen, back, and out with or without a verified second factor.
 */
internal object MFAContainerNavigation
{
    /** Extra of the container's return intent that says the second factor was verified. */
    const val KEY_MFA_SUCCESS = "Key::mfa_success"

    fun push(fragment: MBFragment)
    {
        val container = FullScreenContainerDialog.getInstance()
        if (container == null)
        {
            Timber.w("No container dialog to show %s in", fragment.fragmentTag)
            return
        }
        container.pushFragment(fragment, true, FragmentAnimation.SLIDE_LEFT, false)
    }

    /** Back from [fragment]: to the screen below it in the container, or out of the MFA flow. */
    fun back(fragment: MBFragment)
    {
        if (FullScreenContainerDialog.canNavigateBack(fragment))
        {
            FullScreenContainerDialog.getInstance()?.onBackPressed()
        }
        else
        {
            cancel()
        }
    }

    /** Leaves the MFA flow without a verified second factor. */
    fun cancel()
    {
        FullScreenContainerDialog.forceDismissIfShowing()
    }

    /** Leaves the MFA flow, telling whoever waits on the container that the factor was verified. */
    fun finishVerified()
    {
        FullScreenContainerDialog.getInstance()?.setReturnIntent(Intent().putExtra(KEY_MFA_SUCCESS, true))
        FullScreenContainerDialog.forceDismissIfShowing()
    }
}
