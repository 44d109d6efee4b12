/*
 * Drives a LegacyEditComponent from two kinds of input: model snapshots that push text, cursor,
 * input type, length filter and enabled state into the edit text, and Editable change events from
 * that field. On a change it swaps the hint and the float layout and updates the right icon. It
 * then checks the pattern, may reformat the text through an input mask, refreshes the limit
 * counter through LegacyEditDecorator, and stores the text in the model. Last, it notifies the
 * text-changed callback unless events are suspended. The component's isFormatting flag keeps the
 * mask's own rewrite from being handled as a new change.
 */
package app.ui.bindings

import android.text.Editable
import android.text.InputFilter
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.LegacyEditComponent
import com.syrino.android.ui.components.LegacyEditModel
import com.syrino.android.ui.utils.AnimationHelper
import com.redmadrobot.inputmask.helper.Mask
import com.redmadrobot.inputmask.model.CaretString
import java.io.Serializable

// variants 0-2 take a LegacyEditModel; any other variant handles text changes on an Editable
class LegacyEditConsumer(val component: LegacyEditComponent, val variant: Int) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(value: Any?) {
        when (variant) {
            0 -> {
                val model = value as LegacyEditModel
                component.inputEditText.setText(model.inputText)
                // The only difference between variants 0 and 1 is that variant 0 moves the cursor
                // to the end.
                component.inputEditText.setCursorToEnd()
            }
            1 -> {
                val model = value as LegacyEditModel
                component.inputEditText.setText(model.inputText)
            }
            2 -> {
                val model = value as LegacyEditModel
                component.inputEditText.inputType = component.inputType
                component.inputEditText.imeOptions = component.imeOptions
                if (model.hasInputLimit) {
                    // A limit of N caps input at N characters; without hasInputLimit the empty
                    // filter array removes any cap set earlier.
                    component.inputEditText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(model.inputLimit))
                } else {
                    component.inputEditText.filters = arrayOf()
                }
                // When the model is disabled the field is made neither selectable nor focusable.
                component.inputEditText.setTextIsSelectable(model.isEnabled)
                component.inputEditText.isFocusable = model.isEnabled
            }
            else -> {
                val editable = value as Editable
                // Skip changes made while the mask rewrites the text below
                if (!component.isFormatting) {
                    val blank = component.inputEditText.isBlank()
                    var mask: Mask? = null
                    if (blank) {
                        // isFloatShown makes each swap run once per transition between empty and
                        // non-empty rather than on every keystroke; the edit-mode check skips the
                        // animation in layout previews.
                        if (!component.rootView.isInEditMode && component.isFloatShown) {
                            AnimationHelper.fadeIn(component.hintText)
                            if (!component.isFloatLayoutPinned()) {
                                AnimationHelper.fadeOut(component.floatLayout)
                            }
                            component.isFloatShown = false
                        }
                    } else if (!component.isFloatShown) {
                        AnimationHelper.fadeOut(1L, component.hintText)
                        if (!component.isFloatLayoutPinned()) {
                            AnimationHelper.fadeIn(component.floatLayout)
                        } else {
                            component.floatLayout.visible()
                        }
                        component.isFloatShown = true
                    }
                    // With a clear button the right icon is hidden while the field is blank and
                    // shown once it has text; without one the icon is always shown.
                    val hideRightIcon = component.model.hasClearButton && component.inputEditText.isBlank()
                    component.rightIcon.visible(!hideRightIcon)
                    // This local text, not the Editable, is what is pattern-checked, masked and
                    // finally stored in the model.
                    var text: String = if (component.trimInput) {
                        component.inputEditText.trimmedText
                    } else {
                        component.inputEditText.text.toString()
                    }
                    if (component.model.hasPattern) {
                        component.isPatternMatched = component.model.isPatternMatch(text)
                    }
                    val componentMask = component.inputMask
                    if (componentMask != null) {
                        // The mask is applied only when the component has one and the model turns
                        // it on.
                        if (component.model.hasInputMask) {
                            mask = componentMask
                        }
                        if (mask != null) {
                            // The caret is placed at the end of the text. formatted is the masked
                            // display string, extracted is the raw input, and complete tells
                            // whether the mask is filled.
                            val (formatted, extracted, _, complete) = mask.apply(CaretString(text, text.length), false)
                            val formattedText = formatted.string
                            // The field always shows formattedText; keepFormattedText decides only
                            // whether the model stores that string or the extracted one.
                            text = if (component.keepFormattedText) formattedText else extracted
                            component.isFormatting = true
                            editable.clear()
                            editable.append(formattedText)
                            component.isFormatting = false
                            component.isMaskComplete = complete
                        }
                    }
                    // LegacyEditDecorator variant 0 is passed as the action that recomputes the
                    // remaining-character counter.
                    component.inputLimit.toggleVisibilityWithAction(
                        component.model.showInputLimit,
                        LegacyEditDecorator(component, 0)
                    )
                    component.model.inputText = MNString.fromString(text)
                    // The model text is updated even while events are suspended; only the callback
                    // is skipped.
                    if (!component.model.areEventsSuspended()) {
                        MNCallback.safeInvoke(
                            component.textChangedCallback,
                            component,
                            component.model.inputText.get(component)
                        )
                    }
                }
            }
        }
    }
}
