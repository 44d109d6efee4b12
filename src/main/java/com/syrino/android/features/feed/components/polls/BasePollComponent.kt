package com.syrino.android.features.feed.components.polls

import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The voting widget inside a poll card (the choices and their tallies). Its model is marked busy
 * while a vote is being sent, so further taps are ignored until the answer comes back.
 */
abstract class BasePollComponent<C : BasePollComponent<C, M>, M : BaseComponentModel<*>>(model: M) :
    BaseComponent<C, M>(model)
{
    /** True while a vote is in flight. */
    val isVoting: Boolean get() = model.isBusy
}
