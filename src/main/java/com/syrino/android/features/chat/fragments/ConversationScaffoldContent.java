/*
 * Compose content lambda for the conversation detail body. It returns early when the changed flags
 * and the composer allow skipping. Otherwise it emits a Material Scaffold with a transparent
 * background, whose content is a remembered ConversationBodyContent lambda bound to the fragment.
 */
package com.syrino.android.features.chat.fragments;

import androidx.compose.material.ScaffoldKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.graphics.Color;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ConversationScaffoldContent implements Function2
{
    public final BaseConversationDetailFragment fragment;

    public ConversationScaffoldContent(BaseConversationDetailFragment baseConversationDetailFragment)
    {
        this.fragment = baseConversationDetailFragment;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject)
    {
        Composer composer = (Composer) composerObject;
        int changed = ((Number) changedObject).intValue();

        // When the low two bits of changed equal 2 and the composer reports skipping, the previous
        // output is kept by skipping to the group end, and Unit is still returned.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }

        // Trace start and trace end are each guarded by isTraceInProgress, so they stay paired and
        // cost nothing when tracing is off.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1584695148, changed, -1, "com.syrino.android.features.chat.fragments.BaseConversationDetailFragment.onSetupBody.<anonymous>.<anonymous> (BaseConversationDetailFragment.kt:719)");
        }

        // Only the transparent color and the content lambda carry values here. The other slots are
        // null, zero or false, and the three trailing integers are passed through unchanged.
        // rememberComposableLambda keeps one lambda instance across recompositions under its key.
        ScaffoldKt.Scaffold_27mzLpw(
            null,
            null,
            null,
            null,
            null,
            null,
            0,
            false,
            null,
            false,
            null,
            0.0F,
            0L,
            0L,
            0L,
            Color.Companion.getTransparent_0d7_KjU(),
            0L,
            (Function3) ComposableLambdaKt.rememberComposableLambda(-134250286, true, new ConversationBodyContent(this.fragment), composer, 54),
            composer,
            0,
            12779520,
            98303
        );

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

        return Unit.INSTANCE;
    }
}
