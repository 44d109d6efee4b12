package com.syrino.android.features.drawer.pages

/**
 * What the navigation drawer screen draws from: [viewModel]'s state and side effects, and
 * [closeDrawer], how the screen around it closes the drawer, and [showCustomLink], how it opens a
 * custom link (it runs the effect's callback).
 */
class NavigationDrawerState(
    val viewModel: NavigationDrawerViewModel,
    val closeDrawer: suspend () -> Unit = {},
    val showCustomLink: (SideEffect.ShowCustomLink) -> Unit = { it.onComplete() },
)
