/*
 * Composable lambda that returns preview ThemeData with a dark button theme: it opens a replace
 * group, records a trace start and end only while a Compose trace is running, builds the theme
 * data, then closes the group before returning.
 */
package themepreview;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.data.json.ThemeData;
import com.syrino.android.ui.compose.DebugThemeDataBuilder;

import kotlin.jvm.functions.Function2;

public final class DarkThemeProvider implements Function2 {

    public static final DarkThemeProvider INSTANCE = new DarkThemeProvider();

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // The changed flags feed only the trace event and are never used to skip work, so the
        // theme data is rebuilt on every call.
        int changed = ((Number) changedArg).intValue();
        // Must be paired with the endReplaceGroup below on every path; the trace event uses the
        // same key, so both refer to one call site.
        composer.startReplaceGroup(740026360);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(740026360, changed, -1, "com.syrino.android.features.events.components.minieventcard.ComposableSingletons$MiniEventCardComponentKt.lambda-3.<anonymous>.<anonymous>.<anonymous> (MiniEventCardComponent.kt:142)");
        }
        ThemeData themeData = new DebugThemeDataBuilder().withDarkButtonTheme().build();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
        return themeData;
    }
}
