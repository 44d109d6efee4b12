/*
 * The sizes an embedded link preview can be shown at.
 */
package com.syrino.android.data.constants

enum class EmbeddedLinkSizes
{
    SMALL,
    MEDIUM,
    LARGE,
}
