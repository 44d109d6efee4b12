package com.syrino.android.ui.components

import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** Model of an [EmptyComponent]; it carries only the base state. */
class EmptyModel : BaseComponentModel<EmptyModel>()
