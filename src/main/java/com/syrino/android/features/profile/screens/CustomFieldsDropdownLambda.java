/*
 * Composable content that draws one custom field as a titled row of segment choices. It takes the
 * title, description and segment list from the field, and passes two nested composable lambdas to
 * FlowRowWithTitle, one for each item's content and one for the trailing content. Both lambdas
 * capture the same field and loaded user state, so item clicks can reach that state's handlers.
 */
package com.syrino.android.features.profile.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.TestTagKt;

import com.syrino.android.app.models.spaces.api.Segment;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.extensions.StringKt;
import com.syrino.android.features.customfields.models.CustomField;
import com.syrino.android.features.profile.models.UserState;

import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CustomFieldsDropdownLambda implements Function2 {
    /**
     * Source of the title, description and segments drawn on each composition.
     */
    public final CustomField customField;
    /**
     * Passed on to both nested lambdas; it is not read directly here.
     */
    public final UserState.Success success;

    public CustomFieldsDropdownLambda(CustomField customField, UserState.Success success) {
        this.customField = customField;
        this.success = success;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int flags = ((Number) changedArg).intValue();
        // Skips the body when the low two bits of the flags equal 2 and the composer allows
        // skipping, keeping the last output.
        if ((flags & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(579808394, flags, -1, "com.syrino.android.features.profile.screens.CustomFields.<anonymous>.<anonymous> (ProfileEditScreen.kt:559)");
            }
            CustomField customField = this.customField;
            MNString title = StringKt.toMNString(customField.getTitle());
            MNString description = StringKt.toMNString(customField.getDescription());
            // The segment items are handed on as the row's collection of entries; an empty list
            // gives a row with a title but no items.
            List<Segment> segments = customField.getSegments().getItems();
            Modifier modifierTestTag = TestTagKt.testTag(Modifier.Companion, "Dropdown Custom Field");
            UserState.Success success = this.success;
            // rememberComposableLambda keeps each nested lambda in the composition, so later
            // compositions update the captured field and state instead of creating a new lambda.
            SharedProfileComposablesKt.FlowRowWithTitle(title, description, (Collection) segments,
                    ComposableLambdaKt.rememberComposableLambda(1472876291, true, new DropdownItemContentLambda(customField, success), composer, 54),
                    (Function2) ComposableLambdaKt.rememberComposableLambda(490516897, true, new DropdownTrailingContentLambda(customField, success), composer, 54),
                    modifierTestTag, composer, 224256, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
