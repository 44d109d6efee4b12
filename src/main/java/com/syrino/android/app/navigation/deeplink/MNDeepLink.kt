package com.syrino.android.app.navigation.deeplink

/**
 * Binds a [DeepLinkRouter] handler to a link path; segments are separated by "/", and a segment
 * may be an id, string or optional field of the router, or "*" for the rest of the path.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
@Repeatable
@JvmRepeatable(MNDeepLinks::class)
annotation class MNDeepLink(
    val path: String,
    val requiresUserSession: Boolean = true,
    val canPathSupportWebRedirect: Boolean = false,
)

/** The container of repeated [MNDeepLink]s, for Java reflection. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class MNDeepLinks(vararg val value: MNDeepLink)
