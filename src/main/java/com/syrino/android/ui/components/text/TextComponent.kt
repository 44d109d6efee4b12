/*
 * Turns a TextModel into a single TextView built in code. Render applies the appearance, colour,
 * caps, alignment, line limit, clickability, width and link colour. Populate sets plain or HTML
 * text and, for an HTML model with a link handler, swaps every URL span for a clickable span.
 */
package com.syrino.android.ui.components.text

import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import com.syrino.android.features.media.data.LinkInfo
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.text.HtmlCompat
import androidx.core.widget.TextViewCompat

import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.ui.components.todo.base.BaseComponent
import app.billing.ActionDispatcher

/** Renders a [TextModel] into a TextView. */
class TextComponent(model: TextModel) : BaseComponent<TextComponent, TextModel>(model) {

    /** Built in code: the component is a single TextView. */
    override val layoutResource: Int = 0

    val textView: TextView get() = rootView as TextView

    /**
     * Layout resource 0 is never inflated, because this override builds the view itself. It gets
     * margin-capable, full-width params before it has a parent.
     */
    override fun inflateView(inflater: LayoutInflater, parent: ViewGroup?): View =
        TextView(inflater.context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

    override fun onInitializeLayout(view: View) {
        // The handler is read at click time, so one set after creation still applies.
        view.setOnClickListener { model.onClickHandler?.accept(model) }
    }

    override fun onRenderLayout() {
        val view = textView
        // The appearance comes before the colour and caps below, since applying it resets them. An
        // empty colour keeps the appearance's own colour.
        model.styleResourceId?.let { TextViewCompat.setTextAppearance(view, it) }
        if (model.color.isNotEmpty()) view.setTextColor(model.color.get(viewContext))
        view.isAllCaps = model.isAllCaps
        view.gravity = when (model.horizontalAnchor) {
            HorizontalAlignment.LEFT -> Gravity.START
            HorizontalAlignment.CENTER -> Gravity.CENTER_HORIZONTAL
            HorizontalAlignment.RIGHT -> Gravity.END
        }
        // A limit of 0 or less means no limit and sets Int.MAX_VALUE with no ellipsis. For
        // example, 2 with ellipsis on cuts a long text to two lines ending in an ellipsis.
        if (model.maxLines > 0) {
            view.maxLines = model.maxLines
            view.ellipsize = if (model.useEllipsisOverflow) TextUtils.TruncateAt.END else null
        } else {
            view.maxLines = Int.MAX_VALUE
            view.ellipsize = null
        }
        // The click listener set during initialization made the view clickable. This runs after it
        // and keeps the view clickable only when a handler exists.
        view.isClickable = model.onClickHandler != null
        view.layoutParams?.let { params ->
            params.width = if (model.isWrapContentWidth) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT
            view.layoutParams = params
        }
        // Links take the theme's link colour, or the text's own colour.
        view.setLinkTextColor(
            if (model.htmlLinkUsingThemeContext) model.themeContext.linkColor.get(viewContext) else view.currentTextColor
        )
    }

    override fun onPopulateView() {
        val text = model.text.get(viewContext)
        textView.text = if (model.isHtmlText) HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_COMPACT) else text
        val onLink = model.onLinkClickHandler
        if (model.isHtmlText && onLink != null) {
            // Each link goes to the model's handler instead of opening by itself.
            val spanned = SpannableString(textView.text)
            spanned.getSpans(0, spanned.length, URLSpan::class.java).forEach { span ->
                val start = spanned.getSpanStart(span)
                val end = spanned.getSpanEnd(span)
                val url = span.url
                spanned.removeSpan(span)
                spanned.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        ActionDispatcher(this@TextComponent, 14).accept(null, LinkInfo(url, isHashtagDeeplink = url.contains(HASHTAG_PATH, ignoreCase = true)))
                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            textView.text = spanned
            // LinkMovementMethod routes taps inside the text to the clickable spans. Without a
            // link handler, the original URL spans stay and this is not set.
            textView.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    private companion object {
        /** Links into the app's hashtag search carry this in their path. */
        const val HASHTAG_PATH = "hashtag"
    }

    override fun onEnableChanged(enabled: Boolean) {
        textView.isEnabled = enabled
        // Replaces the base behaviour, which only toggles enabled, and also dims the view to half
        // opacity.
        textView.alpha = if (enabled) 1f else 0.5f
    }
}
