/*
 * Turns a course progress model into an MNAction whose runThrows either calls the model's
 * reset-progress handler (kind 0) or shows a confirmation dialog for the model (any other kind).
 */
package app.compose.lambdas;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.features.course.compose.components.CourseProgressComponentKt;
import com.syrino.android.features.course.compose.models.CourseProgressModel;

import java.io.Serializable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ProgressActionCallback implements MNAction, Serializable {
    public final int kind;
    public final CourseProgressModel model;

    public ProgressActionCallback(CourseProgressModel courseProgressModel, int i) {
        this.kind = i;
        this.model = courseProgressModel;
    }

    @Override
    public final void runThrows() {
        CourseProgressModel courseProgressModel = this.model;
        switch (this.kind) {
            case 0:
                // The handler is fetched when the action runs; if it is null, kind 0 returns
                // without any effect.
                Function0<Unit> onResetProgressClicked = courseProgressModel.getOnResetProgressClicked();
                if (onResetProgressClicked != null) {
                    onResetProgressClicked.invoke();
                    return;
                }
                return;
            default:
                CourseProgressComponentKt.showConfirmationDialog(courseProgressModel);
                return;
        }
    }
}
