package com.syrino.android.features.profile.components;

import androidx.annotation.Nullable;

import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.data.json.EmbeddedLinkData;
import com.syrino.android.ui.components.todo.base.BaseComponentModel;

/**
 * One editable personal link: what the server resolved the typed URL to, whether resolving it
 * failed, and the listeners told about the editor's IME actions and focus changes.
 */
public final class LinkEditModel extends BaseComponentModel<LinkEditModel>
{
    @Nullable
    private EmbeddedLinkData resolvedLink;

    private boolean hasError;

    /** Told the IME action id (e.g. 6, "done") when the user submits the field. */
    @Nullable
    private MNConsumer<? super Integer> onEditorActionListener;

    /** Told true when the field gains focus and false when it loses it. */
    @Nullable
    private MNConsumer<? super Boolean> onEditorFocusListener;

    @Nullable
    public EmbeddedLinkData getResolvedLink()
    {
        return resolvedLink;
    }

    /** A newly resolved link clears an earlier error. */
    public LinkEditModel setResolvedLink(@Nullable EmbeddedLinkData resolvedLink)
    {
        this.resolvedLink = resolvedLink;
        if (resolvedLink != null && !resolvedLink.isEmpty())
        {
            hasError = false;
        }
        return this;
    }

    public boolean getHasResolvedLink()
    {
        return resolvedLink != null && !resolvedLink.isEmpty();
    }

    public boolean getHasError()
    {
        return hasError;
    }

    public LinkEditModel setHasError(boolean hasError)
    {
        this.hasError = hasError;
        return this;
    }

    /** Forgets the resolved link and the error, e.g. once the user edits the URL again. */
    public LinkEditModel clearResolution()
    {
        resolvedLink = null;
        hasError = false;
        return this;
    }

    @Nullable
    public MNConsumer<? super Integer> getOnEditorActionListener()
    {
        return onEditorActionListener;
    }

    public LinkEditModel setOnEditorActionListener(@Nullable MNConsumer<? super Integer> listener)
    {
        this.onEditorActionListener = listener;
        return this;
    }

    @Nullable
    public MNConsumer<? super Boolean> getOnEditorFocusListener()
    {
        return onEditorFocusListener;
    }

    public LinkEditModel setOnEditorFocusListener(@Nullable MNConsumer<? super Boolean> listener)
    {
        this.onEditorFocusListener = listener;
        return this;
    }
}
