/*
 * Holds two composable content lambdas in one class, selected by variant, and both share the
 * wrapper field. The outer (default) variant wraps its content in MNTheme. The content it hands
 * over is a remembered instance of this same class with variant 0. That inner variant renders
 * ActionBarComponent from the wrapper's action-bar model, so it sees the same model as the outer
 * one. Each variant skips its work when the changed flags report nothing new and the composer is
 * skipping.
 */
package app.ui.bindings2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.syrino.android.app.theme.MNThemeKt;
import com.syrino.android.extensions.MNColorKt;
import com.syrino.android.features.feed.compose.actionbar.ActionBarComponentKt;
import com.syrino.android.features.feed.compose.actionbar.ActionBarComponentWrapper;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ActionBarLayoutContent implements Function2 {
    public final int variant;
    public final ActionBarComponentWrapper wrapper;

    /**
     * Variant 0 builds the inner action-bar body. Any other value builds the themed outer wrapper.
     */
    public ActionBarLayoutContent(ActionBarComponentWrapper actionBarComponentWrapper, int i) {
        this.variant = i;
        this.wrapper = actionBarComponentWrapper;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                int changed = ((Number) obj2).intValue();
                // The low two bits equal to 2 mean no input changed. For example, changed 6 gives
                // 6 & 3 = 2 and may skip, while changed 7 gives 3 and always renders.
                if ((changed & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(986196404, changed, -1, "com.syrino.android.features.feed.compose.actionbar.ActionBarComponentWrapper.onRenderLayout.<anonymous>.<anonymous> (ActionBarComponentWrapper.kt:36)");
                    }
                    // The null second argument goes with default mask 2, whose bit 1 marks that
                    // parameter as taking its default.
                    ActionBarComponentKt.ActionBarComponent(this.wrapper.getModel().getActionBarModel(), null, composer, 0, 2);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            // Every non-zero variant lands here. The key 986196404 used to remember the inner
            // lambda is the same key variant 0 traces with, which ties the remembered lambda to
            // that group.
            default:
                Composer composer2 = (Composer) obj;
                int changed2 = ((Number) obj2).intValue();
                if ((changed2 & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-635432320, changed2, -1, "com.syrino.android.features.feed.compose.actionbar.ActionBarComponentWrapper.onRenderLayout.<anonymous> (ActionBarComponentWrapper.kt:35)");
                    }
                    // Wraps the action bar (variant 0) in the app theme.
                    MNThemeKt.MNTheme(MNColorKt.ifDarkLight(Boolean.FALSE, null), null, null, null, null, null, null, null, null, (Function2) ComposableLambdaKt.rememberComposableLambda(986196404, true, new ActionBarLayoutContent(this.wrapper, 0), composer2, 54), composer2, 805306368, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
