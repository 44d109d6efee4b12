/*
 * Shows a space's HTML description in a popup: a text line with the title and the space's name
 * sits above a WebView that takes the rest of the height. All input arrives through the arguments
 * that create sets.
 */
package com.syrino.android.features.about.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.ui.fragments.MBFragment

/**
 * A space's long HTML description on a screen of its own: [title] over the HTML, whose relative
 * links resolve against the URL it came from.
 */
class HtmlBreakoutFragment : MBFragment() {

    companion object {
        private const val ARG_HTML = "html"
        private const val ARG_SPACE = "space"
        private const val ARG_TITLE = "title"
        private const val ARG_URL = "url"

        /** [html] is the description, [space] the space it describes, [url] where it came from. */
        @JvmStatic
        fun create(html: String, space: Space, title: String, url: String): HtmlBreakoutFragment =
            HtmlBreakoutFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_HTML, html)
                    putSerializable(ARG_SPACE, space)
                    putString(ARG_TITLE, title)
                    putString(ARG_URL, url)
                }
            }
    }

    override fun isPopupNavigation(): Boolean = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        // Converts 16dp to pixels; for example, a density of 2.0 gives 32 pixels on each side.
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        val args = requireArguments()
        // A missing or non-Space argument gives an empty name, which the filter below then drops.
        val spaceName = (args.getSerializable(ARG_SPACE) as? Space)?.name.orEmpty()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply {
                // Blank parts are left out, so the title "Details" with the space "Garden" reads
                // "Details · Garden", one blank part leaves the other alone, and two blank parts
                // leave the text empty.
                text = listOf(args.getString(ARG_TITLE).orEmpty(), spaceName).filter { it.isNotBlank() }.joinToString(" · ")
                setPadding(padding, padding, padding, padding)
            })
            // Height 0 with weight 1 makes the WebView fill whatever height the title line leaves.
            addView(WebView(context).apply {
                loadDataWithBaseURL(args.getString(ARG_URL), args.getString(ARG_HTML).orEmpty(), "text/html", "utf-8", null)
            }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }
}
