package com.syrino.android.features.content.shared

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.about.screens.AboutFlexSpaceFragment

/**
 * Opens this space's about screen. [success] runs once it is shown, [error] when the space could
 * not be loaded, [nullSpace] when this is the empty space (nothing to show). With [shouldClickCTA]
 * the screen's call to action (join, or ask for access) is pressed as soon as its view is up.
 */
fun FlexSpace.showSpaceAbout(
    success: () -> Unit,
    error: (CommandError) -> Unit,
    nullSpace: () -> Unit,
    shouldClickCTA: Boolean = false,
) {
    if (!isValid()) {
        nullSpace()
        return
    }
    if (!shouldClickCTA) {
        FragmentNavigator.showSpaceAbout(id, success, MNConsumer { error(it) })
        return
    }
    val about = AboutFlexSpaceFragment.create(this)
    about.viewLifecycleOwnerLiveData.observeForever(object : Observer<LifecycleOwner?> {
        override fun onChanged(value: LifecycleOwner?) {
            if (value == null) return
            about.viewLifecycleOwnerLiveData.removeObserver(this)
            // Posted so the screen has set its action button up for the viewer's access first.
            about.view?.post { about.actionButton.model.signalClick() }
        }
    })
    FragmentNavigator.showFragment(about)
    success()
}
