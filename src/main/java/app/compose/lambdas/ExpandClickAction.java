/*
 * Wraps a table-of-contents item model as a no-argument callback that calls the model's
 * expand-click handler when invoked.
 */
package app.compose.lambdas;

import com.syrino.android.features.course.compose.components.TableOfContentsItemComponentKt;
import com.syrino.android.features.course.compose.models.TableOfContentsItemModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ExpandClickAction implements Function0 {
    public final int kind;
    public final TableOfContentsItemModel model;

    /**
     * Any kind value gives the same behaviour, since both branches of invoke run identical steps.
     */
    public ExpandClickAction(TableOfContentsItemModel tableOfContentsItemModel, int i) {
        this.kind = i;
        this.model = tableOfContentsItemModel;
    }

    @Override
    public final Object invoke() {
        TableOfContentsItemModel tableOfContentsItemModel = this.model;
        switch (this.kind) {
            case 0: {
                // The handler is fetched from the model on each invoke rather than captured at
                // construction; a null handler makes the call do nothing and still return Unit.
                Function0<Unit> onExpandClick = tableOfContentsItemModel.getOnExpandClick();
                if (onExpandClick != null) {
                    onExpandClick.invoke();
                }
                return Unit.INSTANCE;
            }
            default: {
                Function0<Unit> onExpandClick = tableOfContentsItemModel.getOnExpandClick();
                if (onExpandClick != null) {
                    onExpandClick.invoke();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
