package com.syrino.android.app.theme

/**
 * Marks a fragment whose screen always renders in [value], e.g. a camera preview screen that
 * stays light in dark mode. Read at runtime from the fragment class.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class LocalContrastMode(val value: AppContrastMode)
