package com.syrino.android.features.bottomtabs.api

import kotlin.reflect.KClass

/** On a container screen class: the tab navigation annotation of the screens it holds. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class NavigationType(val value: KClass<out Annotation>)
