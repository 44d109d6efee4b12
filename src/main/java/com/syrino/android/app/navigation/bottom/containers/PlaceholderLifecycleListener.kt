package com.syrino.android.app.navigation.bottom.containers

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.app.navigation.deeplink.LaunchManager
import com.syrino.android.ui.screens.PlaceholderFragment
import kotlin.jvm.internal.Ref

/**
 * Watches the main container until its first real screen (not [placeholder], nor any other
 * placeholder) resumes, then, once only ([handled] is shared with the caller), routes the launch
 * link or deferred deep link and refreshes enrollment as the result asks.
 */
class PlaceholderLifecycleListener(
    private val handled: Ref.BooleanRef,
    private val placeholder: PlaceholderFragment,
    private val container: MainContainerFragment,
) : FragmentManager.FragmentLifecycleCallbacks() {

    override fun onFragmentResumed(fragmentManager: FragmentManager, fragment: Fragment) {
        if (handled.element || fragment === placeholder || fragment is PlaceholderFragment) return
        handled.element = true
        container.childFragmentManager.unregisterFragmentLifecycleCallbacks(this)
        LaunchManager.handleDeferredIntentOrDeepLink(
            { result: DeepLinkResult ->
                // Enrollment is refreshed after a successful link, and when nothing was deferred.
                container.refreshAndShowGreeting(result.isSuccess || result.errorCode == DeepLinkResult.NOTHING_DEFERRED)
            },
            false,
            true
        )
    }
}
