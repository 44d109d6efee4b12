/*
 * Adds a padded text view to the bound toast layout at init and fills it from the model on
 * populate. Plain text is set as it is. HTML is parsed in compact mode, and each URL span is
 * swapped for a clickable span that dispatches its url through ActionDispatcher with kind 10.
 * Render only sets the text colour.
 */
package com.syrino.android.ui.components

import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.syrino.android.R
import com.syrino.android.databinding.ComponentToastBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import app.billing.ActionDispatcher
import com.syrino.android.features.media.data.LinkInfo

/** Renders a [ToastModel]: its text, with the links of an HTML text sent to the model when tapped. */
class ToastComponent(model: ToastModel) : BaseComponent<ToastComponent, ToastModel>(model) {

    private lateinit var text: TextView

    override fun getLayoutResource(): Int = R.layout.component_toast

    override fun onInitializeLayout(view: View) {
        val root = ComponentToastBinding.bind(view).root
        val padding = resolveDimen(R.dimen.margin_16)
        text = TextView(view.context).apply {
            setPadding(padding, padding / 2, padding, padding / 2)
            // Without LinkMovementMethod the text view would not pass taps to its clickable spans.
            movementMethod = LinkMovementMethod.getInstance()
        }
        root.addView(text, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    override fun onRenderLayout() {
        text.setTextColor(resolveColor(R.color.gray_910))
    }

    override fun onPopulateView() {
        // The model's string is resolved with this component as the argument.
        val raw = model.text.get(this)
        if (!model.isHtmlText) {
            text.text = raw
            return
        }
        // Each link of the HTML is replaced by a span that hands its url to the model.
        val spanned = SpannableString(HtmlCompat.fromHtml(raw, HtmlCompat.FROM_HTML_MODE_COMPACT))
        // getSpans returns an array, so removing and adding spans inside the loop does not disturb
        // it, and the new spans are not URL spans, so none is visited again.
        spanned.getSpans(0, spanned.length, URLSpan::class.java).forEach { link ->
            val start = spanned.getSpanStart(link)
            // Start and end are read before the span is removed, because a removed span no longer
            // has a position.
            val end = spanned.getSpanEnd(link)
            spanned.removeSpan(link)
            spanned.setSpan(object : ClickableSpan() {
                // Each tap builds a dispatcher and passes the link's url, captured from the
                // removed span, with a null first argument.
                override fun onClick(widget: View) = ActionDispatcher(this@ToastComponent, 10).accept(null, LinkInfo(link.url))
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // HTML without links is still shown as styled text, with no clickable spans.
        text.text = spanned
    }
}
