/*
 * Singleton modifier transform that makes the element fully transparent. beginModifierGroup opens
 * a replace group and returns the changed flags, which are used for tracing. The modifier then
 * gets alpha 0, and the group is closed before the result is returned.
 */
package com.syrino.android.features.profile.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.AlphaKt;

import kotlin.jvm.functions.Function3;

import modifiers.ComposeModifierHelper;

public final class ProfileAlphaModifier implements Function3 {
    public static final ProfileAlphaModifier INSTANCE = new ProfileAlphaModifier();

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        Modifier modifier;
        Composer composer = (Composer) obj2;
        modifier = (Modifier) obj;
        // Starts the replace group and returns the changed flags
        int changed = ComposeModifierHelper.beginModifierGroup((Number) obj3, modifier, "$this$conditional", composer, -1731774678);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1731774678, changed, -1, "com.syrino.android.features" +
                    ".profile.screens" +
                    ".ProfileScreen.<anonymous>.<anonymous> (ProfileScreen.kt:339)");
        }
        // Alpha 0 stops the content from being seen, but it still takes up its layout space.
        modifier = AlphaKt.alpha(modifier, 0f);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        // Closes the group opened by beginModifierGroup. Without it the composer's groups would be
        // left unbalanced.
        composer.endReplaceGroup();
        return modifier;
    }
}
