package com.syrino.android.ui.components

import androidx.annotation.StringRes
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNResponder
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.DropdownStyle
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * A field that opens a list of [entries] to pick one from: a header above it, a hint while
 * nothing is picked and an error text below it. Picking an entry stores it as [selectedItem] and
 * tells [onSelectedItemListener].
 */
class DropdownModel<T> : BaseComponentModel<DropdownModel<T>>() {

    var style: DropdownStyle = DropdownStyle.DEFAULT

    /** The choices, in the order the list shows them. */
    val entries: MutableList<T> = mutableListOf()

    var selectedItem: T? = null

    /** Told of every pick, after [selectedItem] holds it. */
    var onSelectedItemListener: ((T) -> Unit)? = null

    var header: MNString = MNString.EMPTY
        private set
    var hint: MNString = MNString.EMPTY
        private set
    var error: MNString = MNString.EMPTY
        private set

    /** The header in the application's language, for views that take plain text. */
    val headerText: String
        get() = header.get(MBApplication.context)

    /** [onSelectedItemListener] in the consumer form the click listeners call. */
    val selectedItemListener: MNConsumer<T>?
        get() = onSelectedItemListener?.let { listener -> MNConsumer { listener(it) } }

    fun hasSelectedItem(): Boolean = selectedItem != null

    fun setOnSelectedItemListener(listener: MNConsumer<T>?): DropdownModel<T> = apply {
        onSelectedItemListener = listener?.let { consumer -> { item: T -> consumer.accept(item) } }
    }

    fun setHeaderText(text: MNString): DropdownModel<T> = apply { header = text }

    fun setHeaderText(@StringRes resId: Int): DropdownModel<T> = setHeaderText(MNString.fromStringRes(resId))

    fun setHintText(text: MNString): DropdownModel<T> = apply { hint = text }

    fun setHintText(@StringRes resId: Int): DropdownModel<T> = setHintText(MNString.fromStringRes(resId))

    fun setErrorText(text: MNString): DropdownModel<T> = apply { error = text }

    fun setErrorText(@StringRes resId: Int): DropdownModel<T> = setErrorText(MNString.fromStringRes(resId))

    fun clearErrorText(): DropdownModel<T> = setErrorText(MNString.EMPTY)

    fun hasErrorText(): Boolean = error.isNotBlank()

    fun hasHeaderText(): Boolean = header.isNotBlank()

    /** Selects the first entry [predicate] answers true for; with none, the selection is kept. */
    fun setSelectedItemConditional(predicate: MNResponder<Boolean, T>): DropdownModel<T> = apply {
        entries.firstOrNull { predicate.accept(it) }?.let { selectedItem = it }
    }
}
