/*
 * Lays out a poll post card and submits votes from it. The card holds the story, the attribution
 * title, an optional public-poll label, the title text, the vote info, a subclass-supplied poll
 * component and the action and reactions bars. onSetupComponents creates each piece once, so it
 * must run before onPopulateView, which reads those lateinit fields, clears the container and
 * re-adds the pieces in order, with a different layout in detail mode and feed mode. Subclasses
 * supply the poll component through createPollComponent and fill it in renderPollComponent.
 * onVoteSubmitted only sends a vote when the user belongs to the owning space and the poll
 * component is not busy.
 */
package com.syrino.android.features.feed.components.polls

import com.syrino.android.R
import app.actions2.ErrorConsumer
import com.syrino.android.ui.fragments.constants.ScreenContext.MAIN
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.constants.IconSize
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.models.User
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.layoutInflater
import com.syrino.android.features.content.polls.models.json.body.ChoiceBodyData
import com.syrino.android.features.feed.components.PostCardComposite
import com.syrino.android.features.feed.models.PollCard
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.views.IconWithTextView

abstract class PollComposite<C : PollComposite<C, M, PC>,
                             M : PollCompositeModel<M, PC>,
                             PC : PollCard>(model: M) :
    PostCardComposite<C, M, PC>(model) {

    /*    ########################################################
          ###################### COMPONENTS #######################
          ######################################################## */
    private lateinit var topBodySpacer: DividerComponent
    private lateinit var publicPollLabelComponent: ViewComponent<*>
    private lateinit var bodyTextComponent: TextComponent
    private lateinit var pollVoteInfoComponent: TextComponent
    /**
     * Readable from outside but assigned only in onSetupComponents; reading it earlier throws
     * because it is lateinit.
     */
    lateinit var pollComponent: BasePollComponent<*, *>
        private set
    private lateinit var bottomBodySpacer: DividerComponent

    override fun onSetupComponents() {
        super.onSetupComponents()
        // Every component built below creates its view once with this inflater, and onPopulateView
        // only reattaches them.
        val inflater = rootView.layoutInflater

        createAndAddContainer()
        createStory()
        createAttributionTitle()
        topBodySpacer = DividerComponent.spaceDividerFullWeight().apply { createView(inflater) }
        // Built from a plain view and wrapped, so onPopulateView can recolour it by casting
        // wrappedView back to IconWithTextView.
        publicPollLabelComponent = ViewComponent(
            IconWithTextView(viewContext).apply {
                setIcon(R.drawable.ic_valet_admin)
                setIconSize(IconSize.SIZE_16)
                setText(resolveString(R.string.public_poll).uppercase())
                setTextIconMargin(resolveDimen(R.dimen.one_eighty_size))
                setTextPosition(1)
            }
        ).apply {
            createView(inflater)
            withTopMarginRes(R.dimen.two_seventy_size)
            setHorizontalAlignment(1)
            // Here model is the wrapper's own model; tapping the label opens the voters of this
            // card's poll.
            model.setOnClickHandler { Navigator.goToPollVoters(this@PollComposite.model.cardModel) }
        }
        bodyTextComponent = TextComponent(TextModel()).apply { createView(inflater) }
        pollVoteInfoComponent = TextComponent(TextModel()).apply { createView(inflater) }
        pollComponent = createPollComponent(containerComponent).apply { createView(inflater) }
        bottomBodySpacer = DividerComponent.spaceDividerFullWeight().apply { createView(inflater) }

        createTags()
        // Detail mode adds the space-and-location text and the react-and-comment bar, and feed
        // mode gets the plain action bar instead; the reactions bar is created in both modes.
        if(isDetailMode) {
            createSpaceAndLocationText()
            createReactAndCommentActionBar()
        }
        else {
            createActionBar()
        }
        createReactionsBar()
    }

    protected abstract fun createPollComponent(container: ContainerComponent): BasePollComponent<*, *>

    override fun onSetupTitle(titleModel: TitleModel) {
        super.onSetupTitle(titleModel)
        titleModel.apply {
            setColorStyle(TitleColorStyle.THEME_BUTTON)
            setThemeContext(postCard.contextTheme)
        }
    }

    override fun onPopulateView() {

        with(containerComponent) {
            // Clearing first means the children added below come only from this pass, so the same
            // component instances can be added again on every populate.
            clearChildren()
            val card = this@PollComposite.model.cardModel

            this@PollComposite.setHeight(this@PollComposite.model.height.get(viewContext))
            this@PollComposite.setMinimumHeight(this@PollComposite.model.minimumHeight.get(viewContext))
            setStyle(ContainerComponent.Style.BOX).model.markDirty()
            // In detail mode the card colour goes to the hosting feed's background, while in feed
            // mode the container itself takes its colour from the poll.
            when(isDetailMode) {
                true -> {
                    this@PollComposite.model.feedHost.setHostBackgroundColor(
                        this@PollComposite.model.cardModel.backgroundColor.get(viewContext)
                    )
                }
                false -> {
                    model.setColorFromPoll(this@PollComposite.model.cardModel).markDirty()
                }
            }
            addStory()
            addAttributionTitle()
            // List polls get neither the top spacer nor the bottom spacer; the matching check
            // comes further down.
            if(card.pollType != "list") {
                addChild(topBodySpacer)
            }
            // The label appears only when answers are public, and is recoloured each populate to
            // the card's colour for filled items (the text-on-button colour on themed cards).
            if(card.areAnswersPublic) {
                (publicPollLabelComponent.wrappedView as IconWithTextView).apply {
                    val icon = this@PollComposite.model.cardModel.getFillableItemsColor(true)
                    setIconColor(icon)
                    setOverrideTextColor(icon)
                    setTextStyle(R.style.TextFontStyle_B4_H6)
                }
                addChild(publicPollLabelComponent)
            }
            bodyTextComponent.apply {
                withDefaultHorizontalMargins()
                withTopMarginRes(R.dimen.one_fifty_size)
                model.apply {
                    setStyleResourceId(R.style.TextFontStyle_B2_M)
                    // Dark contrast uses white or the primary text colour, and the remaining
                    // non-theme styles use grey 3 or the secondary text colour, each picked by
                    // ifDarkLight. Themed cards use their theme's text-on-button colour.
                    val colorRes = when(card.contrastStyle) {
                        ContrastStyle.DARK -> {
                            ifDarkLight(MNColor.white, MNColor.textPrimaryColor)
                        }
                        ContrastStyle.THEME -> {
                            card.contextTheme.textOnButtonThemeColor
                        }
                        else -> {
                            ifDarkLight(MNColor.grey_3, MNColor.textSecondaryColor)
                        }
                    }
                    setColor(colorRes)
                    setHorizontalAnchor(HorizontalAlignment.CENTER)
                    setUseEllipsisOverflow(true)
                    setHtmlText(true)
                    setHtmlLinkUsingThemeContext(false)
                    setText(MNString.fromString(card.postTitle))
                    // Tapping the title text opens this post's detail screen.
                    setOnClickHandler {
                        Navigator.goToPostDetail(card)
                    }
                }
                addChild(this)
            }

            // The card fills the vote info component itself and is told whether this is detail
            // mode.
            card.setupPollInfoText(pollVoteInfoComponent, isDetailMode)
            addChild(pollVoteInfoComponent)

            // The subclass fills the poll component before it is attached.
            renderPollComponent(pollComponent)
            addChild(pollComponent)

            if(card.pollType != "list") {
                // The bottom spacer is flagged to fill the remaining weight each time it is added.
                bottomBodySpacer.model.fillWeight = true
                addChild(bottomBodySpacer)
            }
            when(isDetailMode) {
                true -> {
                    addSpaceAndLocationText()
                    addReactionsBar(addPadding = true, addDivider = true)
                    addReactAndCommentActionBar()
                }
                false -> {
                    addTags()
                    addReactionsBar(addDivider = true)
                    addActionBar()
                }
            }
        }
    }

    override fun onRenderLayout() {}

    /**
     * Created on first use and reused on every populate, since the container is cleared each time.
     */
    private val reactionsDivider: DividerComponent by lazy { DividerComponent.lineDividerLightBgFull() }
    private val reactionsBottomSpacer: DividerComponent by lazy { DividerComponent.spaceDivider10dp() }

    /**
     * The reactions bar of a poll: [addDivider] puts a line above it, [addPadding] leaves space
     * below it (detail mode, where the react-and-comment bar follows).
     */
    private fun addReactionsBar(addPadding: Boolean = false, addDivider: Boolean = false) {
        if (addDivider) containerComponent.addChild(reactionsDivider)
        // Delegates to the other addReactionsBar overload with showEmptyPickerButton off.
        addReactionsBar(showEmptyPickerButton = false)
        if (addPadding) containerComponent.addChild(reactionsBottomSpacer)
    }

    abstract fun renderPollComponent(component: BasePollComponent<*, *>)

    /**
     * Votes with choice for the current user. A user who is not a member of the card's owning
     * space gets a join dialog instead, and no vote is sent. With the privacy-breakdown flag on,
     * the loading dialog is closed and the about-page join dialog is shown. Otherwise the legacy
     * join dialog runs, and its callback calls this method again, so the vote goes ahead only once
     * the membership check passes.
     */
    fun onVoteSubmitted(choice: ChoiceBodyData) {
        val owningSpace = model.cardModel.owningSpaceTag
        if(!User.current().isMemberOf(owningSpace)) {
            if(Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN)) {
                LoadingDialog.close()
                // The fifth argument is true only when the CTA navigation flag is on and the space
                // lacks about-plan access.
                DialogUtil.showJoinViaAboutPageOfOwningSpaceDialog(
                    owningSpace.id,
                    owningSpace.name,
                    owningSpace.isAccessGated,
                    owningSpace.isJoinable,
                    Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.CTA_NAVIGATION_FLOWS) && !owningSpace.hasSpaceAboutPlanAccess,
                    { GTEventBus.post(GTEventType.NAVIGATE_TO_SPACES, MAIN) },
                    ErrorConsumer(5)
                )
            }
            else {
                DialogUtil.legacyShowJoinOwningSpaceDialog(owningSpace) {
                    onVoteSubmitted(choice)
                }
            }
            return
        }

        // A call made after the poll is answered, or while a submit is still pending, does
        // nothing, so repeated taps send one vote.
        if(!User.current().hasAnsweredPoll(model.cardModel.postId)
           && !pollComponent.model.isBusy) {
            // Marked busy before the request and freed through the last callback passed to
            // answerPoll; the other callback closes the loading dialog.
            pollComponent.model.markBusy()
            LoadingDialog.showDark()
            model.cardModel.answerPoll(
                this@PollComposite,
                choice,
                { LoadingDialog.close() },
                { pollComponent.model.markReadyIfNeeded() }
            )
        }
    }
}
