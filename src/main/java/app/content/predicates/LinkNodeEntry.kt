/*
 * Pairs a reflected method with its session requirement and web-redirect support flags.
 */
package app.content.predicates

import java.lang.reflect.Method

data class LinkNodeEntry(
    val method: Method,
    val requireSession: Boolean,
    val canPathSupportWebRedirect: Boolean,
)
