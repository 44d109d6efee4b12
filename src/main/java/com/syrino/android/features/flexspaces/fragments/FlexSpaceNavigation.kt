package com.syrino.android.features.flexspaces.fragments

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.contexts.MBApplication
import kotlinx.coroutines.launch
import timber.log.Timber

/** The activity hosting this screen, as the app's activities all are. */
val Fragment.appCompatActivity: AppCompatActivity
    get() = requireActivity() as AppCompatActivity

/**
 * Opens [space] (a card of a collection tapped): the navigation command goes on the app's
 * navigation bus in [activity]'s lifecycle, so it is dropped when the activity is gone.
 */
fun navigateToFlexSpace(activity: AppCompatActivity, space: FlexSpace)
{
    Timber.d("Opening flex space %d", space.id)
    activity.lifecycleScope.launch {
        MBApplication.navigationBus.send(NavigateToSpace(space.id))
    }
}
