package com.syrino.android.app.navigation

/**
 * Marks a screen that belongs to no space: while it shows, no space context applies (screens
 * opened from it are not scoped to the space that was current before).
 */
interface DisableSpaceContext
