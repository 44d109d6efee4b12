/*
 * Renders an event search result. The row shows badges for type, live state and space, a formatted
 * start time, the stripped title, and a link name with an icon. It ends with either a thumbnail
 * image or a large date tile. onInitializeLayout wires the row click and fixes the date tile size,
 * and onRenderLayout sets the text colors through ifDarkLight. onPopulateView fills everything
 * else from model.event, choosing the icon and the thumbnail source from the event's flags.
 */
package com.syrino.android.features.search.components

import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.component.edit.get
import com.syrino.android.databinding.ComponentSearchResultEventBinding
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.formatSmartDateTimeShort
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.load
import com.syrino.android.extensions.paint
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.features.search.models.SearchResultEventModel
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.DateTileView

@StabilityInferred(parameters = 0)
class SearchResultEventComponent(model: SearchResultEventModel) : BaseComponent<SearchResultEventComponent, SearchResultEventModel>(model) {

    val binding by AutoComponentViewBinding(this) { ComponentSearchResultEventBinding.bind(rootView) }

    override val layoutResource: Int
        get() = R.layout.component_search_result_event

    override fun onInitializeLayout(view: View) {
        rootView.setOnClickListener { handleEvent(SearchResultEvent.HandleClick) }
        // The size is set once at layout time, because it never depends on the model.
        binding.eventDateTile.size = DateTileView.Size.BIG
    }

    // The row lies on the search screen (grey_1 in dark mode), as the member rows do.
    override fun onRenderLayout() {
        binding.body.setTextColor(ifDarkLight(MNColor.white, MNColor.black).get(viewContext))
        // Header and supportText share one secondary color, while body gets its own.
        listOf(binding.header, binding.supportText).forEach { it.setTextColor(ifDarkLight(MNColor.grey_6, MNColor.textSecondaryColor).get(viewContext)) }
    }

    override fun onPopulateView(): Unit = model.run {
        binding.resultTypeBadge.toggleVisibilityWithAction(tagTypeData.name.isNotBlank(), { it.setCustomTypeTagTypeBadge(tagTypeData.name, tagTypeData.style) })
        binding.liveBadge.toggleVisibilityWithAction(event.isLive(), { it.setLive() })
        binding.spaceNameBadge.toggleVisibilityWithAction(event.spaceTag.name.isNotBlank() && event.spaceTag.isNetworkType.not(), {
            it.setText(event.spaceTag.name)
        })
        binding.spaceNameBadge.setRightBorderColor(event.spaceTag.theme.headerColor)
        binding.header.text = HtmlUtil.stripHtml(event.eventStart.formatSmartDateTimeShort(viewContext, false).get(this@SearchResultEventComponent))
        binding.body.text = HtmlUtil.stripHtml(event.title)
        binding.supportText.text = event.eventLinkName.get(this@SearchResultEventComponent)
        // External custom-type events load a remote icon and clear the color filter. Internal
        // events use a resource icon that is painted only when shouldPaintEventTypeIcon is set,
        // and is cleared otherwise. The clearing matters if onPopulateView runs again on the same
        // view, because a tint from an earlier paint would otherwise remain.
        if (event.hasExternalEventCustomType) {
            binding.supportIcon.load(event.externalEventLinkIcon)
            binding.supportIcon.clearColorFilter()
        } else {
            binding.supportIcon.setImageResource(event.internalEventIcon)
            if (event.shouldPaintEventTypeIcon) {
                binding.supportIcon.paint(ifDarkLight(R.color.red, R.color.blue_9))
            } else {
                binding.supportIcon.clearColorFilter()
            }
        }


        // A thumbnail image takes precedence over the header image. With both hasImageThumbnail
        // and hasHeader true, imageThumbnail is used. With neither, the empty string makes the
        // thumbnail condition false and the date tile condition true.
        val thumbnailUrl = when {
            event.hasImageThumbnail -> event.imageThumbnail
            event.hasHeader -> event.headerImageUrl
            else -> String.empty()
        }
        binding.eventThumbnail.toggleVisibilityWithAction(thumbnailUrl.isNotBlank(), { it.load(thumbnailUrl) })
        binding.eventDateTile.toggleVisibilityWithAction(thumbnailUrl.isBlank(), { it.setDate(event.eventStart) })
    }

}
