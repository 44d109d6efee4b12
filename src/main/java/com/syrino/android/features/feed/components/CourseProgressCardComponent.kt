package com.syrino.android.features.feed.components

import app.listeners.ClickDispatcher
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent

/**
 * A course's progress card: a header with the course's name and how far the member got, and an
 * accordion below it holding the course's sections; a tap on the header opens or closes it
 * (ClickDispatcher 4).
 */
class CourseProgressCardComponent(model: CourseProgressCardModel) :
    BaseCompositeComponent<CourseProgressCardComponent, CourseProgressCardModel>(model)
{
    private val header = TextComponent(TextModel().apply {
        styleResourceId = R.style.BodyBoldTypography
        color = MNColor.textPrimaryColor
    }).withHorizontalMarginsRes(R.dimen.margin_16)

    private val accordion = ContainerComponent(ContainerModel())

    var isAccordionOpen: Boolean = false
        private set

    override fun onSetupComponents()
    {
        addComponent(header)
        addComponent(accordion)
        header.rootView.setOnClickListener(ClickDispatcher(this, 4))
        accordion.model.toggleGone(!isAccordionOpen)
        accordion.renderLayout()
    }

    override fun onRenderLayout()
    {
        accordion.model.toggleGone(!isAccordionOpen)
        accordion.renderLayout()
    }

    override fun onPopulateView()
    {
        header.model.text = MNString.fromString("${model.title} · ${model.progressPercent}%")
        header.renderAndPopulate()
        accordion.smartClear()
        model.sections.forEach { accordion.addChild(it) }
    }

    /** Shows the sections; [animate] is for callers that animate, the card switches at once. */
    fun openAccordion(animate: Boolean)
    {
        setAccordionOpen(true)
    }

    fun closeAccordion(animate: Boolean)
    {
        setAccordionOpen(false)
    }

    private fun setAccordionOpen(open: Boolean)
    {
        if (isAccordionOpen == open) return
        isAccordionOpen = open
        if (hasRootView()) renderLayout()
    }
}

/** A course's progress: its name, the percent done, and the section rows of its accordion. */
class CourseProgressCardModel(
    var title: String = "",
    var progressPercent: Int = 0,
    var sections: List<BaseComponent<*, *>> = emptyList(),
) : com.syrino.android.ui.components.todo.base.BaseComponentModel<CourseProgressCardModel>()
