package com.syrino.android.features.onboarding.external.screens.start.splash.components

import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** The splash body: the brand image, which fades into the app's background once. */
class ExternalSplashModel : BaseComponentModel<ExternalSplashModel>()
{
    /** True once the fade ran, so it is not run again when the view is bound anew. */
    var isFadeEnded: Boolean = false
        private set

    fun markFadeEnded()
    {
        isFadeEnded = true
    }
}
