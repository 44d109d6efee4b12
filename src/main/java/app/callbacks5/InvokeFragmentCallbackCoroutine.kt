package app.callbacks5

import com.syrino.android.features.flexspaces.fragments.FlexSpaceFragment
import com.syrino.android.ui.fragments.MBFragment

/** Runs the pending callback (the pair's second value) on [fragment] and clears it. */
fun invokeFragmentCallbackCoroutine(
    pending: Pair<*, *>,
    fragment: MBFragment,
    flexFragment: FlexSpaceFragment,
) {
    (pending.second as (MBFragment) -> Unit).invoke(fragment)
    // The action is cleared after it runs, so it is not repeated; if the invoke throws, it stays
    // pending.
    flexFragment.pendingUnlockAction = null
}
