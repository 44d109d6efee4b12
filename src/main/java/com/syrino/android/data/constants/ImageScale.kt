/*
 * Three image scaling choices: FIT, FILL or CROP.
 */
package com.syrino.android.data.constants

enum class ImageScale {
    FIT,
    FILL,
    CROP
}
