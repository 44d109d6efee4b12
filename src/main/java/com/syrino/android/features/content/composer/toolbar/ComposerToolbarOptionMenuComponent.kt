package com.syrino.android.features.content.composer.toolbar

import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import app.calnorex.MultiClickListener
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.contracts.MenuOptionData
import com.syrino.android.databinding.ComponentComposerToolbarOptionMenuBinding
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** The options of a composer toolbar menu and what a picked option reports. */
class ComposerToolbarOptionMenuModel : BaseComponentModel<ComposerToolbarOptionMenuModel>()
{
    /** The options of the main menu, in order. */
    var options: List<MenuOptionData> = emptyList()

    /** Told the event name of the option picked; nothing is told when null. */
    var onEventOptionClick: MNConsumer<String>? = null

    /** When true, picking an option brings the main menu back (closing any submenu) at once. */
    var resetMenuOnEventClick: Boolean = true
}

/**
 * A composer toolbar's option menu: the menu animator holds the main menu (a scrolling list of the
 * model's options, at [mainMenuIndex]) and any submenus after it. A picked option is handled by
 * calnorex.MultiClickListener 18, which reports its event name and shows the main menu again.
 */
class ComposerToolbarOptionMenuComponent(model: ComposerToolbarOptionMenuModel) :
    BaseComponent<ComposerToolbarOptionMenuComponent, ComposerToolbarOptionMenuModel>(model)
{
    val binding by AutoComponentViewBinding(this, ComponentComposerToolbarOptionMenuBinding::bind)

    fun binding(): ComponentComposerToolbarOptionMenuBinding = binding

    /** The index of the main menu among the menu animator's children. */
    val mainMenuIndex: Int = 0

    private lateinit var optionList: LinearLayout

    override fun getLayoutResource() = R.layout.component_composer_toolbar_option_menu

    override fun onInitializeLayout(view: View)
    {
        val context = view.context
        optionList = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        binding.menuViewAnimator.addView(ScrollView(context).apply { addView(optionList) }, mainMenuIndex)
        binding.menuViewAnimator.displayedChild = mainMenuIndex
    }

    override fun onPopulateView()
    {
        val context = rootView.context
        optionList.removeAllViews()
        for (option in model.options) {
            val row = TextView(context).apply {
                text = option.title
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                setCompoundDrawablesRelativeWithIntrinsicBounds(option.iconResId, 0, 0, 0)
                tag = option
                setOnClickListener(MultiClickListener(this@ComposerToolbarOptionMenuComponent, option, 18))
            }
            optionList.addView(row)
        }
    }

    override fun onRenderLayout() = Unit
}
