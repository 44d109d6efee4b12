/*
 * Shows the count as the title of a medium BadgeView built in code rather than inflated from a
 * layout. onPopulateView picks the title from the model: busy first, then a valid count, else an
 * unavailable text. onShowSpinner reruns it, so the title follows the busy state.
 */
package com.syrino.android.features.content.posts.dialogs

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.syrino.android.R
import com.syrino.android.data.constants.BadgeSize
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.BadgeView

/** A badge with the member's remaining notify-all count ("…" while it loads). */
class NotifyAllCountComponent(model: NotifyAllCountModel) :
    BaseComponent<NotifyAllCountComponent, NotifyAllCountModel>(model)
{
    private lateinit var badge: BadgeView

    override fun inflateView(inflater: LayoutInflater, parent: ViewGroup?): View =
        BadgeView(inflater.context).also {
            it.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            badge = it
        }

    override fun onInitializeLayout(view: View)
    {
        badge.setSize(BadgeSize.MEDIUM)
    }

    override fun onRenderLayout() {}

    override fun onPopulateView()
    {
        val context = badge.context
        badge.setTitle(
            when
            {
                model.isBusy -> "…"
                // A count of 3 picks the plural form for 3 and formats 3 into it; setCount keeps
                // valid counts at 0 or above.
                model.isCountValid -> context.resources.getQuantityString(R.plurals.notify_all_remaining, model.count, model.count)
                else -> context.getString(R.string.notify_all_count_unavailable)
            }
        )
    }

    override fun onShowSpinner(busy: Boolean)
    {
        // badge is only set once the view is made; reading it before that would throw.
        if (hasRootView()) onPopulateView()
    }
}
