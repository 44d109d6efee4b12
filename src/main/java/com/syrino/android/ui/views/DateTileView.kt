/*
 * Draws a square date tile with a short month name stacked above the day of month, styled by three
 * enum settings plus a theme. Setting style swaps the background drawable, size swaps text
 * appearances and requests layout, and color only repaints. Each of these, and setThemeContext,
 * ends in updateColors, which reads style, color and themeData together. onMeasure forces the tile
 * to a fixed square side chosen by size, whatever the parent offers. populateFromModel applies a
 * DateTileModel in one call and leaves size as it is.
 */
package com.syrino.android.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import com.syrino.android.R
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.time.DateTimeFormat
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.paintBackground
import com.syrino.android.extensions.paintBackgroundStroke
import com.syrino.android.extensions.resolveDimen
import com.syrino.android.extensions.resolveDrawable
import com.syrino.android.extensions.setMarginsRes
import java.time.ZonedDateTime

/*
    TLDR: Properties of this view are modified by editing the defined Style,
    Color, and Size enumerations, and updated by setThemeContext().
*/
class DateTileView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Theme used by the SPACE color branches. It starts as the current network's theme and is
     * replaced only through setThemeContext.
     */
    private var themeData = Network.current().theme

    /**
     * Side lengths in pixels for each Size. They are read once at construction, and onMeasure
     * picks one on each pass.
     */
    val bigSizePx = resolveDimen(R.dimen.date_tile_icon_size_big)
    val regularSizePx = resolveDimen(R.dimen.date_tile_icon_size_regular)
    val smallSizePx = resolveDimen(R.dimen.date_tile_icon_size_small)

    /**
     * Kotlin does not run this setter for the initial value. The background drawable and colors
     * are applied only once style is assigned, for example by populateFromModel.
     */
    var style = Style.DEFAULT
        set(value) {
            field = value
            background = if (value.isFilled) {
                // mutate() gives this view its own drawable state, so tinting the background below
                // does not spread to other views that load the same drawable resource.
                resolveDrawable(R.drawable.date_tile_background_filled).mutate()
            }else {
                resolveDrawable(R.drawable.date_tile_background).mutate()
            }
            // The new drawable carries none of the earlier painting, so the colors have to be
            // applied again here.
            updateColors()
        }
    var color = Color.SPACE
        set(value) {
            field = value
            updateColors()
        }
    var size = Size.REGULAR
        set(value) {
            field = value
            // SMALL uses its own month and day text appearances and the spacing_xxs gap. REGULAR
            // and BIG share one text setup and differ only in the tile side chosen in onMeasure.
            when (value) {
                Size.SMALL -> {
                    monthText.setTextAppearance(R.style.TextStyle_S_BoldCaps)
                    dayText.setTextAppearance(R.style.TextStyle_M)
                    dayText.setMarginsRes(top = R.dimen.spacing_xxs)
                }
                Size.REGULAR, Size.BIG -> {
                    monthText.setTextAppearance(R.style.TextStyle_XS_BoldCaps)
                    dayText.setTextAppearance(R.style.TextStyle_L)
                    dayText.setMarginsRes(top = R.dimen.spacing_xxxs)
                }
            }
            // Colors are applied again after the text appearances change, so the tile's color
            // scheme is what remains on the text. requestLayout makes onMeasure run again with the
            // new side length.
            updateColors()
            requestLayout()
        }

    private val monthText: CustomTextView
    private val dayText: CustomTextView

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        setPadding(0,0,0,0)
        monthText = CustomTextView(context)
        dayText = CustomTextView(context)
        addView(monthText)
        addView(dayText)
        monthText.isAllCaps = true
        monthText.setPadding(0,0,0,0)
        dayText.isAllCaps = true
        dayText.setPadding(0,0,0,0)
    }

    /**
     * Stores the raw theme and repaints; outside callers reach it through the OwnableSpace
     * overload below.
     */
    private fun setThemeContext(value: ThemeData) {
        themeData = value
        updateColors()
    }

    fun setThemeContext(space: OwnableSpace) {
        setThemeContext(space.theme)
    }

    /**
     * Repaints the background and both texts from the current style, color and themeData. DARK
     * ignores color and themeData and uses fixed color resources, while DEFAULT fills the
     * background and BORDER strokes it in the chosen color. For example, BORDER with SPACE strokes
     * a date_tile_border_width border in the theme's button color and sets both texts to
     * buttonTextOnWhiteBackground.
     */
    fun updateColors() {
        when (style) {
            Style.DEFAULT -> {
                when (color) {
                    Color.SPACE -> {
                        ColorPainter.paintBackgroundInt(this, themeData.buttonColor.get(this))
                        monthText.setTextColor(themeData.textOnButtonColor)
                        dayText.setTextColor(themeData.textOnButtonColor)
                    }
                    Color.DEFAULT -> {
                        ColorPainter.paintBackgroundInt(this, ifDarkLight(MNColor.grey_3, MNColor.fillSecondaryColor).get(this))
                        val colorRes = ifDarkLight(MNColor.white, MNColor.textPrimaryColor)
                        monthText.setTextColor(colorRes)
                        dayText.setTextColor(colorRes)
                    }
                }

            }
            Style.DARK -> {
                paintBackground(ifDarkLight(R.color.cool_grey_1, R.color.grey_1))
                val colorRes = ifDarkLight(R.color.cool_grey_2, R.color.cool_grey_1)
                monthText.setTextColorRes(colorRes)
                dayText.setTextColorRes(colorRes)
            }
            Style.BORDER ->{
                when (color) {
                    Color.SPACE -> {
                        ColorPainter.paintBackgroundStrokeInt(this, resources.getDimensionPixelSize(R.dimen.date_tile_border_width), themeData.buttonColor.get(this))
                        monthText.setTextColor(themeData.buttonTextOnWhiteBackground)
                        dayText.setTextColor(themeData.buttonTextOnWhiteBackground)
                    }
                    Color.DEFAULT -> {
                        ColorPainter.paintBackgroundStrokeInt(
                            this,
                            resources.getDimensionPixelSize(R.dimen.date_tile_border_width),
                            ifDarkLight(MNColor.grey_3, MNColor.textSecondaryColor).get(this)
                        )
                        val colorRes = ifDarkLight(MNColor.grey_3, MNColor.textSecondaryColor)
                        monthText.setTextColor(colorRes)
                        dayText.setTextColor(colorRes)
                    }
                }

            }
        }
    }

    /**
     * Incoming specs are discarded, and both dimensions are forced EXACTLY to the side for size. A
     * BIG tile therefore measures bigSizePx by bigSizePx even inside a smaller parent, and the two
     * texts are laid out within that square.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val sizeCalculation = when (size) {
            Size.SMALL -> smallSizePx
            Size.BIG -> bigSizePx
            Size.REGULAR -> regularSizePx
        }
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(sizeCalculation, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(sizeCalculation, MeasureSpec.EXACTLY)
        )
        setMeasuredDimension(measuredWidth,measuredHeight)
    }


    /**
     * Style, color and theme each trigger a repaint, and the last one, from setThemeContext, sees
     * all three new values. Size is not part of the model and keeps its current value.
     */
    fun populateFromModel(model: DateTileModel) {
        style = model.style
        color = model.color
        setThemeContext(model.themeContext)
        setDate(model.date)
    }

    /**
     * Both strings are formatted in the date's own zone, so the same instant can show a different
     * day when given in another zone.
     */
    fun setDate(date: ZonedDateTime) {
        val monthString = date.format(DateTimeFormat.Fixed.MONTH_SHORT.newFormat)
        monthText.text = monthString

        val dayString = date.format(DateTimeFormat.Fixed.DAY_OF_MONTH.newFormat)
        dayText.text = dayString
    }

    enum class Size {
        SMALL, REGULAR, BIG
    }

    enum class Color{
        DEFAULT, SPACE
    }

    /**
     * isFilled chooses the background drawable in the style setter: DEFAULT and DARK get the
     * filled drawable, and BORDER gets the other one.
     */
    enum class Style(val isFilled: Boolean){
        DEFAULT(true), BORDER(false), DARK(true)
    }

    /**
     * themeContext defaults to the current network's theme, read when the model is built rather
     * than when it is shown.
     */
    data class DateTileModel(
        val style: Style,
        val date: ZonedDateTime,
        val themeContext: ThemeData = Network.current().theme,
        val color: Color = Color.SPACE
    )
}
