package com.syrino.android.features.onboarding.external.screens.start.splash.components

import com.syrino.android.app.managers.Config
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * The splash body. [create] picks the variant this build shows; the variant fades its brand image
 * into the background once (see [ExternalSplashModel.isFadeEnded]).
 */
abstract class ExternalSplashBaseComponent(model: ExternalSplashModel) :
    BaseComponent<ExternalSplashBaseComponent, ExternalSplashModel>(model)
{
    /** Whether the view still exists and is on screen, so a delayed fade can run on it. */
    override fun isViewAvailable(): Boolean = hasRootView() && rootView.isAttachedToWindow

    companion object
    {
        /**
         * A build for many communities shows the app's own splash; a build for one community
         * shows that community's branded splash.
         */
        @JvmStatic
        fun create(model: ExternalSplashModel): ExternalSplashBaseComponent =
            if (Config.SUPPORT_MULTIPLE_COMMUNITIES) ExternalSplashProComponent(model) else ExternalSplashBrandedProComponent(model)
    }
}
