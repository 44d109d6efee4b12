/*
 * Two attribution styles, with a static EnumEntries view over values() built when the enum class
 * loads.
 */
package com.syrino.android.features.chat.fragments;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AttributionStyle
{
    TIMESTAMP_AND_ATTRIBUTION,
    ATTRIBUTION;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
