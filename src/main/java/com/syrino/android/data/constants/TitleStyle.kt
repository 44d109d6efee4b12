package com.syrino.android.data.constants

/**
 * The style a title is shown in.
 */
enum class TitleStyle
{
    DEFAULT,
    INFORMATIVE,
}
