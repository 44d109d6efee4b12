/*
 * Dropdown look derived from a ContrastStyle.
 */
package com.syrino.android.data.constants

import com.syrino.android.extensions.ifDarkLight

enum class DropdownStyle
{
    DARK,
    DEFAULT,
    LIVE_BROADCAST
    ;

    companion object
    {
        fun fromContrast(style: ContrastStyle): DropdownStyle
        {
            // Every case except DARK maps straight to DEFAULT. DARK is passed through ifDarkLight
            // with DEFAULT as the other choice. The when has no else, so a new ContrastStyle case
            // needs a branch here to compile.
            return when (style)
            {
                ContrastStyle.DARK -> DARK.ifDarkLight(DEFAULT)
                ContrastStyle.LIGHT -> DEFAULT
                ContrastStyle.THEME -> DEFAULT
                ContrastStyle.DEFAULT -> DEFAULT
            }
        }
    }
}
