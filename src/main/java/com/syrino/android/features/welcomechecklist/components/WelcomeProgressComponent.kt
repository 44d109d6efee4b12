package com.syrino.android.features.welcomechecklist.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import com.syrino.android.databinding.ComponentWelcomeProgressBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/** The welcome checklist's progress bar: how much of [WelcomeProgressModel]'s checklist is done. */
class WelcomeProgressComponent(model: WelcomeProgressModel) :
    BaseComponent<WelcomeProgressComponent, WelcomeProgressModel>(model)
{
    private lateinit var progressBar: ProgressBar

    override fun inflateView(inflater: LayoutInflater, parent: ViewGroup?): View
    {
        progressBar = ProgressBar(inflater.context, null, android.R.attr.progressBarStyleHorizontal).apply { max = 100 }
        return ComponentWelcomeProgressBinding.inflate(inflater, parent, false).root.apply { addView(progressBar) }
    }

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView()
    {
        progressBar.progress = model.percentComplete
    }
}
