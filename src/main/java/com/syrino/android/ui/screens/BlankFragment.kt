package com.syrino.android.ui.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.syrino.android.databinding.SplashFragmentBinding
import com.syrino.android.ui.fragments.MBFragment

/**
 * An empty screen. As a splash ([createAsSplash]) it shows the splash layout over the window
 * background while the app boots.
 */
class BlankFragment : MBFragment() {

    private val isSplash: Boolean
        get() = getArgumentSafe(ARGUMENT_SPLASH, false)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        if (isSplash) {
            return SplashFragmentBinding.inflate(inflater, container, false).root
        }
        return FrameLayout(inflater.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    companion object {
        private const val ARGUMENT_SPLASH = "splash"

        @JvmStatic
        fun createAsSplash(): BlankFragment =
            BlankFragment().apply {
                arguments = Bundle().apply { putBoolean(ARGUMENT_SPLASH, true) }
            }
    }
}
