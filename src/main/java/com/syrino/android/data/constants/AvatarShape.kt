/*
 * Avatar shapes, mapped by Gson to and from lowercase JSON strings.
 */
package com.syrino.android.data.constants

import com.google.gson.annotations.SerializedName

enum class AvatarShape
{
    @SerializedName("circle")
    CIRCLE,

    @SerializedName("square")
    SQUARE
}
