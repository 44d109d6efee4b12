/*
 * Lookup table from mention display mode ordinals to small case numbers, filled once when the
 * class loads. FULL maps to 1, PARTIAL maps to 2, and every other mode stays 0.
 */
package app.actions4;

import com.linkedin.android.spyglass.mentions.Mentionable;

public abstract class MentionDisplayModeMap
{
    public static final int[] $SwitchMap$com$linkedin$android$spyglass$mentions$Mentionable$MentionDisplayMode = new int[Mentionable.MentionDisplayMode.values().length];

    static
    {
        try
        {
            $SwitchMap$com$linkedin$android$spyglass$mentions$Mentionable$MentionDisplayMode[Mentionable.MentionDisplayMode.FULL.ordinal()] = 1;
        }
        catch (NoSuchFieldError e) {}
        // Each entry is set in its own try block, so a constant missing from the enum at runtime
        // only leaves its slot at 0 instead of failing class initialisation.
        try
        {
            $SwitchMap$com$linkedin$android$spyglass$mentions$Mentionable$MentionDisplayMode[Mentionable.MentionDisplayMode.PARTIAL.ordinal()] = 2;
        }
        catch (NoSuchFieldError e) {}
    }
}
