package com.syrino.android.ui.fragments.compose

import androidx.lifecycle.ViewModel

/**
 * Base of the view models behind Compose screens; [T] is the model's own type, so a screen's
 * factory and the screen agree on it.
 */
abstract class BaseComposeFragmentModel<T : BaseComposeFragmentModel<T>> : ViewModel()
