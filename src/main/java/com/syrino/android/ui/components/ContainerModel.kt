/*
 * Holds the appearance state of a container: background and border colours, an optional background
 * image (URL or colour, with tint and blur), an optional icon overlay, corner radius, border width
 * and one height rule. Setters return the same model through apply, so calls can be chained. Most
 * colour presets pick each value through ifDarkLight and usually set background and border
 * together. The height setters keep at most one of fixed height, minimum height and match-parent
 * in force, so the last one called wins. Taps reach onClickHandler through onComponentClicked.
 */
package com.syrino.android.ui.components

import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.Dimension
import androidx.annotation.DrawableRes
import androidx.annotation.FloatRange

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.data.constants.IconSize
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.isNotNull
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.feed.models.PollCard
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model holder for colors, backgrounds and icons of a container.
 * */
class ContainerModel: BaseComponentModel<ContainerModel>()
{
  /**
   * A drawable resource id; null means no overlay, which is what hasIconOverlay checks.
   */
  var iconResId: Int? = null
    private set
  var videoUploadIsProcessing: Boolean = false
  var iconSize: IconSize = IconSize.SIZE_40
    private set

  /**
   * A dimension resource id, not a pixel value.
   */
  var cornersRadius: Int = R.dimen.spacing_24x
    private set

  /**
   * A dimension resource id; null means no width has been chosen here.
   */
  var borderWidth: Int? = null

  /** The corner radius as a dimension resource id; the same value as [cornersRadius]. */
  var cornerRadius: Int
    get() = cornersRadius
    /**
     * The JVM name keeps this setter from clashing with the builder setCornerRadius(Int), which
     * has the same parameter but returns the model; the same applies to backgroundColor,
     * borderColor and clipComponents.
     */
    @JvmName("assignCornerRadius") set(value) { cornersRadius = value }

  /** Told of a tap on the container while enabled and idle. */
  var onClickHandler: MNConsumer<ContainerModel>? = null

  override fun onComponentClicked() {
    // Does nothing when no handler is set.
    onClickHandler?.accept(this)
  }

  fun setBackgroundColor(color: MNColor) = apply { backgroundColor = color }

  fun setOnClickHandler(handler: MNConsumer<ContainerModel>?) = apply { onClickHandler = handler }

  fun setBorderColor(color: MNColor) = apply { borderColor = color }

  /**
   * The empty string stands for no image; hasBackgroundImageUrl also treats a whitespace-only URL
   * as none.
   */
  var backgroundImageUrl: String = ""
    private set
  /**
   * Evaluated once, when the model is constructed.
   */
  var backgroundImageTint: MNColor =
    ifDarkLight(MNColor.grey_1_alpha35, MNColor.semantic_placeholder)
    private set
  /**
   * black_alpha0 is the "no colour" value that every clear method and the transparent presets fall
   * back to.
   */
  var backgroundColor: MNColor = MNColor.black_alpha0
    @JvmName("assignBackgroundColor") set
  var borderColor: MNColor = MNColor.black_alpha0
    @JvmName("assignBorderColor") set
  /** A light filled background (a card set off from the page); turning it off clears the colour. */
  var lightColor: Boolean = false
    set(value) {
      field = value
      // Setting true and then false leaves the background at black_alpha0, even if another colour
      // was set before; the border is never touched.
      backgroundColor = if (value) ifDarkLight(MNColor.grey_6, MNColor.fillSecondaryColor) else MNColor.black_alpha0
    }
  var backgroundImageColor: MNColor = MNColor.black_alpha0
  /**
   * Expected in the range 0 to 1, as the setter's annotation states; 0 by default.
   */
  var backgroundImageBlur: Float = 0f
    private set
  var clipComponents: Boolean = true
    @JvmName("assignClipComponents") set

  /** Whether the children are clipped to the container's rounded outline. */
  fun setClipComponents(clip: Boolean) = apply { clipComponents = clip }

  var fixedHeight: MNDimen? = null
    private set
  var minimumHeight: MNDimen? = null
    private set
  var matchParentHeight: Boolean = false
    private set

  fun clearBackgroundColor() = apply {
    backgroundColor = MNColor.black_alpha0
  }

  fun clearBackgroundImageColor() = apply {
    backgroundImageColor = MNColor.black_alpha0
  }

  fun clearBackgroundImageUrl() = apply {
    backgroundImageUrl = ""
  }

  fun clearBorderColor() = apply {
    borderColor = MNColor.black_alpha0
  }

  fun clearFixedHeight() = apply {
    fixedHeight = null
  }

  /**
   * Returns Unit rather than the model, so it ends a chain; iconSize keeps its last value.
   */
  fun clearIconOverlay() {
    iconResId = null
  }

  fun clearMinimumHeight() = apply {
    minimumHeight = null
  }

  /**
   * True if either a non-blank URL or a non-empty image colour is present.
   */
  fun hasBackgroundImage(): Boolean = hasBackgroundImageUrl() || hasBackgroundImageColor()

  fun hasBackgroundImageColor(): Boolean = backgroundImageColor.isNotEmpty()

  fun hasBackgroundImageUrl(): Boolean = !backgroundImageUrl.isBlank()

  /**
   * A fixed height set here has cleared both the minimum height and match-parent.
   */
  fun hasFixedHeight(): Boolean = fixedHeight.isNotNull

  fun hasIconOverlay(): Boolean = iconResId.isNotNull

  fun hasMinimumHeight(): Boolean = minimumHeight.isNotNull

  fun setBackgroundImageBlur(@FloatRange(from = 0.0, to = 1.0) blur: Float) = apply {
    backgroundImageBlur = blur
  }

  fun setBackgroundImageTintRes(@ColorRes colorId: Int) = apply {
    backgroundImageTint = MNColor.fromColorRes(colorId)
  }

  fun setBackgroundImageUrl(backgroundImageUrl: String) = apply {
    this.backgroundImageUrl = backgroundImageUrl
  }

  fun setBorderColorFromSpace(space: OwnableSpace) = apply {
    borderColor = space.theme.buttonColor
  }

  fun setBorderWidth(@DimenRes width: Int) = apply {
    borderWidth = width
  }

  fun setCautionColor() = apply {
    // Sets background and border as a pair.
    backgroundColor = ifDarkLight(MNColor.fromComposite(MNColor.white_alpha80, MNColor.color_12), MNColor.fillCautionSubtleColor)
    borderColor = ifDarkLight(MNColor.color_12, MNColor.borderCautionColor)
  }

  fun setColorFromPoll(pollCardModel: PollCard) = apply {
    backgroundColor = pollCardModel.backgroundColor
    // The border takes the poll's background colour, so the outline does not show against the
    // fill.
    borderColor = pollCardModel.backgroundColor
  }

  fun setColorFromSpace(space: OwnableSpace) = apply {
    backgroundColor = space.theme.buttonColor
  }

  fun setColorFromThemeHeader(themeData: ThemeData) = apply {
    backgroundColor = themeData.headerColor
    // Copies the background just assigned, not the previous one.
    borderColor = backgroundColor
  }

  fun setCornerRadius(@DimenRes cornersRadius: Int) = apply {
    this.cornersRadius = cornersRadius
  }

  fun setDarkColor() = apply {
    backgroundColor = ifDarkLight(MNColor.white_alpha10, MNColor.semantic_placeholder)
    borderColor = ifDarkLight(MNColor.white_alpha10, MNColor.semantic_placeholder)
  }

  /**
   * Takes a raw dimension value; setFixedHeightRes takes a resource id instead. Both clear the
   * minimum height and match-parent.
   */
  fun setFixedHeight(@Dimension fixedHeight: Int) = apply {
    this.fixedHeight = MNDimen.fromDimension(fixedHeight)
    clearMinimumHeight()
    this.matchParentHeight = false
  }

  fun setFixedHeightRes(@DimenRes fixedHeight: Int) = apply {
    this.fixedHeight = MNDimen.fromDimensionRes(fixedHeight)
    clearMinimumHeight()
    this.matchParentHeight = false
  }

  fun setGrey1Color() = apply {
    backgroundColor = ifDarkLight(MNColor.grey_1, MNColor.semantic_placeholder)
  }

  fun setGrey2Color() = apply {
    backgroundColor = ifDarkLight(MNColor.grey_2, MNColor.semantic_placeholder)
  }

  /**
   * If no size is given, the overlay uses SIZE_40.
   */
  fun setIconOverlay(@DrawableRes resId: Int, size: IconSize = IconSize.SIZE_40) = apply {
    iconResId = resId
    iconSize = size
  }

  fun setInformerColor() = apply {
    backgroundColor = ifDarkLight(MNColor.grey_1, MNColor.backgroundColor)
  }

  fun setLightColor(includeBorder: Boolean) = apply {
    backgroundColor = ifDarkLight(MNColor.grey_8, MNColor.semantic_placeholder)
    // The border only stands out from the fill when includeBorder is true; otherwise it repeats
    // the background's grey_8 pair.
    borderColor = if(includeBorder) {
      ifDarkLight(MNColor.grey_6, MNColor.semantic_placeholder)
    } else {
      ifDarkLight(MNColor.grey_8, MNColor.semantic_placeholder)
    }
  }

  /**
   * Passing false only turns the flag off; it does not restore a fixed or minimum height that was
   * cleared earlier.
   */
  fun setMatchParentHeight(match: Boolean) = apply {
    this.matchParentHeight = match
    if (match) {
      clearFixedHeight()
      clearMinimumHeight()
    }
  }

  /**
   * For example, setFixedHeight(100) followed by setMinimumHeight(50) leaves only the minimum
   * height in force.
   */
  fun setMinimumHeight(@Dimension minimumHeight: Int) = apply {
    this.minimumHeight = MNDimen.fromDimension(minimumHeight)
    this.matchParentHeight = false
    clearFixedHeight()
  }

  fun setMinimumHeightRes(@DimenRes minimumHeight: Int) = apply {
    this.minimumHeight = MNDimen.fromDimensionRes(minimumHeight)
    this.matchParentHeight = false
    clearFixedHeight()
  }

  fun setSecondaryColor() = apply {
    backgroundColor = ifDarkLight(MNColor.grey_8, MNColor.fillSecondaryColor)
    borderColor = ifDarkLight(MNColor.grey_6, MNColor.borderColor)
  }

  fun setWarningColor() = apply {
    backgroundColor = ifDarkLight(MNColor.fromComposite(MNColor.white_alpha80, MNColor.color_17), MNColor.fillWarningSubtleColor)
    borderColor = ifDarkLight(MNColor.color_17, MNColor.borderWarningColor)
  }

  fun setWhiteAlpha15Color() = apply {
    backgroundColor = ifDarkLight(MNColor.white_alpha15, MNColor.semantic_placeholder)
    borderColor = ifDarkLight(MNColor.white_alpha15, MNColor.semantic_placeholder)
  }

  fun setWhiteOrSurfaceForLightDark(includeBorder: Boolean = false) = apply {
    // Delegates to setWhiteColor with the same flag.
    setWhiteColor(includeBorder)
  }

  /**
   * JvmOverloads also gives Java callers an overload with no arguments.
   */
  @JvmOverloads
  fun setSurfaceColor(includeBorder: Boolean = false) = apply {
    backgroundColor = MNColor.surfaceColor
    // Without a border, the border becomes transparent.
    borderColor = if (includeBorder) MNColor.borderColor else MNColor.black_alpha0
  }

  @JvmOverloads
  fun setTransparentColor(includeBorder: Boolean = false) = apply {
    backgroundColor = MNColor.black_alpha0
    this.borderColor = if(includeBorder) {
      ifDarkLight(MNColor.grey_6, MNColor.borderColor)
    } else {
      // This is black_alpha0, just assigned above, so the border is transparent as well.
      backgroundColor
    }
  }

  @JvmOverloads
  fun setWhiteColor(includeBorder: Boolean = false) = apply {
    backgroundColor = ifDarkLight(MNColor.white, MNColor.semantic_placeholder)
    this.borderColor = if(includeBorder) {
      ifDarkLight(MNColor.grey_6, MNColor.semantic_placeholder)
    } else {
      ifDarkLight(MNColor.white, MNColor.semantic_placeholder)
    }
  }

  @JvmOverloads
  fun setWhiteColorLightBorder(includeBorder: Boolean = false) = apply {
    backgroundColor = ifDarkLight(MNColor.white, MNColor.semantic_placeholder)
    // With includeBorder false, the border matches the white fill.
    this.borderColor = if(includeBorder) {
      ifDarkLight(MNColor.grey_7, MNColor.semantic_placeholder)
    } else {
      ifDarkLight(MNColor.white, MNColor.semantic_placeholder)
    }
  }
}
