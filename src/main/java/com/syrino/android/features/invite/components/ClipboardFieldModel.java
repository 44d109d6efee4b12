package com.syrino.android.features.invite.components;

import androidx.annotation.Nullable;

import com.syrino.android.app.models.colors.MNColor;
import com.syrino.android.ui.components.todo.base.BaseComponentModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A read-only field holding a link with a copy button. {@code text} is what the field shows;
 * {@code textToCopy} is what the button copies, the shown text when not set. After a copy
 * {@code onAfterCopied} runs (the field itself shows no confirmation).
 */
public class ClipboardFieldModel extends BaseComponentModel<ClipboardFieldModel> {

    @Nullable
    private String text;

    @Nullable
    private String textToCopy;

    @Nullable
    private MNColor fieldBackgroundColor;

    private ClipboardFieldStyle componentStyle = ClipboardFieldStyle.Default.INSTANCE;

    @Nullable
    private Function0<Unit> onAfterCopied;

    @Nullable
    public String getText() {
        return text;
    }

    public void setText(@Nullable String text) {
        this.text = text;
    }

    @Nullable
    public String getTextToCopy() {
        return textToCopy != null ? textToCopy : text;
    }

    public void setTextToCopy(@Nullable String textToCopy) {
        this.textToCopy = textToCopy;
    }

    /** The field colour: the one set on the model, else the style's. */
    public MNColor getFieldBackgroundColor() {
        return fieldBackgroundColor != null ? fieldBackgroundColor : componentStyle.getFieldBackgroundColor();
    }

    public void setFieldBackgroundColor(@Nullable MNColor fieldBackgroundColor) {
        this.fieldBackgroundColor = fieldBackgroundColor;
    }

    public ClipboardFieldStyle getComponentStyle() {
        return componentStyle;
    }

    public void setComponentStyle(ClipboardFieldStyle componentStyle) {
        this.componentStyle = componentStyle;
    }

    @Nullable
    public Function0<Unit> getOnAfterCopied() {
        return onAfterCopied;
    }

    public void setOnAfterCopied(@Nullable Function0<Unit> onAfterCopied) {
        this.onAfterCopied = onAfterCopied;
    }
}
