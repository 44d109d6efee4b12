/*
 * Lays out a fixed-height horizontal bar for a discovery card: a left slot shared by a more-menu
 * icon, a text label and a status icon, then a weighted spacer that pushes an optional right text
 * to the end edge. The left-slot show and remove methods toggle visibility so that at most one
 * left item stays shown after any of them runs. setStyle repaints the background and all four
 * children for one of five styles. Clicks on the more icon are forwarded to whatever listener is
 * stored at click time.
 */
package com.syrino.android.features.carousel.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.Space
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.constants.IconSize
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.paint
import com.syrino.android.extensions.paintBackground
import com.syrino.android.extensions.paintColor
import com.syrino.android.extensions.resolveDimen
import com.syrino.android.extensions.setBackgroundColor
import com.syrino.android.extensions.setMarginsRes
import com.syrino.android.extensions.visible
import com.syrino.android.ui.views.CustomTextView
import com.syrino.android.ui.views.IconView

class DiscoveryBottomView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

  internal val moreIcon = IconView(context)
  private val leftText = CustomTextView(context)
  private val statusIcon = IconView(context)
  private val rightText = CustomTextView(context)

  /**
   * Size that onMeasure imposes as the exact height of the bar.
   */
  private val fixedHeight = this.resolveDimen(R.dimen.discovery_card_heigt)

  internal var onMoreClickListener: View.OnClickListener? = null

  /**
   * Read once at construction; assigning a new value repaints nothing until setStyle(Style.THEME)
   * runs again.
   */
  var themeContext: ThemeData = Network.current()
    .theme

  init {
    val space = Space(context)
    this.gravity = Gravity.CENTER_VERTICAL
    addView(moreIcon)
    addView(leftText)
    addView(statusIcon)
    addView(space)
    addView(rightText)
    this.setBackgroundResource(R.drawable.background_status_tag_complete)

    moreIcon.iconSize = IconSize.SIZE_24
    moreIcon.setImageResource(R.drawable.ic_more_vert)
    moreIcon.setMarginsRes(start = R.dimen.comp4_negative)
    // The listener is looked up on each click, so it can be set after construction; while it is
    // null, a click does nothing.
    moreIcon.setOnClickListener {
      onMoreClickListener?.onClick(moreIcon)
    }

    leftText.setMarginsRes(start = R.dimen.comp3)
    leftText.gone()

    statusIcon.iconSize = IconSize.SIZE_16
    statusIcon.setImageResource(R.drawable.ic_completed)
    statusIcon.setMarginsRes(start = R.dimen.comp2)

    // The cast relies on addView(space) having run first, which gave the spacer LinearLayout's
    // default params; width 0 with weight 1 lets it take all leftover width.
    space.layoutParams = (space.layoutParams as LayoutParams).apply {
      width = 0
      weight = 1f
    }

    rightText.gone()
    rightText.setMarginsRes(end = R.dimen.comp3)

    // Runs last because setStyle paints every child, so each child must already exist.
    this.setStyle(ifDarkLight(Style.DARK, Style.DEFAULT))
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    // Swaps the parent's height spec for an EXACTLY spec, so the bar is always measured at
    // fixedHeight while the width still follows the parent.
    val newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(fixedHeight, MeasureSpec.EXACTLY)
    super.onMeasure(widthMeasureSpec, newHeightMeasureSpec)
  }

  fun setOnMoreClickListener(listener: View.OnClickListener) {
    onMoreClickListener = listener
  }

  /**
   * With show false, all three left items end up hidden, the same as removeLeftItems.
   */
  fun showMoreMenu(show: Boolean = true) {
    leftText.gone()
    statusIcon.gone()
    moreIcon.visible(show)
  }

  fun showLeftText(text: String) {
    moreIcon.gone()
    statusIcon.gone()
    leftText.text = text
    leftText.visible()
  }

  fun removeLeftItems() {
    moreIcon.gone()
    leftText.gone()
    statusIcon.gone()
  }

  fun showStatusTag(@StatusType statusType: Int) {
    statusIcon.apply {
      // Values other than MEMBER and HOST keep the current image but still show the icon.
      when (statusType) {
        StatusType.MEMBER -> setImageResource(R.drawable.ic_completed)
        StatusType.HOST -> setImageResource(R.drawable.ic_manage)
      }
    }
    moreIcon.gone()
    leftText.gone()
    statusIcon.visible(true)
  }

  fun showRightText(text: String) {
    rightText.visible()
    rightText.text = text
  }

  fun removeRightText() {
    rightText.gone()
  }

  fun setStyle(style: Style) {
    when (style) {
      // LIGHT and DEFAULT paint alike. Every branch except THEME passes color resource ids, while
      // THEME passes the theme's color values directly.
      Style.LIGHT, Style.DEFAULT -> {
        paintBackground(lightStyleBackgroundColor)
        moreIcon.paint(lightStyleContentColor)
        leftText.setTextColorRes(lightStyleContentColor)
        statusIcon.paint(lightStyleContentColor)
        rightText.setTextColorRes(lightStyleContentColor)
      }
      Style.DARK -> {
        paintBackground(darkStyleBackgroundColor)
        moreIcon.paint(darkStyleContentColor)
        leftText.setTextColorRes(darkStyleContentColor)
        statusIcon.paint(darkStyleContentColor)
        rightText.setTextColorRes(darkStyleContentColor)
      }
      Style.THEME -> {
        setBackgroundColor(themeContext.buttonTextTransparentBackground)
        moreIcon.paintColor(themeContext.textOnButtonColor)
        leftText.setTextColor(themeContext.textOnButtonColor)
        statusIcon.paintColor(themeContext.textOnButtonColor)
        rightText.setTextColor(themeContext.textOnButtonColor)
      }
      Style.TRANSPARENT -> {
        paintBackground(BG_COLOR_TRANSPARENT)
        moreIcon.paint(darkStyleContentColor)
        leftText.setTextColorRes(darkStyleContentColor)
        statusIcon.paint(darkStyleContentColor)
        rightText.setTextColorRes(darkStyleContentColor)
      }
    }
  }

  enum class Style {
    LIGHT,
    DARK,
    DEFAULT,
    TRANSPARENT,
    THEME,
  }

  @Retention(AnnotationRetention.SOURCE)
  annotation class StatusType {
    companion object {
      const val MEMBER = 0
      const val HOST = 1
    }
  }
}
