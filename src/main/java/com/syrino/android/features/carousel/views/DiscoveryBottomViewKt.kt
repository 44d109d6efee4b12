@file:JvmName("DiscoveryBottomViewKt")

package com.syrino.android.features.carousel.views

import com.syrino.android.R
import com.syrino.android.extensions.ifDarkLight

/**
 * Color resource ids chosen by ifDarkLight when this file is first loaded, not on each setStyle
 * call.
 */
internal val darkStyleBackgroundColor: Int = ifDarkLight(onDark = R.color.white, onLight = R.color.black)
internal val lightStyleBackgroundColor: Int = ifDarkLight(onDark = R.color.off_white, onLight = R.color.black)
internal val darkStyleContentColor: Int = ifDarkLight(onDark = R.color.button_text_blue, onLight = R.color.white)
internal val lightStyleContentColor: Int = ifDarkLight(onDark = R.color.button_text_white, onLight = R.color.white)
internal val BG_COLOR_TRANSPARENT: Int = R.color.transparent
