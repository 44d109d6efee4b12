package com.syrino.android.ui.components.text

import androidx.annotation.StyleRes

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.media.data.LinkInfo
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** A block of text: its string, text appearance, colour, alignment and optional click handler. */
class TextModel : BaseComponentModel<TextModel>() {
    var text: MNString = MNString.EMPTY
        @JvmName("assignText") set

    @StyleRes
    var styleResourceId: Int? = null
        @JvmName("assignStyleResourceId") set

    /** Empty keeps the colour of the text appearance. */
    var color: MNColor = MNColor.EMPTY
        @JvmName("assignColor") set

    var isHtmlText: Boolean = false
        @JvmName("assignHtmlText") set
    var isAllCaps: Boolean = false
        @JvmName("assignAllCaps") set
    var horizontalAnchor: HorizontalAlignment = HorizontalAlignment.LEFT
        @JvmName("assignHorizontalAnchor") set

    /** 0 means no limit. */
    var maxLines: Int = 0
        @JvmName("assignMaxLines") set

    /** Receives this model when the text is tapped; null leaves the text not clickable. */
    @set:JvmName("assignOnClickHandler")
    var onClickHandler: MNConsumer<TextModel>? = null

    fun setText(text: MNString): TextModel = apply { this.text = text }.markDirty()

    fun setStyleResourceId(@StyleRes styleResourceId: Int): TextModel = apply { this.styleResourceId = styleResourceId }

    fun setColor(color: MNColor): TextModel = apply { this.color = color }.markDirty()

    fun setHtmlText(html: Boolean): TextModel = apply { isHtmlText = html }

    fun setAllCaps(allCaps: Boolean): TextModel = apply { isAllCaps = allCaps }

    fun setHorizontalAnchor(anchor: HorizontalAlignment): TextModel = apply { horizontalAnchor = anchor }

    fun setMaxLines(maxLines: Int): TextModel = apply { this.maxLines = maxLines }

    fun setOnClickHandler(handler: MNConsumer<TextModel>?): TextModel = apply { onClickHandler = handler }

    /** Whether text cut off by [maxLines] ends in an ellipsis (true by default). */
    var useEllipsisOverflow: Boolean = true
        private set

    /** Whether links in an HTML text take the theme's link colour rather than the text colour. */
    var htmlLinkUsingThemeContext: Boolean = true
        private set

    fun setUseEllipsisOverflow(use: Boolean): TextModel = apply { useEllipsisOverflow = use }

    /** Whether the text is as wide as its content rather than its row. */
    var isWrapContentWidth: Boolean = false
        private set

    fun setWrapContentWidth(): TextModel = apply { isWrapContentWidth = true }

    fun setHtmlLinkUsingThemeContext(use: Boolean): TextModel = apply { htmlLinkUsingThemeContext = use }

    /** Told of a tap on a link of an HTML text (the link then does not open by itself). */
    var onLinkClickHandler: MNConsumer<LinkInfo>? = null
        private set

    fun setOnLinkClicked(handler: MNConsumer<LinkInfo>?): TextModel = apply { onLinkClickHandler = handler }
}
