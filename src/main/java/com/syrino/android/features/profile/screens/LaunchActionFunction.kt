package com.syrino.android.features.profile.screens

import com.syrino.android.data.contracts.PageLoadStrategy

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Launches a page load action on [strategy] in [scope], the action chosen by [selector]. */
class LaunchActionFunction(private val scope: CoroutineScope, private val strategy: PageLoadStrategy, private val selector: Int) : Function0<Unit> {
    /**
     * The launched job is not kept, so a caller cannot cancel or await it apart from cancelling
     * scope.
     */
    override fun invoke(): Unit {
        val strategy = strategy
        when (selector) {
            // Selector 0 loads, 1 fetches more, and any other value refreshes; each call starts a
            // new coroutine.
            0 -> { profileEditAvatarSize; scope.launch(block = pageLoad(strategy)) }
            1 -> { profileAvatarSize; scope.launch(block = fetchMore(strategy)) }
            else -> scope.launch(block = pageRefresh(strategy))
        }
    }
}
