package com.syrino.android.features.calnorex.components

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.space.GeneratedSegmentData
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent

/** The segment a [CalnoRexComposite] row shows. */
class CalnoRexModel : BaseComponentModel<CalnoRexModel>()
{
    var segment: GeneratedSegmentData = GeneratedSegmentData()
        private set

    fun setSegmentData(data: GeneratedSegmentData): CalnoRexModel = apply { segment = data }
}

/**
 * One row of the members-like-you list: a generated segment's title and the members in it. The
 * row redraws from the model each time it is populated, so a recycled row shows its new segment.
 */
class CalnoRexComposite(model: CalnoRexModel) : BaseCompositeComponent<CalnoRexComposite, CalnoRexModel>(model)
{
    private val titleText = TextComponent(TextModel())
    private val membersText = TextComponent(TextModel().setMaxLines(2))

    override fun onSetupComponents()
    {
        addComponent(titleText)
        addComponent(membersText)
    }

    override fun onPopulateView()
    {
        val segment = model.segment
        titleText.model.setText(MNString.fromString(segment.title)).markDirty()
        membersText.model
            .setText(MNString.fromString(segment.members.joinToString(", ") { it.fullName }))
            .markDirty()
    }

    override fun onRenderLayout() = Unit

    companion object
    {
        @JvmStatic
        fun create(): CalnoRexComposite = CalnoRexComposite(CalnoRexModel())
    }
}
