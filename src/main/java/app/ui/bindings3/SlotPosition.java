/*
 * The slot a promo card button occupies: PRIMARY, SECONDARY, or NONE.
 */
package app.ui.bindings3;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SlotPosition
{
	PRIMARY,
	SECONDARY,
	NONE;

	private static final EnumEntries<SlotPosition> entries;

	static
	{
		SlotPosition[] SlotPositionArray = SlotPosition.values();
		// entries holds a read-only list of the three constants in declaration order.
		entries = EnumEntriesKt.enumEntries(SlotPositionArray);
	}
}
