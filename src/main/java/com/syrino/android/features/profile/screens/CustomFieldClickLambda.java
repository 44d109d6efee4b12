/*
 * A no-argument click callback that passes its captured custom field to one of the two handlers
 * held by a loaded user state. The handler is chosen by an integer variant fixed at construction,
 * and the callback returns Unit.
 */
package com.syrino.android.features.profile.screens;

import com.syrino.android.features.customfields.models.CustomField;
import com.syrino.android.features.profile.models.UserState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CustomFieldClickLambda implements Function0 {
    /**
     * Read only in invoke, which looks it up on every call, so a single instance always routes to
     * the same handler.
     */
    public final int variant;
    public final UserState.Success success;
    public final CustomField customField;

    /**
     * The variant comes last in the parameter list, although it is the first field assigned.
     */
    public CustomFieldClickLambda(UserState.Success success, CustomField customField, int i) {
        this.variant = i;
        this.success = success;
        this.customField = customField;
    }

    @Override
    public final Object invoke() {
        // Variant 2 clears the field; every other variant opens the editor.
        switch (this.variant) {
            case 0:
                // The handlers are fetched from the success state at click time, not at
                // construction, so they are whatever that state object holds when the click
                // happens.
                this.success.getOnCustomFieldEditClick().invoke(this.customField);
                return Unit.INSTANCE;
            case 1:
                this.success.getOnCustomFieldEditClick().invoke(this.customField);
                return Unit.INSTANCE;
            // With variant 2, for example, the field goes to the clear handler instead of the edit
            // handler.
            case 2:
                this.success.getOnCustomFieldClearClick().invoke(this.customField);
                return Unit.INSTANCE;
            default:
                this.success.getOnCustomFieldEditClick().invoke(this.customField);
                return Unit.INSTANCE;
        }
    }
}
