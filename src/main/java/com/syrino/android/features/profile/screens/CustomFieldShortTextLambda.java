/*
 * Composable content that draws one custom field as a single-line text input. It keeps a text
 * state seeded from the field's stored answer and a text-change callback in remembered slots, then
 * hands both to the shared text field component together with the field's title, description,
 * placeholder and character limit. Composing the same field again reuses both remembered values,
 * so text typed by the user is not lost.
 */
package com.syrino.android.features.profile.screens;

import androidx.compose.foundation.text.input.TextFieldState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.TestTagKt;

import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.extensions.StringKt;
import com.syrino.android.features.customfields.models.CustomField;
import com.syrino.android.ui.compose.components.textfield.TextFieldComponentKt;
import com.syrino.android.ui.compose.components.textfield.TextFieldModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class CustomFieldShortTextLambda implements Function2 {
    /**
     * The custom field this content draws; its id, answer text, labels and character limit are all
     * read from it on each composition.
     */
    public final CustomField customField;

    public CustomFieldShortTextLambda(CustomField customField) {
        this.customField = customField;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int flags = ((Number) changedArg).intValue();
        // Skips the whole body when the low two bits of the flags equal 2 and the composer allows
        // skipping; for example, flags 6 gives 6 & 3 = 2. The content drawn last time is then
        // kept.
        if ((flags & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Tracing calls are made only while a trace is running, and each start is matched by
            // the end call at the bottom of the body.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1984070835, flags, -1, "com.syrino.android.features.profile.screens.CustomFields.<anonymous>.<anonymous> (ProfileEditScreen.kt:613)");
            }
            CustomField customField = this.customField;
            long id = customField.getId();
            composer.startReplaceGroup(-1613921393);
            // The text state is keyed on the field's id alone. It is rebuilt from the text answer
            // on the first composition or when a field with a different id arrives. A changed
            // answer under the same id keeps the old, possibly edited, text.
            boolean changed = composer.changed(id);
            Object rememberedState = composer.rememberedValue();
            if (changed || rememberedState == Composer.Companion.getEmpty()) {
                rememberedState = new TextFieldState(customField.getTextAnswer(), 0L, 2, null);
                composer.updateRememberedValue(rememberedState);
            }
            TextFieldState state = (TextFieldState) rememberedState;
            composer.endReplaceGroup();
            Modifier modifierTestTag = TestTagKt.testTag(Modifier.Companion, "Short Text Custom Field");
            MNString title = StringKt.toMNString(customField.getTitle());
            MNString description = StringKt.toMNString(customField.getDescription());
            MNString placeholder = StringKt.toMNString(customField.getPlaceholder());
            int maxCharacters = customField.getMaxCharacters();
            composer.startReplaceGroup(-1613897327);
            // The callback is keyed on the instance of the custom field, not its id. A new field
            // object, even one with the same id, rebuilds the callback.
            boolean changedInstance = composer.changedInstance(customField);
            Object rememberedOnTextChange = composer.rememberedValue();
            if (changedInstance || rememberedOnTextChange == Composer.Companion.getEmpty()) {
                // ProfileScreenActions captures the field together with the value 4; it is used
                // here as the one-argument text-change callback.
                rememberedOnTextChange = new ProfileScreenActions(customField, 4);
                composer.updateRememberedValue(rememberedOnTextChange);
            }
            Function1 onTextChange = (Function1) rememberedOnTextChange;
            composer.endReplaceGroup();
            // The character limit is boxed because the model takes it as an Integer.
            Integer maxCharactersValue = Integer.valueOf(maxCharacters);
            // Arguments not set here are left to the model's defaults. The test tag on the
            // modifier lets UI tests find this field by that text.
            TextFieldComponentKt.TextFieldComponent(new TextFieldModel(title, description, placeholder, state, onTextChange, false, 0, 0, maxCharactersValue, false, null, null, 3808, null), modifierTestTag, null, composer, 48, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
