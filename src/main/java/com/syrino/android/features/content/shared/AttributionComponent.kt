/*
 * Builds the attribution row in code, inside the layout's root: a 40dp avatar, a column with a
 * one-line title and subtitle that takes the width left over, and a 32dp more button. Layout setup
 * creates the views and, unless skipping was asked for, attaches listeners to them that report
 * back to this component. Populating fills in text, image and visibility from the model; in skip
 * mode it also attaches listeners that call the model directly. Rendering picks the colours by
 * style.
 */
package com.syrino.android.features.content.shared

import app.ui.bindings3.AttributionClickListener

import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.extensions.load
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Draws an [AttributionModel]: avatar, title and subtitle side by side, and a more-menu button at
 * the end when the model asks for one. The subtitle, the avatar and title, and the more button
 * each signal the model; a card that wires its own clicks calls [setSkipAttachingClickListeners]
 * first.
 */
class AttributionComponent(model: AttributionModel) :
    BaseComponent<AttributionComponent, AttributionModel>(model)
{
    /** The model, under the name the Java click listeners read. */
    @JvmField
    val attributionModel: AttributionModel = model

    /**
     * Read when the layout is initialized and again at each populate, so it has to be set before
     * either of them runs.
     */
    private var skipAttachingClickListeners = false

    private lateinit var avatarView: ImageView
    private lateinit var titleView: TextView
    private lateinit var subtitleView: TextView
    private lateinit var moreButton: ImageView

    override val layoutResource: Int
        get() = R.layout.component_attribution

    fun setSkipAttachingClickListeners(skip: Boolean): AttributionComponent = apply {
        skipAttachingClickListeners = skip
    }

    /** Runs the model's own click handler; [fromSubtitle] tells whether the subtitle was tapped. */
    fun invokeClickListener(fromSubtitle: Boolean)
    {
        // A subtitle tap signals the model first, which falls back to the avatar-and-title
        // listener when no subtitle listener is set; the click handler then runs as well.
        if (fromSubtitle) attributionModel.signalSubtitleClick()
        attributionModel.onClickHandler?.accept(attributionModel)
    }

    /**
     * Converts dp to pixels with the screen density and truncates: 40dp at a density of 2.625
     * gives 105 pixels.
     */
    private fun dp(value: Int): Int = (value * viewContext.resources.displayMetrics.density).toInt()

    override fun onInitializeLayout(view: View)
    {
        val context = view.context
        val row = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
        }
        avatarView = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        // The avatar is a fixed 40dp square with a 12dp gap before the texts.
        row.addView(avatarView, LinearLayout.LayoutParams(dp(40), dp(40)).apply { marginEnd = dp(12) })

        val texts = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        titleView = TextView(context).apply {
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            textSize = 15f
        }
        subtitleView = TextView(context).apply {
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            textSize = 13f
        }
        texts.addView(titleView)
        texts.addView(subtitleView)
        // Zero width with weight 1 makes the text column take all the space left by the avatar and
        // the more button, so a long title is cut with an ellipsis and doesn't push the button
        // out.
        row.addView(texts, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))

        moreButton = ImageView(context).apply { setImageResource(R.drawable.ic_more_vert) }
        row.addView(moreButton, LinearLayout.LayoutParams(dp(32), dp(32)))

        (view as FrameLayout).addView(
            row,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )

        if (!skipAttachingClickListeners)
        {
            subtitleView.setOnClickListener(AttributionClickListener(this, 0))
            // Without an avatar-and-title listener the line's own click handler takes the tap.
            val avatarAndTitle = AttributionClickListener(this, 1)
            avatarView.setOnClickListener(avatarAndTitle)
            titleView.setOnClickListener(avatarAndTitle)
        }
        // The more button gets its listener in both modes; only the avatar, title and subtitle
        // depend on the skip flag.
        moreButton.setOnClickListener(AttributionClickListener(this, 2))
    }

    override fun onPopulateView()
    {
        // These listeners are attached at every populate and replace the ones attached before.
        if (skipAttachingClickListeners)
        {
            // The card wires the clicks: avatar and title go to its listener, the rest of the row to
            // its click handler.
            val avatarAndTitle = View.OnClickListener {
                // invokeClickListener(false) never signals the subtitle listener, even when the
                // tap lands on the subtitle.
                if (model.hasAvatarAndTitleClickListener()) model.signalAvatarAndTitleClick() else invokeClickListener(false)
            }
            avatarView.setOnClickListener(avatarAndTitle)
            titleView.setOnClickListener(avatarAndTitle)
            subtitleView.setOnClickListener { invokeClickListener(false) }
            // The whole row also goes to the click handler; taps on the more button stop at its
            // own listener.
            rootView.setOnClickListener { invokeClickListener(false) }
        }
        avatarView.load(model.imageUrl)
        // A blank URL hides the avatar, and its 12dp margin goes too, because a GONE view takes no
        // space.
        avatarView.visibility = if (model.imageUrl.isBlank()) View.GONE else View.VISIBLE
        titleView.text = model.titleText
        val subtitle = model.subTitleText.get(viewContext)
        // Kotlin's uppercase() ignores the device locale, so the all-caps subtitle is the same in
        // every language setting.
        subtitleView.text = if (model.isSubtitleAllCaps) subtitle.uppercase() else subtitle
        // An empty subtitle is hidden, so the title alone is centred vertically in the row.
        subtitleView.visibility = if (subtitle.isEmpty()) View.GONE else View.VISIBLE
        moreButton.visibility = if (model.shouldShowMoreMenuButton) View.VISIBLE else View.GONE
    }

    override fun onRenderLayout()
    {
        val titleColor: Int
        val subtitleColor: Int
        // The when covers all four styles, so both colours are always set before they are used.
        when (model.style)
        {
            AttributionModel.Style.FEED_DARK, AttributionModel.Style.DETAIL_DARK ->
            {
                titleColor = Color.WHITE
                // Dark styles draw the title in white and the subtitle in white at alpha 0xB3,
                // which is 179 of 255, about 70% opacity.
                subtitleColor = Color.argb(0xB3, 0xFF, 0xFF, 0xFF)
            }
            AttributionModel.Style.FEED_THEME ->
            {
                titleColor = model.themeContext.textOnButtonColor.get(viewContext)
                // The themed style takes the theme's text-on-button colour for the title and uses
                // the same colour at alpha 0xB3 for the subtitle.
                subtitleColor = Color.argb(
                    0xB3, Color.red(titleColor), Color.green(titleColor), Color.blue(titleColor)
                )
            }
            AttributionModel.Style.FEED_LIGHT ->
            {
                titleColor = Color.BLACK
                subtitleColor = Color.DKGRAY
            }
        }
        titleView.setTextColor(titleColor)
        subtitleView.setTextColor(subtitleColor)
        // The more icon is tinted with the subtitle colour, so it follows the style as well.
        moreButton.setColorFilter(subtitleColor)
    }
}
