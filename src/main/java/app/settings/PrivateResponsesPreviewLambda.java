/*
 * Composable preview content that renders the private responses screen with preview data. It
 * builds a fresh list state and an infinite-loading model around the shared preview pageable
 * model, remembers one callback, and passes them all to PrivateResponsesScreen. The class has no
 * fields, so the single INSTANCE can be shared.
 */
package app.settings;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import app.callbacks6.ConfigLambda;

import com.syrino.android.features.customfields.models.CustomField;
import com.syrino.android.features.profile.models.CustomFieldsPageableModel;
import com.syrino.android.features.settings.screens.PrivateResponsesScreenKt;
import com.syrino.android.ui.compose.components.infiniteloading.InfiniteLoadingModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PrivateResponsesPreviewLambda implements Function2 {

    public static final PrivateResponsesPreviewLambda INSTANCE = new PrivateResponsesPreviewLambda();

    public PrivateResponsesPreviewLambda() {
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer $composer = (Composer) composerObject;
        int $changed = ((Number) changedObject).intValue();
        // Skips the whole group when the caller reports no change and the composer is already
        // skipping; otherwise it composes the screen.
        if (($changed & 3) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-416395792, $changed, -1, "com.syrino.android.features.settings.screens.ComposableSingletons$PrivateResponsesScreenKt.lambda-2.<anonymous> (PrivateResponsesScreen.kt:396)");
            }
            // A new list state is made on each composition that is not skipped, so scroll position
            // is not kept between them.
            LazyListState state = new LazyListState(0, 0, 3, null);
            InfiniteLoadingModel<Long, CustomField> loadingModel = new InfiniteLoadingModel<>(PrivateResponsesScreenKt.previewPageableModel, false, false, false, 14, null);
            // The same preview model feeds both the loading model and the screen directly.
            CustomFieldsPageableModel pageableModel = PrivateResponsesScreenKt.previewPageableModel;
            $composer.startReplaceGroup(-1787945244);
            Object remembered = $composer.rememberedValue();
            // This remember has no keys, so the ConfigLambda is created once, on first
            // composition, and reused after that.
            if (remembered == Composer.Companion.getEmpty()) {
                remembered = new ConfigLambda(16);
                $composer.updateRememberedValue(remembered);
            }
            Function1 callback = (Function1) remembered;
            $composer.endReplaceGroup();
            PrivateResponsesScreenKt.PrivateResponsesScreen(state, loadingModel, pageableModel, callback, null, $composer, 3072, 16);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
