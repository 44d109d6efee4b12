/*
 * Shows an optional loading spinner inside a placeholder layout, with the spinner's visibility and
 * color, the root's bottom margin and sometimes its height chosen by a Style value. Callers pick a
 * style through setStyle, setCustomHeight or the companion factories. Each of these stores state
 * on the instance and then calls renderLayout. onRenderLayout applies the stored style to rootView
 * and to the bound progressBar.
 */
package com.syrino.android.ui.components

import android.view.View

import androidx.annotation.Dimension

import com.syrino.android.R
import com.syrino.android.databinding.ComponentPlaceholderBinding
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.setLayoutParamsHeight
import com.syrino.android.extensions.setMargins
import com.syrino.android.extensions.setMarginsRes
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import com.syrino.android.ui.views.SpinnerView

/**
 * PlaceholderComponent is a simple component that can show a progress bar as a placeholder.
 */
@Deprecated("Use the newer Spinner Component instead")
class PlaceholderComponent : BaseComponent<PlaceholderComponent, BaseComponentModel<*>>(
    BaseComponentModel<Any>()
) {

    enum class Style {
        /** No spinner, and no margin bottom */
        BLANK,

        /** No spinner, with a tall margin bottom for navigation */
        BLANK_TALL,

        /** Default colored loading spinner */
        SPINNER_DEFAULT,

        /** Default colored loading spinner, with a tall margin bottom for navigation */
        SPINNER_DEFAULT_TALL,

        /** Grey spinner */
        SPINNER_GREY_1,

        /** Grey spinner, with a tall margin bottom for navigation */
        SPINNER_GREY_1_TALL,

        /** Grey spinner with a larger margin bottom */
        SPINNER_GREY_1_250DP,

        /** Grey spinner with custom height*/
        SPINNER_GREY_CUSTOM,
    }

    /**
     * The binding is made by calling bind on rootView, so reading it needs rootView to exist;
     * onRenderLayout reaches progressBar through it.
     */
    val b: ComponentPlaceholderBinding by AutoComponentViewBinding(this) {
        ComponentPlaceholderBinding.bind(rootView)
    }
    /**
     * Read by onRenderLayout; stays BLANK until setStyle or setCustomHeight changes it.
     */
    private var style = Style.BLANK
    /**
     * Pixel height used only by the SPINNER_GREY_CUSTOM branch; stays 0 until setCustomHeight
     * stores a value.
     */
    @Dimension private var customHeight: Int = 0

    override val layoutResource = R.layout.component_placeholder

    override fun onInitializeLayout(view: View) {
    }

    override fun onPopulateView() {
    }

    override fun onRenderLayout() {
        // Each branch writes only the values it names. SPINNER_DEFAULT and SPINNER_GREY_1 leave
        // the bottom margin as it was, and only SPINNER_GREY_CUSTOM sets the height, so values set
        // earlier remain after a later style change.
        when (style) {
            Style.BLANK_TALL -> {
                // Every _TALL style passes this same margin resource value.
                rootView.setMarginsRes(bottom = 2131167034)
                b.progressBar.gone()
            }
            Style.BLANK -> {
                rootView.setMargins(bottom = 0)
                b.progressBar.gone()
            }
            Style.SPINNER_DEFAULT_TALL -> {
                rootView.setMarginsRes(bottom = 2131167034)
                b.progressBar.run{
                    visible()
                    // Unlike the grey styles, which always use DARK, this color is chosen by
                    // ifDarkLight between LIGHT and DEFAULT.
                    setColor(ifDarkLight(
                        SpinnerView.Color.LIGHT,
                        SpinnerView.Color.DEFAULT
                    ))
                }
            }
            Style.SPINNER_DEFAULT -> {
                b.progressBar.run{
                    visible()
                    setColor(ifDarkLight(
                        SpinnerView.Color.LIGHT,
                        SpinnerView.Color.DEFAULT
                    ))
                }
            }
            Style.SPINNER_GREY_1_TALL -> {
                rootView.setMarginsRes(bottom = 2131167034)
                b.progressBar.run{
                    visible()
                    setColor(SpinnerView.Color.DARK)
                }
            }
            Style.SPINNER_GREY_1 -> {
                b.progressBar.run{
                    visible()
                    setColor(SpinnerView.Color.DARK)
                }
            }
            Style.SPINNER_GREY_1_250DP -> {
                rootView.setMarginsRes(bottom = 2131166309)
                b.progressBar.run{
                    visible()
                    setColor(SpinnerView.Color.DARK)
                }
            }
            Style.SPINNER_GREY_CUSTOM -> {
                // The margin is cleared before the height is set, so setCustomHeight(300) gives a
                // 300 px root with a visible DARK spinner and a bottom margin of 0.
                rootView.setMargins(bottom = 0)
                rootView.setLayoutParamsHeight(customHeight)
                b.progressBar.run{
                    visible()
                    setColor(SpinnerView.Color.DARK)
                }
            }
        }
    }

    /** Sets a custom height and switches to [Style.SPINNER_GREY_CUSTOM] */
    fun setCustomHeight(@Dimension height: Int): PlaceholderComponent {
        // Style and height are both stored before renderLayout runs, so the render reaches the
        // SPINNER_GREY_CUSTOM branch with the new height; it returns this for chaining.
        style = Style.SPINNER_GREY_CUSTOM
        customHeight = height
        renderLayout()
        return this
    }

    /**
     * Stores the style and then calls renderLayout at once; returning this lets the factories
     * below create and configure an instance in one expression.
     */
    fun setStyle(style: Style): PlaceholderComponent {
        this.style = style
        renderLayout()
        return this
    }

    companion object {
        /**
         * Each factory is a new instance plus one setStyle call; none of them produces BLANK,
         * BLANK_TALL or SPINNER_GREY_CUSTOM.
         */
        fun defaultSpinnerPlaceholder() = PlaceholderComponent()
            .setStyle(Style.SPINNER_DEFAULT)

        fun defaultSpinnerTallPlaceholder() = PlaceholderComponent()
            .setStyle(Style.SPINNER_DEFAULT_TALL)

        fun darkSpinnerPlaceholder() = PlaceholderComponent()
            .setStyle(Style.SPINNER_GREY_1)

        fun darkSpinnerTallPlaceholder() = PlaceholderComponent()
            .setStyle(Style.SPINNER_GREY_1_TALL)

        fun darkSpinner250DpPlaceholder() = PlaceholderComponent()
            .setStyle(Style.SPINNER_GREY_1_250DP)
    }
}
