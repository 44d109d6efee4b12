/*
 * Click listener that navigates to the space stored in its public field by sending a
 * NavigateToSpace command on the application's navigation bus, within the application scope.
 */
package com.syrino.android.features.carousel.populators;

import android.view.View;

import kotlin.Unit;

import com.syrino.android.app.models.spaces.api.FlexSpace;
import com.syrino.android.app.navigation.commands.NavigateToSpace;
import com.syrino.android.contexts.ContextInitializer;
import com.syrino.android.contexts.MBApplication;
import com.syrino.android.presenters.utils.RxUtil;

public final class SpaceNavigationClickListener implements View.OnClickListener
{
    public FlexSpace space;

    @Override
    public final void onClick(View it)
    {
        // space must be set before the first tap. The command carries the space id and a true
        // flag, plus a callback that runs ContextInitializer with code 4 and returns Unit, and an
        // empty consumer.
        NavigateToSpace command = new NavigateToSpace(space.getId(), null, null, null, null, null, true,
                () -> {
                    new ContextInitializer(4).invoke();
                    return Unit.INSTANCE;
                },
                RxUtil.getEmptyConsumer());
        MBApplication.getNavigationBus().send(command, MBApplication.getScope());
    }
}
