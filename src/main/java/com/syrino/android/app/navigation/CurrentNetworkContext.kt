package com.syrino.android.app.navigation

/**
 * Marks a screen whose context is the current network as a whole rather than one of its spaces.
 */
interface CurrentNetworkContext
