/*
 * Builds its view in code rather than from a layout: a centred vertical stack holding a title, a
 * message naming the space, and a button. The space is resolved anew from the stored id each time
 * it is read, both while building the view and when the button is tapped.
 */
package com.syrino.android.features.course.screens

import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.view.Gravity
import androidx.core.os.bundleOf
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.ui.fragments.MBFragment

/** Shown instead of a course's content the member can't open yet; its button opens the space's about page. */
class LockedContentFragment : MBFragment()
{
    companion object
    {
        private const val ARG_SPACE_ID = "space_id"

        @JvmStatic
        fun newInstance(space: FlexSpace): LockedContentFragment =
            LockedContentFragment().apply { arguments = bundleOf(ARG_SPACE_ID to space.id) }
    }

    val space: FlexSpace
        get() = FlexSpace.get(arguments?.getLong(ARG_SPACE_ID) ?: -1L)

    override fun onCreateView(inflater: android.view.LayoutInflater, container: android.view.ViewGroup?, savedInstanceState: android.os.Bundle?): android.view.View
    {
        val context = inflater.context
        // Converts 24dp to pixels using the screen density; at density 2.0 this gives 48px on each
        // side.
        val padding = (24 * context.resources.displayMetrics.density).toInt()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(padding, padding, padding, padding)
            addView(TextView(context).apply {
                textSize = 20f
                gravity = Gravity.CENTER
                setText(R.string.locked_content_title)
            })
            addView(TextView(context).apply {
                gravity = Gravity.CENTER
                text = context.getString(R.string.locked_content_message, space.name)
            })
            addView(Button(context).apply {
                setText(R.string.learn_more)
                // Reads space again at tap time rather than capturing it when the view is built.
                setOnClickListener { ContentController.selectSpaceForAboutPopup(space).go() }
            })
        }
    }
}
