package com.syrino.android.features.payments

import android.content.Intent
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.features.payments.screens.BaseAboutPlanFragment
import com.syrino.android.features.payments.screens.ExternalPlanAboutFragment
import com.syrino.android.features.payments.screens.InternalPlanAboutFragment
import java.io.Serializable
import timber.log.Timber

/**
 * Opens a bundle's plan screen: the member's one while signed in to the network, else the one of
 * onboarding (where buying starts the sign-up).
 */
object PlanAboutLauncher
{
    @JvmStatic
    fun forBundle(bundle: BundleData): BundleNavigationBuilder = BundleNavigationBuilder(bundle)

    class BundleNavigationBuilder(var bundleData: BundleData) : Serializable
    {
        /** Told what the plan screen returned once it closed (after [startForResult]). */
        var onResult: MNConsumer<Intent>? = null

        private fun screen(): BaseAboutPlanFragment =
            if (AppSession.isLoggedIn) InternalPlanAboutFragment.create(bundleData)
            else ExternalPlanAboutFragment.create(bundleData)

        /** Shows the plan screen. */
        fun go()
        {
            FragmentNavigator.showFragment(screen())
        }

        /** Shows the plan screen; [onClosed] runs once it closed, whatever it returned. */
        fun startForResult(onClosed: MNAction)
        {
            onResult = MNConsumer { intent ->
                Timber.d("Plan screen of bundle %d closed with %s", bundleData.id, intent.extras?.keySet())
                onClosed.run()
            }
            FragmentNavigator.showFragment(
                screen(),
                dismissListener = OnDialogDismissListener { intent -> onResult?.accept(intent ?: Intent()) },
            )
        }
    }
}
