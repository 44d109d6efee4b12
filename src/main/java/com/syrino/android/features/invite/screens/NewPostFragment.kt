package com.syrino.android.features.invite.screens

import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.ui.fragments.MBFragment
import timber.log.Timber

/** The composer a member who joined through a referral opens from the welcome screen. */
object NewPostFragment
{
    /**
     * A new post in the current network, the referred member's first; [referrerId] is the member
     * who referred them (the composer itself takes no referral).
     */
    @JvmStatic
    fun createForReferral(referrerId: Long): MBFragment
    {
        Timber.d("New post after a referral by member %d", referrerId)
        return PostFragment.create()
    }
}
