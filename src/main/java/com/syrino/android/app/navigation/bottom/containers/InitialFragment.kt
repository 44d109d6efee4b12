package com.syrino.android.app.navigation.bottom.containers

import com.syrino.android.ui.fragments.MBFragment

/**
 * The first screen of a [ContainerFragment]. A temporary one (a spinner placeholder shown while
 * the real first destination loads) is replaced by the next screen the container shows, which
 * then becomes the root, so back never returns to the placeholder.
 */
class InitialFragment(
    val fragment: MBFragment,
    val isTemporary: Boolean
)
