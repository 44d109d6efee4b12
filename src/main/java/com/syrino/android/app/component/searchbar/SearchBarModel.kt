package com.syrino.android.app.component.searchbar

import androidx.annotation.StringRes

import com.syrino.android.app.component.searchbar.style.DefaultSearchBarStyle
import com.syrino.android.app.component.searchbar.style.SearchBarStyle
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * A search bar's term, hint and style. Each new term typed goes to the new-term listener; the back
 * arrow shows while a term is typed (or always, with [showBackArrowWhileEmpty]).
 */
class SearchBarModel : BaseComponentModel<SearchBarModel>() {

    var searchTerm: String = ""

    var searchHint: MNString = MNString.EMPTY
        @JvmName("assignSearchHint") set

    /** The field takes the focus (and the keyboard opens) when the bar is shown. */
    var showWithFocus: Boolean = false
        @JvmName("assignShowWithFocus") set

    var style: SearchBarStyle = DefaultSearchBarStyle()

    var showBackArrow: Boolean = false
        private set
    var showBackArrowWhileEmpty: Boolean = false
        private set

    private var onNewSearchTermListener: (() -> Unit)? = null
    private var onBackArrowClickListener: (() -> Unit)? = null

    fun setSearchHint(@StringRes hintRes: Int): SearchBarModel = apply { searchHint = MNString.fromStringRes(hintRes) }

    fun setShowWithFocus(show: Boolean): SearchBarModel = apply { showWithFocus = show }

    fun setShowBackArrow(show: Boolean): SearchBarModel = apply { showBackArrow = show }

    fun setShowBackArrowWhileEmpty(show: Boolean): SearchBarModel = apply { showBackArrowWhileEmpty = show }

    fun setOnNewSearchTermListener(listener: (() -> Unit)?): SearchBarModel = apply { onNewSearchTermListener = listener }

    fun setOnBackArrowClickListener(listener: (() -> Unit)?): SearchBarModel = apply { onBackArrowClickListener = listener }

    /** Whether the back arrow shows for the current term. */
    val isBackArrowShown: Boolean get() = showBackArrow && (showBackArrowWhileEmpty || searchTerm.isNotEmpty())

    /** The term the new-term listener was last told of. */
    private var signalledTerm = ""

    /**
     * Takes a term typed in the bar; an unchanged term is ignored. A term set on [searchTerm] (a
     * picked hashtag) reaches the listener when the bar shows it.
     */
    fun signalNewSearchTerm(term: String) {
        if (term == signalledTerm) return
        searchTerm = term
        signalledTerm = term
        onNewSearchTermListener?.invoke()
    }

    fun signalBackArrowClick() {
        onBackArrowClickListener?.invoke()
    }
}
