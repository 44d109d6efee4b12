package com.syrino.android.app.navigation.commands

/**
 * Marks a navigation command that targets a screen of the current network.
 */
interface NetworkNavigationCommand
