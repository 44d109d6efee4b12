/*
 * Builds the branded splash in the app's look from SplashFragmentBrandedBinding, with a
 * full-screen image view over it that stays white until a delayed fade runs.
 * ExternalSplashBaseComponent.create returns this variant when Config.SUPPORT_MULTIPLE_COMMUNITIES
 * is false.
 */
package com.syrino.android.features.onboarding.external.screens.start.splash.components

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.syrino.android.databinding.SplashFragmentBrandedBinding
import settings.callbacks.DispatchingConsumer

/**
 * The splash of a single community's own brand, in the app's look: a full-screen image that fades into the background shortly
 * after it shows (settings.callbacks.DispatchingConsumer's kind 8 runs the fade).
 */
class ExternalSplashBrandedProComponent(model: ExternalSplashModel) : ExternalSplashBaseComponent(model)
{
    private lateinit var imageView: ImageView

    override fun inflateView(inflater: LayoutInflater, parent: ViewGroup?): View
    {
        imageView = ImageView(inflater.context).apply {
            // MATCH_PARENT in both directions, so the white layer covers the whole splash.
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        // With attachToParent false, parent only supplies layout params; the root is returned
        // here, not attached.
        return SplashFragmentBrandedBinding.inflate(inflater, parent, false).root.apply { addView(imageView) }
    }

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView()
    {
        // Once the model records the fade, the drawable is dropped and nothing is posted. A rebind
        // after the fade therefore shows the layout without the white cover.
        if (model.isFadeEnded)
        {
            imageView.setImageDrawable(null)
            return
        }
        val layers = arrayOf<Drawable>(ColorDrawable(Color.WHITE), ColorDrawable(Color.TRANSPARENT))
        imageView.setImageDrawable(TransitionDrawable(layers).apply { isCrossFadeEnabled = true })
        rootView.postDelayed({ DispatchingConsumer(this, imageView, FADE).accept(null) }, FADE_DELAY_MS)
    }

    private companion object
    {
        const val FADE = 8
        const val FADE_DELAY_MS = 600L
    }
}
