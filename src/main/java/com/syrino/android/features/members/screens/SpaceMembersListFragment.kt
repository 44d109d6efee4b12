package com.syrino.android.features.members.screens

import android.os.Bundle
import app.callbacks2.MultiStepConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * The members of a space who are near the user, ten at a time: app.callbacks2 MultiStepConsumer
 * (its last kind) asks for each page, "show more" for the next while there are more.
 */
class SpaceMembersListFragment : FullComponentFragment()
{
    private val spaceId: Long by lazy { getArgumentSafe(ARG_SPACE_ID, -1L) }

    val binder = IconBinder()

    private val moreModel = ButtonModel().apply {
        buttonText = MNString.fromStringRes(R.string.show_more)
        onClickHandler = MNConsumer { loadNextPage() }
    }

    override fun onSetupComponents()
    {
        addHeaderComponent(TextComponent(TextModel().apply {
            text = MNString.fromStringRes(R.string.s7_hub_members_near_you)
            styleResourceId = R.style.BodyBoldTypography
        }).withDefaultHorizontalMargins())
        addBodyComponent(binder.listComponent)
        addFooterComponent(ButtonComponent(moreModel).withDefaultHorizontalMargins())
        binder.onChanged = {
            moreModel.markIdle()
            moreModel.toggleVisible(binder.hasMore)
        }
        loadNextPage()
    }

    private fun loadNextPage()
    {
        if (!binder.hasMore) return
        moreModel.markBusy()
        MultiStepConsumer(this, spaceId, binder, 3).accept(true)
    }

    companion object
    {
        private const val ARG_SPACE_ID = "space_id"

        /** The members near the user in space [spaceId]. */
        @JvmStatic
        fun create(spaceId: Long): SpaceMembersListFragment = SpaceMembersListFragment().apply {
            arguments = (arguments ?: Bundle()).apply { putLong(ARG_SPACE_ID, spaceId) }
        }
    }
}
