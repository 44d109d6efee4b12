/*
 * Function0 callback that asks a loaded person's state to open editing, scrolled to one custom
 * field. It builds a ProfileEditScrollTarget.CustomField from the field's id with a null second
 * argument. It passes that target to the handler from getOnEditClick, then returns Unit.
 */
package com.syrino.android.features.profile.screens;

import com.syrino.android.features.customfields.models.CustomField;
import com.syrino.android.features.profile.constants.ProfileEditScrollTarget;
import com.syrino.android.features.profile.models.PersonState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EditCustomFieldAction implements Function0 {
    public final CustomField field;
    public final PersonState.Success success;

    /**
     * Picks a branch in invoke, but every value, including ones outside 0 and 1, ends in the same
     * edit call with the same target.
     */
    public final int kind;

    public EditCustomFieldAction(PersonState.Success success, CustomField field, int kind) {
        this.kind = kind;
        this.success = success;
        this.field = field;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.success.getOnEditClick().invoke(new ProfileEditScrollTarget.CustomField(Long.valueOf(this.field.getId()), null));
                return Unit.INSTANCE;
            case 1:
                this.success.getOnEditClick().invoke(new ProfileEditScrollTarget.CustomField(Long.valueOf(this.field.getId()), null));
                return Unit.INSTANCE;
            default:
                this.success.getOnEditClick().invoke(new ProfileEditScrollTarget.CustomField(Long.valueOf(this.field.getId()), null));
                return Unit.INSTANCE;
        }
    }
}
