/*
 * Recomposition lambda that calls one of several composables again with the target and flags
 * captured at construction. invoke ignores the incoming int and sets bit 0 of the captured flags.
 * It passes them through updateChangedFlags and calls the composable chosen by kind. The choices
 * are the title slots of four fragment types, the profile edit screen's user content, an avatar
 * stack, or plan link content.
 */
package com.syrino.android.features.profile.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.syrino.android.data.models.User;
import com.syrino.android.features.location.screens.LocationDrilldownFragment;
import com.syrino.android.features.settings.fragments.BaseComposeSettingsFragment;
import com.syrino.android.features.settings.fragments.SettingsPrivateResponsesFragment;
import com.syrino.android.ui.compose.components.embeddedlinks.collection.CollectionEmbeddedLinkComponentKt;
import com.syrino.android.ui.compose.components.embeddedlinks.collection.CollectionEmbeddedLinkModel;
import com.syrino.android.ui.compose.components.embeddedlinks.plan.PlanEmbeddedLinkComponentKt;
import com.syrino.android.ui.compose.components.embeddedlinks.plan.PlanEmbeddedLinkModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Recomposition lambda that re-invokes a composable on its target with updated changed flags.
 * The kind selects which composable is called.
 */
public final class ProfileComposableLambda implements Function2
{
    /**
     * Kinds 0 to 5 each have their own branch; any other value goes to the location drilldown
     * title slot.
     */
    public final int kind;
    /**
     * Must be of the type that the kind's branch casts to, or invoke throws ClassCastException.
     */
    public final Object target;
    /**
     * Changed flags from the first call; bit 0 is set each time they are passed back.
     */
    public final int flags;

    public ProfileComposableLambda(final Object o1, final int i1, int i2)
    {
        this.kind = i2;
        this.target = o1;
        this.flags = i1;
    }

    @Override
    public final Object invoke(final Object obj, final Object obj2)
    {
        final Composer composer = (Composer)obj;
        ((Integer)obj2).intValue();

        switch (kind) {
            case 0:
                ((ProfileEditFragment)this.target).TitleComponentSlot(composer, RecomposeScopeImplKt.updateChangedFlags(flags | 0x1));
                break;
            case 1:
                ProfileEditScreenKt.UserContent((User)this.target, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 0x1));
                break;
            case 2:
                CollectionEmbeddedLinkComponentKt.AvatarStack((CollectionEmbeddedLinkModel)this.target, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 0x1));
                break;
            case 3:
                ((BaseComposeSettingsFragment)this.target).TitleComponentSlot(composer, RecomposeScopeImplKt.updateChangedFlags(flags | 0x1));
                break;
            case 4:
                ((SettingsPrivateResponsesFragment)this.target).TitleComponentSlot(composer, RecomposeScopeImplKt.updateChangedFlags(flags | 0x1));
                break;
            case 5:
                PlanEmbeddedLinkComponentKt.PlanEmbeddedLinkContent((PlanEmbeddedLinkModel)this.target, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 0x1));
                break;
            default:
                ((LocationDrilldownFragment)this.target).TitleComponentSlot(composer, RecomposeScopeImplKt.updateChangedFlags(flags | 0x1));
                break;
        }
        return Unit.INSTANCE;
    }
}
