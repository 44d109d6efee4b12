package com.syrino.android.features.feed.components.polls

import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The model of a poll card's voting widget. It is marked busy while a vote is being sent, so
 * further taps are ignored until the answer comes back.
 */
abstract class BasePollModel<T> : BaseComponentModel<T>()
{
    /** The vote request ended (either way): the widget takes taps again. */
    fun markReadyIfNeeded()
    {
        if (isBusy) markIdle()
    }
}

/** The voting widget inside a poll card (the choices and their tallies). */
abstract class BasePollComponent<C : BasePollComponent<C, M>, M : BasePollModel<*>>(model: M) :
    BaseComponent<C, M>(model)
{
    /** True while a vote is in flight. */
    val isVoting: Boolean get() = model.isBusy
}

/** The model of any poll card's voting widget, as code that only marks it busy or idle sees it. */
typealias PollModel = BasePollModel<*>
