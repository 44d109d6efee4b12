package com.syrino.android.features.payments.screens

import app.callbacks.IndexedCallback
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel

/**
 * The product list's buy button: the first commit's IndexedCallback 9 (a free or nonpaid bundle
 * through internal onboarding, any other back to its plan page).
 */
internal fun ProductListPopup.onBuyNowClick(button: ButtonGutterModel) = IndexedCallback(this, 9).accept(button)
