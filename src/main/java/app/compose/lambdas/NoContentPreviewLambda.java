/*
 * Composes a fixed empty-state message through CourseNoContentComponent from a stateless
 * singleton. It skips the whole group when the changed flags and the composer permit. The
 * composing work is wrapped in a trace section only while tracing is on.
 */
package app.compose.lambdas;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.features.course.compose.components.CourseNoContentComponentKt;
import com.syrino.android.features.course.compose.models.CourseNoContentModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class NoContentPreviewLambda implements Function2 {
    public static final NoContentPreviewLambda INSTANCE = new NoContentPreviewLambda();

    @Override
    public final Object invoke(Object composer, Object intFlag) {
        Composer $composer = (Composer) composer;
        int $changed = ((Number) intFlag).intValue();
        // When the low two bits are 2 and the composer is skipping, nothing is composed, yet Unit
        // is still returned below.
        if ((($changed & 3) == 2 && $composer.getSkipping())) {
            $composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-860122333, $changed, -1, "com.syrino.android.features.course.compose.components.ComposableSingletons$CourseNoContentComponentKt.lambda-1.<anonymous> (CourseNoContentComponent.kt:75)");
            }
            // Both strings are wrapped again each time the body runs. The trailing 2 marks the
            // second argument as defaulted, so its null is ignored.
            CourseNoContentComponentKt.CourseNoContentComponent(new CourseNoContentModel(MNString.Companion.fromString("No Visible Content Here"), MNString.Companion.fromString("Please add some content in your web browser to see it here.")), null, $composer, 0, 2);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
