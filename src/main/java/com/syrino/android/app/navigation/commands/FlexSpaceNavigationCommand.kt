package com.syrino.android.app.navigation.commands

/**
 * A navigation command that can open inside a flex space. The main tab handles it (instead of the
 * activity's generic handling) when [shouldBeHandledByMainTab] says so.
 */
interface FlexSpaceNavigationCommand {
    fun shouldBeHandledByMainTab(): Boolean
}
