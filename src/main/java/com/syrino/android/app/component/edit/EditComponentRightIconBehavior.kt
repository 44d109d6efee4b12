/*
 * Right icon modes for an edit field, each with its drawable; NONE has none.
 */
package com.syrino.android.app.component.edit

import com.syrino.android.R

enum class EditComponentRightIconBehavior(val iconResId: Int?)
{
    NONE(null),
    CLEAR_INPUT(R.drawable.ic_circle_x_alt_bold),
    SHOW_PASSWORD(R.drawable.ic_eye),
    HIDE_PASSWORD(R.drawable.ic_eye_slash)
}
