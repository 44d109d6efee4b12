package com.syrino.android.features.profile.screens;

import com.syrino.android.app.callbacks.MNResult;
import com.syrino.android.features.profile.components.LinkEditComponent;
import com.syrino.android.features.profile.components.LinkEditModel;

/**
 * This callback is used to instantiate the LinkEditModel within the editable links component
 * and handle callbacks.
 */
public final class PersonalLinksResultCallback implements MNResult
{
    public final PersonalLinksEditFragment fragment;

    /**
     * The fragment is handed to each edit callback so editor events can reach it.
     */
    public PersonalLinksResultCallback(final PersonalLinksEditFragment fragment)
    {
        this.fragment = fragment;
    }

    /**
     * Called to build one link row; each call returns a new model and component, so rows never
     * share listeners.
     */
    @Override
    public Object run()
    {
        // Instantiate the model
        final LinkEditModel model = new LinkEditModel();

        // Define action to take on an editor action
        model.setOnEditorActionListener(new PersonalLinksEditCallback(fragment, 2));

        // Define action to take on an editor focus change
        model.setOnEditorFocusListener(new PersonalLinksEditCallback(fragment, 3));

        return new LinkEditComponent(model);
    }
}
