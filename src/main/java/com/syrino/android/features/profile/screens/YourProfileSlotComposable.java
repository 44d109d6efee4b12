/*
 * Restart lambda for two slots of YourProfileFragment: kind 0 replays ActionsSlot, and any other
 * value replays TitleComponentSlot, both on the stored fragment.
 */
package com.syrino.android.features.profile.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class YourProfileSlotComposable implements Function2 {
    /**
     * Mask from the first call. invoke ignores the Integer it receives and uses this mask with bit
     * 0 set, passed through updateChangedFlags.
     */
    public final int changedFlags;
    public final YourProfileFragment fragment;

    public final int kind;

    public YourProfileSlotComposable(YourProfileFragment fragment, int changedFlags, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer;
        int changed;
        composer = (Composer) p1;
        ((Integer) p2).intValue();
        YourProfileFragment.Companion companion = YourProfileFragment.Companion;
        // Both branches share this flag value, so it is worked out before the switch.
        changed = this.changedFlags | 1;
        switch (this.kind) {
            case 0:
                this.fragment.ActionsSlot(composer, RecomposeScopeImplKt.updateChangedFlags(changed));
                return Unit.INSTANCE;
            default:
                this.fragment.TitleComponentSlot(composer, RecomposeScopeImplKt.updateChangedFlags(changed));
                return Unit.INSTANCE;
        }
    }
}
