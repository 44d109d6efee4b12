package com.syrino.android.features.welcomechecklist.components.checklistitem

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import app.consumers2.ActionDispatchConsumer
import app.content.predicates.ActionDispatcher
import com.syrino.android.R
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.CustomTextView

/**
 * A post step of the welcome checklist: the step's text (ActionDispatcher 10 fills it, struck
 * through and faded once done). A tap checks the step and opens its post (ActionDispatchConsumer 10).
 */
class PostChecklistComponent(model: PostChecklistModel) :
    BaseComponent<PostChecklistComponent, PostChecklistModel>(model)
{
    override val layoutResource: Int = R.layout.component_post_checklist

    private lateinit var descriptionView: CustomTextView

    override fun onInitializeLayout(view: View)
    {
        val padding = (16 * view.resources.displayMetrics.density).toInt()
        descriptionView = CustomTextView(view.context).apply { setPadding(padding, padding / 2, padding, padding / 2) }
        (view as FrameLayout).addView(descriptionView,
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL))
        view.setOnClickListener {
            if (!model.isComplete) ActionDispatchConsumer(this, model, 10).accept(model)
        }
    }

    override fun onRenderLayout()
    {
        rootView.isClickable = !model.isComplete
    }

    override fun onPopulateView()
    {
        ActionDispatcher(model, 10).invoke(descriptionView)
    }

    /** Marks the step done; the row redraws and the checklist's progress moves on. */
    fun checkItem()
    {
        model.post.markComplete(model)
    }
}
