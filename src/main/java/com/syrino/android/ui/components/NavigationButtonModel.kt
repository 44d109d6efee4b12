package com.syrino.android.ui.components

import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * A navigation row: a leading badge, a title (with an optional badge after it), a subtitle, a
 * row of avatars, an unread count and a chevron. A tap logs the click event, if any, then runs
 * the click handler.
 */
class NavigationButtonModel : BaseComponentModel<NavigationButtonModel>() {

    var title: String = ""
    var titleMaxLines: Int = 1
        @JvmName("assignTitleMaxLines") set
    var titleBadge: BadgeModel? = null
    var subtitle: MNString = MNString.EMPTY
    var subtitleMaxLines: Int = 1
    var badge: BadgeModel? = null
    var avatarUrls: List<String> = emptyList()
    /** 0 shows no count. */
    var indicatorCount: Int = 0
    var showChevron: Boolean = true

    var onClickHandler: ((NavigationButtonModel) -> Unit)? = null

    var clickAnalyticsEventModel: ClickAnalyticsEventModel? = null
        @JvmName("assignClickAnalyticsEventModel") set

    fun setOnClickHandler(handler: MNConsumer<NavigationButtonModel>?): NavigationButtonModel = apply {
        onClickHandler = handler?.let { h -> { model: NavigationButtonModel -> h.accept(model) } }
    }

    fun setTitleMaxLines(maxLines: Int): NavigationButtonModel = apply { titleMaxLines = maxLines }

    /** The unread count on the button's indicator; 0 hides it. */
    fun setIndicatorCount(count: Int): NavigationButtonModel = apply { indicatorCount = count }

    fun setClickAnalyticsEventModel(event: ClickAnalyticsEventModel?): NavigationButtonModel =
        apply { clickAnalyticsEventModel = event }

    fun signalClick() {
        if (!isEnabled || isBusy) return
        clickAnalyticsEventModel?.logEvent()
        onClickHandler?.invoke(this)
    }
}
