package com.syrino.android.ui.components

import android.text.InputType
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import app.ui.bindings.LegacyEditClearListener
import app.ui.bindings.LegacyEditConsumer
import app.ui.bindings.LegacyEditDecorator
import com.redmadrobot.inputmask.helper.Mask
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.utils.AnimationHelper
import com.syrino.android.ui.views.BadgeView
import com.syrino.android.ui.views.CustomEditText
import com.syrino.android.ui.views.CustomTextView
import com.syrino.android.ui.views.IconView

/**
 * The older single-line text field: a hint inside the field that gives way to a label floating
 * above it once there is text, optional left and right icons (the right one can clear the field),
 * a badge beside the label, an error line and a counter of the characters left. Text changes go
 * through [LegacyEditConsumer] (kind 3), which applies the mask and pattern and tells
 * [textChangedCallback].
 */
class LegacyEditComponent(model: LegacyEditModel) : BaseComponent<LegacyEditComponent, LegacyEditModel>(model) {

    lateinit var inputEditText: CustomEditText
        private set
    lateinit var floatLayout: LinearLayout
        private set
    lateinit var floatText: CustomTextView
        private set
    lateinit var hintText: CustomTextView
        private set
    lateinit var inputLimit: CustomTextView
        private set
    lateinit var errorText: CustomTextView
        private set
    lateinit var leftIcon: IconView
        private set
    lateinit var rightIcon: IconView
        private set
    lateinit var badgeFloat: BadgeView
        private set

    /** Whether the floating label is showing (the field has text); keeps each fade from running twice. */
    var isFloatShown = false

    /** True while the mask rewrites the text, so that rewrite is not handled as an edit. */
    var isFormatting = false

    var isPatternMatched = true
    var isMaskComplete = false

    /** The active input mask; set while the model has one. */
    var inputMask: Mask? = null

    /** Keeps the mask's formatting in the stored text instead of the extracted value. */
    var keepFormattedText = false

    /** Stores the text without leading and trailing white space. */
    var trimInput = false

    var inputType: Int = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
    var imeOptions: Int = EditorInfo.IME_ACTION_DONE

    /** A [STYLE_PINNED_FLOAT]/[STYLE_DARK]/[STYLE_TRIM_INPUT]/[STYLE_KEEP_FORMATTED] combination. */
    var style: Int = 0
        private set

    /** Told the component and the new text after each edit by the user. */
    var textChangedCallback: MNBiConsumer<LegacyEditComponent, String>? = null

    /** Told of a tap on the error line while the field is enabled. */
    @JvmField
    var errorTextClickListener: MNConsumer<LegacyEditComponent>? = null

    /** Told of a tap on the field; the flag is true when the tap came from the user. */
    var clickListener: MNBiConsumer<LegacyEditComponent, Boolean>? = null

    override fun getLayoutResource(): Int = R.layout.component_legacy_edit

    fun setStyle(style: Int): LegacyEditComponent = apply {
        this.style = style
        trimInput = style and STYLE_TRIM_INPUT != 0
        keepFormattedText = style and STYLE_KEEP_FORMATTED != 0
        if (hasRootView()) renderLayout()
    }

    /** [handler] gets the text after each edit by the user. */
    fun setTextChangeHandler(handler: (MNString) -> Unit): LegacyEditComponent = apply {
        textChangedCallback = MNBiConsumer { _, text -> handler(MNString.fromString(text)) }
    }

    /** The floating label stays shown even while the field is empty. */
    fun isFloatLayoutPinned(): Boolean = style and STYLE_PINNED_FLOAT != 0

    /** Focuses the field and shows the keyboard. */
    fun requestFocus() {
        inputEditText.requestFocus()
        AppUtil.showKeyboard(inputEditText)
    }

    /** Tells [clickListener] and the model of a tap on the field. */
    fun invokeClickListener(fromUser: Boolean) {
        clickListener?.accept(this, fromUser)
        model.onComponentClicked()
    }

    override fun onInitializeLayout(view: View) {
        inputEditText = view.requireViewById<CustomEditText>(R.id.legacy_edit_input)
        floatLayout = view.requireViewById<LinearLayout>(R.id.legacy_edit_float_layout)
        floatText = view.requireViewById<CustomTextView>(R.id.legacy_edit_float_text)
        hintText = view.requireViewById<CustomTextView>(R.id.legacy_edit_hint)
        inputLimit = view.requireViewById<CustomTextView>(R.id.legacy_edit_input_limit)
        errorText = view.requireViewById<CustomTextView>(R.id.legacy_edit_error)
        leftIcon = view.requireViewById<IconView>(R.id.legacy_edit_left_icon)
        rightIcon = view.requireViewById<IconView>(R.id.legacy_edit_right_icon)
        badgeFloat = view.requireViewById<BadgeView>(R.id.legacy_edit_badge_float)

        if (!isFloatLayoutPinned()) AnimationHelper.fadeInSetup(floatLayout)
        inputEditText.setSaveEnabled(false)
        inputEditText.setOnClickListener { invokeClickListener(true) }
        inputEditText.addAfterTextChangedWatcher { editable ->
            if (editable != null) LegacyEditConsumer(this, 3).accept(editable)
        }
        errorText.setOnClickListener(LegacyEditClearListener(this, 0))
        rightIcon.setOnClickListener { if (model.hasClearButton) LegacyEditClearListener(this, 1).onClick(it) }
    }

    override fun onRenderLayout() {
        // Kind 2 applies the input type, IME action, length filter and enabled state; the text it
        // sets again (setTextIsSelectable) is no edit, which would empty the model's text.
        isFormatting = true
        LegacyEditConsumer(this, 2).accept(model)
        isFormatting = false
        val dark = style and STYLE_DARK != 0
        val textColor = resolveColor(if (dark) R.color.gray_910 else R.color.gray_290)
        inputEditText.setTextColor(textColor)
        floatText.setTextColor(textColor)
        hintText.setTextColor(resolveColor(if (dark) R.color.gray_290 else R.color.gray_910))
        errorText.setTextColor(resolveColor(R.color.red))
        inputMask = if (model.hasInputMask) Mask(model.inputMask.get(this)) else null
        if (isFloatLayoutPinned()) floatLayout.visible()
    }

    override fun onPopulateView() {
        // Set inside suspended actions so the text is not reported back as a user edit.
        model.suspendedActions { LegacyEditConsumer(this, 0).accept(model) }
        hintText.text = model.hintText.get(this)
        floatText.text = (if (model.floatText.isNotBlank()) model.floatText else model.hintText).get(this)
        isFloatShown = !inputEditText.isBlank()
        hintText.visible(!isFloatShown)
        floatLayout.visible(isFloatShown || isFloatLayoutPinned())
        leftIcon.toggleVisibilityWithAction(model.hasLeftIcon, LegacyEditDecorator(this, 1))
        rightIcon.toggleVisibilityWithAction(model.hasRightIcon && !(model.hasClearButton && inputEditText.isBlank()), LegacyEditDecorator(this, 2))
        badgeFloat.toggleVisibilityWithAction(model.badge != null, LegacyEditDecorator(this, 3))
        inputLimit.toggleVisibilityWithAction(model.showInputLimit, LegacyEditDecorator(this, 0))
        if (model.hasErrorText) {
            errorText.text = model.errorText.get(this)
            errorText.visible()
        } else {
            errorText.gone()
        }
    }

    companion object {
        const val STYLE_PINNED_FLOAT = 2
        const val STYLE_DARK = 4
        const val STYLE_TRIM_INPUT = 16
        const val STYLE_KEEP_FORMATTED = 32
    }
}
