/*
 * Action for the personal links edit fragment that calls iterateItems on it. Any kind other than 0
 * first hides the keyboard for the fragment's view.
 */
package com.syrino.android.features.profile.screens;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.managers.AppUtil;

import java.io.Serializable;

/**
 * Lambda implementation for PersonalLinksEditFragment
 */
public final class PersonalLinksEditAction implements MNAction, Serializable
{
    public final int kind;
    public final PersonalLinksEditFragment fragment;

    public PersonalLinksEditAction(final PersonalLinksEditFragment fragment, int i)
    {
        this.kind = i;
        this.fragment = fragment;
    }

    @Override
    public final void runThrows() {
        switch (this.kind) {
            case 0:
                {
                    this.fragment.iterateItems();
                    break;
                }
            default:
                {
                    // The keyboard is hidden before iterateItems runs, so it is already dismissed
                    // while the items are processed.
                    AppUtil.hideKeyboard(this.fragment.getView());
                    this.fragment.iterateItems();
                    break;
                }
        }
    }
}
