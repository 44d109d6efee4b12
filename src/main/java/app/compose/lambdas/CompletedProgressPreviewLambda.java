/*
 * Composes one fixed course-progress card with completion wording, from a stateless singleton
 * called with a composer and changed flags. If the flags and composer allow, it skips the whole
 * group. Otherwise it opens a trace section only while tracing is on, builds a new model from
 * literal strings, composes it, and then closes the trace.
 */
package app.compose.lambdas;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.features.course.compose.components.CourseProgressComponentKt;
import com.syrino.android.features.course.compose.models.CourseProgressModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CompletedProgressPreviewLambda implements Function2 {
    /**
     * One shared instance is enough because the lambda keeps no state between calls.
     */
    public static final CompletedProgressPreviewLambda INSTANCE = new CompletedProgressPreviewLambda();

    @Override
    public final Object invoke(Object composer, Object intFlag) {
        Composer $composer = (Composer) composer;
        int $changed = ((Number) intFlag).intValue();
        // Skipping needs both conditions: the low two flag bits must equal 2 and the composer must
        // report that it can skip. If either fails, the body runs.
        if ((($changed & 3) == 2 && $composer.getSkipping())) {
            $composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                // The numeric key and label only name this group in the trace, and the
                // traceEventEnd below must pair with this start.
                ComposerKt.traceEventStart(-508450336, $changed, -1, "com.syrino.android.features.course.compose.components.ComposableSingletons$CourseProgressComponentKt.lambda-3.<anonymous> (CourseProgressComponent.kt:351)");
            }
            // In the trailing 2, the bit for the second parameter is set, so that parameter takes
            // its default and the null passed for it is not used.
            CourseProgressComponentKt.CourseProgressComponent(new CourseProgressModel(MNString.Companion.fromString("You completed every lesson!"), MNString.Companion.fromString("We'll notify you when more material is available."), null, 0.0f, false, true, false, false, false, null, null, null, false, null), null, $composer, 0, 2);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
