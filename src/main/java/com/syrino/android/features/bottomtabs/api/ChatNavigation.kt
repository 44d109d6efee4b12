package com.syrino.android.features.bottomtabs.api

/** On a screen class: the screen is shown in the chat tab. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS, AnnotationTarget.ANNOTATION_CLASS)
annotation class ChatNavigation
