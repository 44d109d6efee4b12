package com.syrino.android.app.navigation

/**
 * On a screen class: at most one instance of the screen is on the back stack; navigating to it
 * again pops back to the existing instance instead of adding another.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class SingleInstanceNavigation
