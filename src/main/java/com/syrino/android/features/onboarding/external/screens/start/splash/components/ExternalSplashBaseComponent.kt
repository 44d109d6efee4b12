package com.syrino.android.features.onboarding.external.screens.start.splash.components

import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * The splash body. [create] picks the variant this build shows; the variant fades its brand image
 * into the background once (see [ExternalSplashModel.isFadeEnded]).
 */
abstract class ExternalSplashBaseComponent(model: ExternalSplashModel) :
    BaseComponent<ExternalSplashBaseComponent, ExternalSplashModel>(model)
{
    /** Whether the view still exists and is on screen, so a delayed fade can run on it. */
    val isViewAvailable: Boolean
        get() = hasRootView() && rootView.isAttachedToWindow

    companion object
    {
        @JvmStatic
        fun create(model: ExternalSplashModel): ExternalSplashBaseComponent = ExternalSplashProComponent(model)
    }
}
