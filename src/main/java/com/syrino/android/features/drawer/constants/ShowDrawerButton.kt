package com.syrino.android.features.drawer.constants

/** On a screen class: its title bar shows the drawer button instead of back. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class ShowDrawerButton
