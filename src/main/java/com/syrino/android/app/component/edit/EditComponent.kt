/*
 * Renders an EditModel into a text field layout with a floating title, a hint, left and right
 * messages, a length limit, an optional input mask and a clickable right icon. onInitializeLayout
 * wires the listeners; onPopulateView copies model content into the views; onRenderLayout applies
 * the componentStyle and line mode and rebuilds the mask. onRenderLayout also runs again when
 * LEFT_MESSAGE changes. Text written by code goes through model.suspendedActions. The text watcher
 * sets inputDirty only while the model reports no suspended events, and the cursor is pushed to
 * the end only while inputDirty is false.
 */
package com.syrino.android.app.component.edit

import android.text.InputType
import android.view.View
import android.view.inputmethod.EditorInfo
import com.syrino.android.R
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.alterPadding
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.invisible
import com.syrino.android.extensions.paintBackground
import com.syrino.android.extensions.paintBackgroundStroke
import com.syrino.android.extensions.paintColor
import com.syrino.android.extensions.setMarginsRes
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.utils.AnimationHelper
import com.redmadrobot.inputmask.helper.Mask
import app.callbacks4.ActionDispatcher

/**
 * Component for a single editable text field with title, hint, messages and an optional right icon.
 */
class EditComponent(model : EditModel)
    : BaseComponent<EditComponent, EditModel>(model)
{
    /**
     * The bound view access reference.
     */
    val binding by AutoComponentViewBinding(this, this::bindView)

    override fun getLayoutResource() = R.layout.component_edit

    /**
     * The active input mask; only set while the model has a mask and the component is enabled.
     */
    var inputMask: Mask? = null

    /**
     * When false, the cursor is moved to the end of the input after rendering.
     */
    private var inputDirty: Boolean = false
    /**
     * Holds the last input-text state copied from the model. It is refreshed at the end of
     * onPopulateView and on every focus change.
     */
    private var hasInputText = false

    /**
     * Focuses the input and opens the soft keyboard on it through AppUtil.
     */
    override fun onFocusRequested()
    {
        binding.fieldInput.requestFocus()
        AppUtil.showKeyboard(binding.fieldInput)
    }

    override fun onInitializeLayout(view: View)
    {
        // The root view's click listener is detached. Taps on the floating title and on the input
        // both run the same dispatcher action, bound to this component.
        detachRootViewClickListener()
        val onClickAction = {
            ActionDispatcher(this, 9).run()
        }

        binding.fieldTitleFloat.setOnClickListener { onClickAction() }
        binding.fieldInput.setOnClickListener { onClickAction() }

        // When focus is lost and there is a hint, the floating title goes back to the title text,
        // or is hidden when there is no title. The model is told of every focus change.
        binding.fieldInput.setOnFocusChangeListener { _: View?, hasFocus: Boolean ->
            model.run {
                if (!hasFocus && hasHintText) {
                    if (hasTitleText) {
                        binding.fieldTitleFloat.text = titleText.get(this@EditComponent)
                    } else {
                        binding.fieldTitleFloat.gone()
                    }
                }
            }
            //Ensure we stay in sync with the model's input state
            if (hasInputText != model.hasInputText) {
                hasInputText = model.hasInputText
            }
            model.signalFocusChanged(hasFocus)
        }
        // Only edits made while model events are not suspended count as typing, which stops
        // onRenderLayout from moving the cursor to the end. Every change still reaches
        // onEditableTextChanged.
        binding.fieldInput.addAfterTextChangedWatcher {
            if (!model.areEventsSuspended()) inputDirty = true
            onEditableTextChanged()
        }
        // Returning false means the action is not consumed, so the IME can still apply its default
        // handling after onEditorActionEnter.
        binding.fieldInput.setOnEditorActionListener { _, actionId, _ ->
            model.run {
                if (actionId == EditorInfo.IME_ACTION_DONE && onEnterAction != null) {
                    //Notify the child that we are done editing upon click of Done
                    onEditorActionEnter()
                }
            }
            false
        }
        // With saving off, the view neither saves nor restores its own text, so the model's
        // inputText written in onPopulateView is the text shown.
        binding.fieldInput.setSaveEnabled(false)

        model.suspendedActions {
            binding.fieldInput.run {
                // When the input type has none of the text, phone or number class bits, the
                // layout's current height is kept as its minimum height.
                if (inputType and (InputType.TYPE_CLASS_TEXT) == 0
                    && inputType and (InputType.TYPE_CLASS_PHONE) == 0
                    && inputType and (InputType.TYPE_CLASS_NUMBER) == 0) {
                    binding.fieldLayout.setMinimumHeight(binding.fieldLayout.height)
                }
            }
        }

        // Styles without fixed fields prepare the float layout for a fade-in through
        // AnimationHelper.
        if (!model.componentStyle.hasFixedFields) {
            AnimationHelper.fadeInSetup(binding.floatLayout)
        }

        // The right icon reacts only while the model has a right icon behavior. A null callback
        // makes the tap do nothing.
        binding.fieldIconRight.setOnClickListener {
            if (model.hasRightIconBehavior) {
                model.onRightIconClick?.invoke()
            }
        }

        binding.fieldRightMessage.setOnClickListener {
            model.onRightMessageIconClick?.invoke()
        }
    }

    override fun onPopulateView()
    {
        model.suspendedActions {
            // The text is written inside suspendedActions so that it does not count as user input.
            binding.fieldInput.setText(model.inputText)
        }
        // A positive inputLimit caps the length; for example, 10 allows at most 10 characters.
        // Zero or below removes all filters.
        binding.fieldInput.filters =
            if (model.inputLimit > 0) arrayOf(android.text.InputFilter.LengthFilter(model.inputLimit)) else arrayOf()

        // The icon image is set from the behavior's iconResId only when a right icon behavior
        // exists.
        binding.fieldIconRight.toggleVisibilityWithAction(model.hasRightIconBehavior, {
            binding.fieldIconRight.setImageResource(model.rightIconBehavior!!.iconResId!!)
        })

        model.run {
            // Fixed-field styles show the floating title only when there is a title. Other styles
            // also show it for a hint alone, because the hint then fills it.
            if (componentStyle.hasFixedFields) {
                binding.fieldTitleFloat.visible(hasTitleText)
            } else {
                binding.fieldTitleFloat.visible(hasTitleText || hasHintText)
            }

            binding.fieldHint.visible(hasHintText)

            // Title text takes priority; with only a hint, the floating title shows the hint; with
            // neither, it is empty. For example, no title and the hint "Name" puts "Name" in both
            // fieldHint and the floating title.
            binding.fieldTitleFloat.text = if(hasTitleText) titleText.get(this@EditComponent) else ""
            if (hasHintText) {
                binding.fieldHint.text = hintText.get(this@EditComponent)
                if (!hasTitleText) {
                    binding.fieldTitleFloat.text = hintText.get(this@EditComponent)
                }
            } else {
                // Without hint text, the input's own hint is cleared.
                binding.fieldInput.hint = ""
            }

            updateLeftMessage()

            // Gone takes the right message out of the layout when the style asks for that;
            // otherwise invisible keeps its space.
            if (hasRightMessageText) {
                binding.fieldRightMessage.text = rightMessageText
                binding.fieldRightMessage.visible()
            } else if (componentStyle.removeRightMessage) {
                binding.fieldRightMessage.gone()
            } else {
                binding.fieldRightMessage.invisible()
            }

            // This decides the hint view's final state: it is visible whenever the input is empty
            // and invisible once there is text.
            if (hasInputText) {
                binding.fieldHint.invisible()
            } else {
                binding.fieldHint.visible()
            }

            this@EditComponent.hasInputText = hasInputText
        }
    }

    /**
     * A LEFT_MESSAGE change refreshes only the left message and then reapplies the style. All
     * other properties go to the base handling.
     */
    override fun onPropertyChanged(property: String)
    {
        if (property == "LEFT_MESSAGE") {
            updateLeftMessage()
            onRenderLayout()
        } else {
            super.onPropertyChanged(property)
        }
    }

    /**
     * Reapplies every style attribute from componentStyle, resolving computed colours with the
     * model's themeContext.
     */
    override fun onRenderLayout()
    {
        val style = model.componentStyle

        binding.fieldInput
            .apply {
                setTextAppearance(style.inputTextStyleResId)
                setTextColor(style.computeInputTextColor(model.themeContext))
                minLines = style.minLines
                setBackgroundResource(style.inputBackgroundResId)
                paintBackground(style.computeInputBackgroundColor(model.themeContext))
                paintBackgroundStroke(style.computeInputStroke(model.themeContext))

                // The minimum height is a dimension resource resolved against the input's context.
                minimumHeight = MNDimen.fromDimensionRes(style.inputMinHeightResId).get(context)

                alterPadding(style.inputPadding)
            }

        binding.fieldHint
            .apply {
                setTextAppearance(style.hintTextStyleResId)
                setTextColor(style.computeHintTextColor(model.themeContext))
                isAllCaps = style.hintIsAllCaps
                alterPadding(style.hintPadding)
            }

        binding.fieldTitleFloat
            .apply {
                setTextAppearance(style.floatTextStyleResId)
                setTextColor(style.computeFloatTextColor(model.themeContext))
                isAllCaps = style.floatTextIsAllCaps
            }

        binding.fieldInputLimit
            .apply {
                setTextAppearance(style.inputLimitTextStyleResId)
                setTextColor(style.computeInputLimitTextColor(model.themeContext))
            }

        binding.fieldIconRight
            .apply {
                setMarginsRes(
                        start  = style.rightIconMargins.left,
                        top    = style.rightIconMargins.top,
                        end    = style.rightIconMargins.right,
                        bottom = style.rightIconMargins.bottom)
                paintColor(style.computeRightIconColor(model.themeContext))
                // bringToFront moves the icon to the top of its parent's drawing order, above its
                // siblings.
                bringToFront()
            }

        binding.floatLayout
            .setMarginsRes(
                start = style.floatLayoutMargins.left,
                top = style.floatLayoutMargins.top,
                end = style.floatLayoutMargins.right,
                bottom = style.floatLayoutMargins.bottom)

        binding.fieldLeftMessage
            .apply {
                setTextAppearance(style.leftMessageTextStyleResId)
                setTextColor(style.computeLeftMessageTextColor(model.themeContext))
            }

        binding.fieldRightMessage
            .apply {
                setTextAppearance(style.rightMessageTextStyleResId)
                setTextColor(style.computeRightMessageTextColor(model.themeContext))
            }

        // Multi-line mode is chosen only when the input style's bits include
        // TYPE_TEXT_FLAG_MULTI_LINE.
        if (model.inputStyle.style and InputType.TYPE_TEXT_FLAG_MULTI_LINE == InputType.TYPE_TEXT_FLAG_MULTI_LINE) {
            //Multi-line input gets an unlimited number of lines
            val lines = binding.fieldInput.getMaxLines()
            // Lines change only when the current maximum differs from the wanted one, so repeated
            // renders skip setSingleLine.
            if (lines != Integer.MAX_VALUE) {
                binding.fieldInput.setSingleLine(false)
                binding.fieldInput.setMaxLines(Integer.MAX_VALUE)
            }
        } else {
            //Any other input is kept to a single line
            val observedSingleLine = binding.fieldInput.getMaxLines()

            if (observedSingleLine != 1) {
                binding.fieldInput.setSingleLine(true)
                binding.fieldInput.setMaxLines(1)
            }
        }

        //Now configure our input mask; it only applies while the component is enabled
        val mask:MNString? = if (model.hasInputMask && model.isEnabled) model.inputMask else null
        // The mask string is resolved against this component and parsed by the inputmask library's
        // Mask. A disabled component, or one without a mask, gets null.
        inputMask = if (mask != null) Mask(mask.get(this)) else null
        model.suspendedActions {
            // Until the user has typed, each render moves the cursor to the end of the text.
            if (!inputDirty) {
                binding.fieldInput.run {
                    setCursorToEnd()
                }
            }
        }
    }

    fun setCursorToEnd() {
        val text = binding.fieldInput.text
        // Puts the cursor after the last character; null text gives position 0.
        binding.fieldInput.setSelection(text?.length ?: 0)
    }

    /**
     * Gone takes the left message out of the layout for styles that ask for it; otherwise
     * invisible keeps its space.
     */
    private fun updateLeftMessage() {
        //Default would be to just hide the left message, even if it has width
        if (model.hasLeftMessageText) {
            binding.fieldLeftMessage.setText(model.leftMessageText)
            binding.fieldLeftMessage.visible()
        } else if (model.componentStyle.removeLeftMessage) {
            binding.fieldLeftMessage.gone()
        } else {
            binding.fieldLeftMessage.invisible()
        }
    }

    override fun onEnableChanged(enabled: Boolean)
    {
        // Rebuilds the mask by the same rule as onRenderLayout, but uses the new enabled value
        // instead of model.isEnabled.
        inputMask = if (model.hasInputMask && enabled) Mask(model.inputMask.get(this)) else null
    }
}
