/*
 * Singleton composable body for the generic compose adapter that emits no UI. It only takes part
 * in Compose skipping and tracing.
 */
package app.ui.bindings;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class GenericAdapterPreviewLambda implements Function2 {
    public static final GenericAdapterPreviewLambda INSTANCE = new GenericAdapterPreviewLambda();

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        int num = ((Number) o1).intValue();
        // When the low two bits of the changed flags equal 2, nothing this body reads has changed.
        // If the composer is also skipping, for example with num 6 (6 & 3 = 2), the whole group is
        // skipped.
        if ((num & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Trace start and trace end sit behind the same check, so they stay paired.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1559451937, num, -1, "com.syrino.android.ui.components.ComposableSingletons$GenericComposeComponentAdapterKt.lambda-1.<anonymous> (GenericComposeComponentAdapter.kt:8)");
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
