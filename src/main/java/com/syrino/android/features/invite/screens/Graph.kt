package com.syrino.android.features.invite.screens

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace

/** Where the referral screens take a member who joined through a referral. */
object Graph
{
    /** The space a referred member is welcomed into: the network the referral brought them to. */
    @JvmStatic
    fun getReferralsDefaultSpace(): OwnableSpace = Network.current()
}
