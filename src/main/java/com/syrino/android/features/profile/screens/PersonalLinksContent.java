/*
 * Composable body that lays out a person's links in a FlowRow with themed spacing. The row's
 * content is a remembered composable lambda wrapping ComposableRenderer kind 19 for the person.
 * The body is skipped when Compose reports nothing to redo, and is traced while tracing is on.
 */
package com.syrino.android.features.profile.screens;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.FlowLayoutKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.syrino.android.app.theme.MNTheme;
import com.syrino.android.data.models.Person;

import app.compose.support.ComposableRenderer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import spacing.ArrangementHelper;

/**
 * Composable content that lays out a person's links in a flow row.
 */
public final class PersonalLinksContent implements Function2
{
    public final Person person;

    public PersonalLinksContent(final Person person)
    {
        this.person = person;
    }

    @Override
    public final Object invoke(final Object obj, final Object obj2)
    {
        final Composer composer = (Composer) obj;
        final int n = ((Number) obj2).intValue();

        // When the low two bits are 2 and the composer may skip, the earlier output is kept and
        // the row is not laid out again.
        if ((n & 0x3) == 0x2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        }
        else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(344032960, n, -1, "com.syrino.android.features.profile.screens.PersonalLinks.<anonymous> (ProfileScreen.kt:1838)");
            }
            final Arrangement instance = Arrangement.INSTANCE;
            final MNTheme instance2 = MNTheme.INSTANCE;
            final int stable = 6;

            // Both arrangements come from identical spacedArrangement calls with MNTheme and the
            // base Arrangement. The gap between items in a line therefore matches the gap between
            // lines.
            FlowLayoutKt.FlowRow(null,
                    ArrangementHelper.spacedArrangement(instance2, composer, stable, instance),
                    ArrangementHelper.spacedArrangement(instance2, composer, stable, instance),
                    0, 0, null,
                    (Function3) ComposableLambdaKt.rememberComposableLambda(-507664859, true, new ComposableRenderer(person, 19), composer, 54),
                    composer, 1572864, 57);

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
