/*
 * Holds the color resource ids that DiscoveryBottomView.setStyle paints with. ifDarkLight computes
 * each one when this file's class first initializes, so a later change between dark and light mode
 * does not update them.
 */
@file:JvmName("DiscoveryBottomViewKt")

package com.syrino.android.features.carousel.views

import com.syrino.android.R
import com.syrino.android.extensions.ifDarkLight

internal val darkStyleBackgroundColor: Int = ifDarkLight(lightColor = R.color.white, darkColor = R.color.black)
internal val lightStyleBackgroundColor: Int = ifDarkLight(lightColor = R.color.off_white, darkColor = R.color.black)
internal val darkStyleContentColor: Int = ifDarkLight(lightColor = R.color.button_text_blue, darkColor = R.color.white)
internal val lightStyleContentColor: Int = ifDarkLight(lightColor = R.color.button_text_white, darkColor = R.color.white)
internal val BG_COLOR_TRANSPARENT: Int = R.color.transparent
