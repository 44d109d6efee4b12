/*
 * Renders a fixed BadgeListHeader for preview, with the name "FirstName", the flag set and no
 * callback, as a stateless Compose lambda shared through INSTANCE.
 */
package ui.compose.lambdas;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.features.badges.screens.BadgeListFragmentKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class BadgeListPreviewLambda implements Function2 {

    public static final BadgeListPreviewLambda INSTANCE = new BadgeListPreviewLambda();

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // When the mask's two low bits equal 2 and the composer is skipping, the group is skipped.
        // For example, intValue 6 gives 6 & 3 = 2 and can skip, while 1 or 3 always renders.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Trace events are emitted only while a trace is running, and the start and end calls
            // stay paired around the header call.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1544203069, intValue, -1, "com.syrino.android.features.badges.screens.ComposableSingletons$BadgeListFragmentKt.lambda-1.<anonymous> (BadgeListFragment.kt:313)");
            }
            BadgeListFragmentKt.BadgeListHeader("FirstName", true, null, composer, 54, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
