/*
 * Composes a course-progress card that carries only a subtitle, from a stateless singleton called
 * with a composer and changed flags. The whole group is skipped when the flags and composer
 * permit. Otherwise the model is built and composed inside a trace section that opens only while
 * tracing is on.
 */
package app.compose.lambdas;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.features.course.compose.components.CourseProgressComponentKt;
import com.syrino.android.features.course.compose.models.CourseProgressModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SubtitleProgressPreviewLambda implements Function2 {
    public static final SubtitleProgressPreviewLambda INSTANCE = new SubtitleProgressPreviewLambda();

    @Override
    public final Object invoke(Object composer, Object intFlag) {
        Composer $composer = (Composer) composer;
        int $changed = ((Number) intFlag).intValue();
        // When the low bits are 2 and the composer can skip, the model is neither built nor
        // composed.
        if ((($changed & 3) == 2 && $composer.getSkipping())) {
            $composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1593300326, $changed, -1, "com.syrino.android.features.course.compose.components.ComposableSingletons$CourseProgressComponentKt.lambda-4.<anonymous> (CourseProgressComponent.kt:367)");
            }
            // The null first argument leaves the title out of the model. Unlike the completed
            // card, which passes 0.0f and sets the sixth flag, this card passes 0.1f and sets the
            // first flag.
            CourseProgressComponentKt.CourseProgressComponent(new CourseProgressModel(null, MNString.Companion.fromString("Only Subtitle"), null, 0.1f, true, false, false, false, false, null, null, null, false, null), null, $composer, 0, 2);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
