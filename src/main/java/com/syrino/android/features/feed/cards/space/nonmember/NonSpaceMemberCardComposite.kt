/*
 * Shows a suggested space as four stacked text components, all routed to the same tap handler.
 * Setup adds the texts and wires them and the root view. Each populate reads the space from the
 * model's card again and fills the name, description, member count and a join or open link, tinted
 * with the space's button color.
 */
package com.syrino.android.features.feed.cards.space.nonmember

import app.callbacks.IndexedCallback
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.feed.cards.BaseFeedCardComponent
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel

/**
 * The card of a space suggested to the member (classic views): the space's name, description and
 * member count, and a join link. Any tap joins or opens the space (IndexedCallback 11).
 */
class NonSpaceMemberCardComposite(model: NonSpaceMemberCardModel) :
    BaseFeedCardComponent<NonSpaceMemberCardComposite, NonSpaceMemberCardModel, NonMemberCard>(model)
{
    private val nameText = TextComponent(TextModel())
    private val descriptionText = TextComponent(TextModel())
    private val membersText = TextComponent(TextModel())
    private val joinText = TextComponent(TextModel())

    override fun onSetupComponents()
    {
        listOf(nameText, descriptionText, membersText, joinText).forEach {
            addComponent(it.withDefaultHorizontalMargins().withTopMarginRes(R.dimen.margin_12))
            // Each text carries the card's callback, so tapping any line joins or opens the space
            // like a tap on the card.
            it.model.onClickHandler = IndexedCallback(this, 11)
        }
        // The root listener catches taps in the gaps between texts and builds a new callback each
        // time.
        rootView.setOnClickListener { IndexedCallback(this, 11).accept(it) }
    }

    override fun onRenderLayout() = Unit

    override fun onPopulateView()
    {
        val space = model.cardModel.space
        nameText.model.setText(MNString.fromString(space.name)).setColor(MNColor.textPrimaryColor).setMaxLines(2)
        descriptionText.model.setText(MNString.fromString(space.subtitle)).setColor(MNColor.textSecondaryColor).setMaxLines(3)
        // Only a FlexSpaceImpl with data has a member count; anything else shows 0. The value is
        // passed twice: to pick the plural form and to fill in the number.
        val members = (space as? com.syrino.android.app.models.spaces.FlexSpaceImpl)?.data?.memberCount ?: 0
        membersText.model.setText(MNString.fromPluralStringRes(R.plurals.search_segment_member_count, members, members))
            .setColor(MNColor.textSecondaryColor)
        // The label depends on isJoinable alone. NonSpaceMemberCardModel.joinOrOpen also checks
        // gating and payment, so a joinable gated or paid space reads "join" but opens on its
        // page.
        joinText.model.setText(MNString.fromStringRes(if (space.isJoinable) R.string.join_space else R.string.open_space))
            .setColor(space.theme.buttonColor)
        // Texts without a built view keep their model values and are skipped here.
        listOf(nameText, descriptionText, membersText, joinText).forEach { if (it.hasRootView()) it.populateView() }
    }
}
