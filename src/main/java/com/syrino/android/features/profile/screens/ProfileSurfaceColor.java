/*
 * Singleton composable lambda that returns the theme's surface color as a boxed Color. It opens a
 * replace group, reads the surface value from MNTheme's colors for this composer, closes the
 * group, and boxes the packed long.
 */
package com.syrino.android.features.profile.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;

import com.syrino.android.app.theme.MNTheme;

import kotlin.jvm.functions.Function2;

public final class ProfileSurfaceColor implements Function2 {
    public static final ProfileSurfaceColor INSTANCE = new ProfileSurfaceColor();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        composer.startReplaceGroup(-1056427014);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1056427014, intValue, -1, "com.syrino.android.features" +
                    ".profile.screens" +
                    ".ProfileScreen" +
                    ".<anonymous>.<anonymous>.<anonymous> (ProfileScreen.kt:358)");
        }
        // The color is held as a packed long, and box_impl wraps it in a Color object so it can be
        // returned through the Object-typed invoke.
        long j = (MNTheme.INSTANCE.getColors(composer, 6)).getSurface_0d7_KjU();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();

        return Color.box_impl(j);
    }
}
