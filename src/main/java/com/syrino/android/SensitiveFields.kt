package com.syrino.android

/**
 * Marks a class whose listed properties hold personal data; the annotation processor keeps
 * them out of the generated toString and logs.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class SensitiveFields(vararg val value: String)
