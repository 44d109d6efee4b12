package com.syrino.android.ui.views

import android.view.View

import com.syrino.android.data.models.ActionWithTitle

/** Click listener of the views here; [mode] picks the work. 0: runs an [ActionWithTitle]'s action. */
class ActionClickListener(private val mode: Int, private val target: Any?) : View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            0 -> (target as ActionWithTitle).action.run()
            else -> throw IllegalArgumentException("Unknown click mode $mode")
        }
    }
}
