package com.syrino.android.features.content.shared

import java.util.Locale

/** This text with its first letter in title case (the current locale's rules); the rest is kept. */
fun String.capitalized(): String =
    replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
