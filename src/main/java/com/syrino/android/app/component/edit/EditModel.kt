package com.syrino.android.app.component.edit

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The state of an [EditComponent]: the text typed, the title floating above the field, the hint,
 * the messages under it (left: help or error, right: a count or an action), an input mask, the
 * right icon's behaviour and the listeners told of text, focus, click and Enter.
 *
 * Text set by code runs inside [suspendedActions], so it is not reported back as a user edit.
 */
open class EditModel : BaseComponentModel<EditModel>() {

    var inputText: MNString = MNString.EMPTY
    var titleText: MNString = MNString.EMPTY
    var hintText: MNString = MNString.EMPTY

    var leftMessageText: MNString = MNString.EMPTY
        @JvmName("assignLeftMessageText") set
    var rightMessageText: String = ""

    /** The field shows its left message as an error. */
    var hasError: Boolean = false
        @JvmName("assignHasError") set

    var hasFocus: Boolean = false

    var inputMask: MNString = MNString.EMPTY
    var inputStyle: EditComponentInputStyle = EditComponentInputStyle.CAP_WORDS
    var imeOptions: EditComponentImeOptions = EditComponentImeOptions.ACTION_NEXT
    var componentStyle: EditComponentStyle = EditComponentStyle.DEFAULT
    var rightIconBehavior: EditComponentRightIconBehavior? = null

    var onRightIconClick: (() -> Unit)? = null
    var onRightMessageIconClick: (() -> Unit)? = null
    /** Run when the keyboard's Done is pressed in this field. */
    var onEnterAction: (() -> Unit)? = null
    var onClickHandler: (() -> Unit)? = null
    /** Told the model and the new text after each edit by the user. */
    var onTextChanged: MNBiConsumer<EditModel?, Any?>? = null
    /** Told the model and whether the field now has focus. */
    var onFocusChanged: MNBiConsumer<EditModel?, Any?>? = null

    private var suspendDepth = 0

    val hasInputText: Boolean get() = inputText.isNotBlank()
    val hasTitleText: Boolean get() = titleText.isNotBlank()
    val hasHintText: Boolean get() = hintText.isNotBlank()
    val hasLeftMessageText: Boolean get() = leftMessageText.isNotBlank()
    val hasRightMessageText: Boolean get() = rightMessageText.isNotEmpty()
    val hasInputMask: Boolean get() = inputMask.isNotBlank()
    val hasRightIconBehavior: Boolean
        get() = rightIconBehavior != null && rightIconBehavior != EditComponentRightIconBehavior.NONE

    fun setHasError(hasError: Boolean): EditModel = apply { this.hasError = hasError }

    /** Whether the text handed to the text-change handler has its surrounding blanks cut. */
    var isAutoTrim: Boolean = false

    /** The most characters the field takes; 0 is no limit. */
    var inputLimit: Int = 0

    // The styles for the field at rest, focused, and showing an error; componentStyle follows them.
    private var defaultStyle: EditComponentStyle? = null
    private var focusedStyle: EditComponentStyle? = null
    private var errorStyle: EditComponentStyle? = null

    fun setAutoTrim(autoTrim: Boolean): EditModel = apply { isAutoTrim = autoTrim }

    fun setInputLimit(limit: Int): EditModel = apply { inputLimit = limit }

    fun setDefaultComponentStyle(style: EditComponentStyle): EditModel = apply {
        defaultStyle = style
        applyStateStyle()
    }

    fun setFocusedComponentStyle(style: EditComponentStyle): EditModel = apply {
        focusedStyle = style
        applyStateStyle()
    }

    fun setErrorComponentStyle(style: EditComponentStyle): EditModel = apply {
        errorStyle = style
        applyStateStyle()
    }

    /** Done on the keyboard runs [handler]. */
    fun setEditorActionHandler(handler: () -> Unit): EditModel = apply { onEnterAction = handler }

    /** Each edit the user makes is handed to [handler] with this model. */
    fun setTextChangeHandler(handler: MNBiConsumer<EditModel?, Any?>): EditModel = apply { onTextChanged = handler }

    /** Shows [message] as an error under the field and redraws it. */
    fun setLeftMessageErrorAndSignal(message: MNString): EditModel = apply {
        hasError = true
        leftMessageText = message
        applyStateStyle()
        markDirty()
    }

    /** Takes the error off the field and redraws it. */
    fun clearLeftMessageErrorAndSignal(): EditModel = apply {
        hasError = false
        leftMessageText = MNString.EMPTY
        applyStateStyle()
        markDirty()
    }

    /** Picks the style of the field's state (error over focus over rest) among those set. */
    private fun applyStateStyle() {
        val stateStyle = when {
            hasError -> errorStyle
            hasFocus -> focusedStyle
            else -> null
        } ?: defaultStyle
        if (stateStyle != null) componentStyle = stateStyle
    }

    fun setLeftMessageText(text: MNString): EditModel = apply { leftMessageText = text }

    /** Asks the component to redraw one part, e.g. "LEFT_MESSAGE". */
    fun markPropertyChanged(property: String): EditModel = notifyPropertyChanged(property)

    /** Runs [block] without reporting the edits it causes to the listeners. */
    fun suspendedActions(block: () -> Unit) {
        suspendDepth++
        try {
            block()
        } finally {
            suspendDepth--
        }
    }

    /** Whether edits are being made by code right now (inside [suspendedActions]). */
    fun areEventsSuspended(): Boolean = suspendDepth > 0

    /** The user typed: stores [text] and tells the listener, unless the edit came from code. */
    fun signalTextChanged(text: String) {
        if (suspendDepth > 0) return
        inputText = MNString.fromString(text)
        onTextChanged?.accept(this, text)
    }

    fun signalFocusChanged(focused: Boolean) {
        hasFocus = focused
        applyStateStyle()
        onFocusChanged?.accept(this, focused)
    }

    /** Done was pressed on the keyboard. */
    fun onEditorActionEnter() {
        onEnterAction?.invoke()
    }

    override fun onComponentClicked() {
        onClickHandler?.invoke()
    }
}
