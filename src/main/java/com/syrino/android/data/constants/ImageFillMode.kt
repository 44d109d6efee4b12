/*
 * Two image fill choices: SOLID or BLUR.
 */
package com.syrino.android.data.constants

enum class ImageFillMode {
    SOLID,
    BLUR
}
