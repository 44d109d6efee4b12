/*
 * Composable content that draws a small filled icon button for one custom field, with a content
 * description built from a string resource and the field's title. Its click handler is kept across
 * recompositions and rebuilt only when the callback or the field changes. A click calls the
 * callback with the field.
 */
package app.settings;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.features.customfields.models.CustomField;
import com.syrino.android.ui.compose.components.iconbutton.FilledIconButtonModel;
import com.syrino.android.ui.compose.components.iconbutton.FilledIconButtonSize;
import com.syrino.android.ui.compose.components.iconbutton.IconButtonComponentKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public final class CustomFieldIconButton implements Function2
{
    public final CustomField field;
    public final Function1<CustomField, Unit> function;

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer $composer = (Composer)composerObject;
        int $changed = ((Number)changedObject).intValue();
        // When the low two bits of $changed equal 2 (for example $changed 6, since 6 & 3 is 2),
        // the caller reports no change, so a skipping composer reuses the whole group.
        if (($changed & 3) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-522590931, $changed, -1, "com.syrino.android.features.settings.screens.CustomField.<anonymous> (PrivateResponsesScreen.kt:223)");
            }
            MNString contentDescription = MNString.Companion.fromStringRes(2131886598, new Object[]{this.field.getTitle()});
            FilledIconButtonSize size = FilledIconButtonSize.Small;
            $composer.startReplaceGroup(426782495);
            // Uses | instead of || so that both changed checks always run and each stores its
            // current value for the next comparison.
            boolean invalid = $composer.changed(this.function) | $composer.changedInstance(this.field);
            Object remembered = $composer.rememberedValue();
            // A new FieldCallbackAction is stored when either input changed or nothing has been
            // remembered yet, as on first composition.
            if (invalid || remembered == Composer.Companion.getEmpty()) {
                remembered = new FieldCallbackAction(this.function, this.field, 1);
                $composer.updateRememberedValue(remembered);
            }
            Function0 onClick = (Function0)remembered;
            $composer.endReplaceGroup();
            FilledIconButtonModel model = new FilledIconButtonModel(2131231634, contentDescription, size, onClick, true);
            IconButtonComponentKt.FilledIconButtonComponent(model, null, null, $composer, 0, 6);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
