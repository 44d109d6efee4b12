package com.syrino.android.features.welcomechecklist.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.consumers.ActionRouter
import com.syrino.android.R
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * The introduction above the welcome checklist: what the steps are for, and a close button that
 * hides it now and for later visits (ActionRouter kind 22 does both).
 */
class WelcomeDetailComponent(model: WelcomeDetailModel = WelcomeDetailModel()) :
    BaseComponent<WelcomeDetailComponent, WelcomeDetailModel>(model) {

    override val layoutResource: Int = 0

    override fun inflateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        val context = inflater.context
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(TextView(context).apply { setText(R.string.welcome_checklist_detail) })
            addView(TextView(context).apply {
                setText(R.string.welcome_checklist_detail_dismiss)
                setPadding(0, padding / 2, 0, 0)
            })
        }
    }

    override fun onInitializeLayout(view: View) {
        (view as ViewGroup).getChildAt(1).setOnClickListener { ActionRouter(this, 22).run() }
    }

    override fun onRenderLayout() {}

    override fun onPopulateView() {}
}
