/*
 * Compose lambda, called with a Composer and a changed mask, that draws a custom field's
 * placeholder text for a long-text field. It either skips its group or renders one TextComponent
 * with MNTheme's body input typography and a test tag. Trace events wrap the drawing only while
 * tracing is on.
 */
package com.syrino.android.features.profile.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.TestTagKt;

import com.syrino.android.app.theme.MNTheme;
import com.syrino.android.extensions.StringKt;
import com.syrino.android.features.customfields.models.CustomField;
import com.syrino.android.ui.compose.components.text.TextComponentKt;
import com.syrino.android.ui.compose.components.text.TextModel;

import androidx.constraintlayout.core.c_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LongTextPlaceholderComposable implements Function2 {
    /**
     * Supplies the placeholder string, read again on every composition that is not skipped.
     */
    public final CustomField field;

    public LongTextPlaceholderComposable(CustomField field) {
        this.field = field;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer;
        int intValue;
        int changed;
        composer = (Composer) p1;
        intValue = ((Number) p2).intValue();
        // When these low two bits equal 2 and the composer reports that it is skipping, the body
        // is not run and skipToGroupEnd keeps the earlier output.
        changed = intValue & 3;
        if (changed != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1561456262, intValue, -1, "com.syrino.android.features.profile.screens.LongTextCustomFieldScreen.<anonymous>.<no name provided>.Decoration.<anonymous>.<anonymous> (LongTextCustomFieldScreen.kt:110)");
            }
            MNTheme theme = MNTheme.INSTANCE;
            TextModel textModel = new TextModel(StringKt.toMNString(this.field.getPlaceholder()), null, c_2.e(theme, composer, 6), false, false, false, 0, false, false, false, 0, 2042, null);
            // The "Text Field Placeholder" tag lets UI tests find this text node.
            TextComponentKt.TextComponent(textModel, theme.getTypography(composer, 6).getBodyInput(), TestTagKt.testTag(Modifier.Companion, "Text Field Placeholder"), null, null, null, composer, 384, 56);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
