package com.syrino.android.features.onboarding.internal.data

import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import java.io.Serializable

/** What an internal onboarding run is buying: the bundle, its plan and an invite token if any. */
class PaymentInformation : Serializable
{
    var bundle: BundleData = BundleData()
        private set
    var plan: PlanData = PlanData()
        private set
    var bundleInviteToken: String? = null
        private set

    fun setBundlePlanAndInviteToken(bundle: BundleData, plan: PlanData, bundleInviteToken: String? = null)
    {
        this.bundle = bundle
        this.plan = plan
        this.bundleInviteToken = bundleInviteToken
    }

    fun clear()
    {
        bundle = BundleData()
        plan = PlanData()
        bundleInviteToken = null
    }
}
