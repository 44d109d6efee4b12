/*
 * Pairs a keyline size with a flag marking whether it is an anchor.
 */
package app.layout.keyline;

data class TmpKeyline(
    val size: Float,
    val isAnchor: Boolean,
)
