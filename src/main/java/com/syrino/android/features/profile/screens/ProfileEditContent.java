/*
 * Composable body for ProfileEditFragment with two kinds. Kind 0 draws ProfileEditScreen from the
 * view model's user state and scroll state. Any other kind draws the title slot: a TitleComponent
 * built from a TitleModel, two shared lambdas from ComposableSingletons$ProfileEditFragmentKt, and
 * a remembered lambda wrapping ProfileEditTitleActions for the fragment. Both branches skip when
 * Compose reports nothing to redo and emit trace events while tracing.
 */
package com.syrino.android.features.profile.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.syrino.android.ui.compose.components.title.ColorStyle;
import com.syrino.android.ui.compose.components.title.TitleComponentKt;
import com.syrino.android.ui.compose.components.title.TitleModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * Composable content for ProfileEditFragment: kind 0 is the edit screen, any other kind the
 * title slot.
 */
public final class ProfileEditContent implements Function2
{
    public final int kind;
    public final ProfileEditFragment fragment;

    public ProfileEditContent(final ProfileEditFragment fragment, int i) {
        this.kind = i;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(final Object obj, final Object obj2) {
        switch (this.kind) {
            case 0:
                final Composer composer = (Composer) obj;
                int n2 = ((Number) obj2).intValue();
                // When the low two bits are 2 and the composer may skip, nothing is redrawn and
                // the earlier screen stays.
                if ((n2 & 0x3) == 0x2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                }
                else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(217794869, n2, -1, "com.syrino.android.features.profile.screens.ProfileEditFragment.Screen.<anonymous> (ProfileEditFragment.kt:217)");
                    }
                    // The view model is read on every run of this body, so the screen gets its
                    // current user state and scroll state. The null third argument, together with
                    // the final 4 (bit 2), leaves that parameter at its default.
                    ProfileEditScreenKt.ProfileEditScreen(this.fragment.getViewModel().getUserState(), this.fragment.getViewModel().getScrollState(), null, composer, 0, 0x4);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            default:
                final Composer composer2 = (Composer) obj;
                int n3 = ((Number) obj2).intValue();
                if ((n3 & 3) == 2 && composer2.getSkipping())
                {
                    composer2.skipToGroupEnd();
                }
                else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1193353421, n3, -1, "com.syrino.android.features" +
                                ".profile.screens" +
                                ".ProfileEditFragment.TitleComponentSlot.<anonymous> (ProfileEditFragment.kt:150)");
                    }
                    final TitleModel selected = new TitleModel(false, ColorStyle.SEMANTIC, 1, null);
                    final Function2 lambda_1$app_drRachaelRelease = ComposableSingletons$ProfileEditFragmentKt.INSTANCE.getLambda_1$app_drRachaelRelease();
                    final Function2 lambda_2$app_drRachaelRelease = ComposableSingletons$ProfileEditFragmentKt.INSTANCE.getLambda_2$app_drRachaelRelease();
                    // rememberComposableLambda keeps the same lambda object across recompositions
                    // of this slot, so TitleComponent receives a stable instance for the actions
                    // content.
                    final Function3 rememberComposableLambda = (Function3) ComposableLambdaKt.rememberComposableLambda(-915151793, true, new ProfileEditTitleActions(this.fragment), composer2, 54);
                    // The mask 0x62 sets bits 1, 5 and 6. These match the three null arguments at
                    // positions 1, 5 and 6, which therefore take their defaults.
                    TitleComponentKt.TitleComponent(selected, null, lambda_1$app_drRachaelRelease, lambda_2$app_drRachaelRelease, rememberComposableLambda, null, null, composer2, 28032, 0x62);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
