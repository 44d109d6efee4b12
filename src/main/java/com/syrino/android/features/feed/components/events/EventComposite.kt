/*
 * Renders an event post as a feed card or, when the host is in detail mode, as a full page.
 * onSetupComponents builds every child component once. onPopulateView clears the container, fills
 * each child's model and re-adds the children in an order that depends on the mode and on whether
 * the card has a main image. Components used only in detail mode, for recurring events or for RSVP
 * controls are created under the same checks that onPopulateView later applies before touching
 * them. RSVP attendees are cached in rsvpPresenceData, keyed by loadedInstanceIndex, so the YES
 * list is fetched only when the event's current instance differs from the cached one.
 */
package com.syrino.android.features.feed.components.events

import app.callbacks.CallbackDispatcher
import app.dispatch2.DispatchingBiConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.models.generic.SimpleIndexablePageableModel
import com.syrino.android.extensions.formatSmartDateLong
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.layoutInflater
import com.syrino.android.extensions.parseAsISO8601
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.feed.components.PostCardComposite
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.webui.WebUiLauncher
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.features.webui.screens.WebFragment
import com.syrino.android.ui.components.AvatarBarComponent
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.HtmlComponent
import com.syrino.android.ui.components.HtmlModel
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel

class EventComposite(
    model: EventCompositeModel,
) : PostCardComposite<EventComposite, EventCompositeModel, EventCard>(model) {
    /**
     * These are all assigned in onSetupComponents, and onPopulateView only reconfigures them.
     * Populating before setup would throw UninitializedPropertyAccessException.
     */
    private lateinit var topBodySpacer: DividerComponent
    private lateinit var eventInfoComposite: EventInfoComposite
    private lateinit var titleTextComponent: TextComponent
    private lateinit var bodyTextComponent: TextComponent
    private lateinit var webViewComponent: HtmlComponent

    /**
     * This group is assigned only when setup runs in detail mode for a recurring event.
     * onPopulateView reads it only under the same two checks.
     */
    private lateinit var nextInstancesContainer: ContainerComponent
    private lateinit var upcomingEventLabel: TextComponent
    private lateinit var nextInstancesList: ArrayList<TextComponent>
    private lateinit var seeAllNextInstancesLabel: TextComponent

    /**
     * This group is assigned only in detail mode when hasRsvpControls() is true, and
     * onPopulateView uses it under that same pair of checks.
     */
    private lateinit var rsvpPresenceTopDivider: DividerComponent
    private lateinit var rsvpTitleComponent: HorizontalSplitContainerComponent
    private lateinit var rsvpPresenceBar: AvatarBarComponent
    private lateinit var rsvpPresenceBottomDivider: DividerComponent

    private lateinit var bottomBodySpacer: DividerComponent

    // Tracks which instance's RSVP YES data is currently loaded, so we only re-fetch on change.
    private var loadedInstanceIndex: Int? = null
    /**
     * Starts empty, so the cached branch of onPopulateView renders nothing until items are stored
     * here through the avatars setter.
     */
    private var rsvpPresenceData: SimpleIndexablePageableModel<Any> = SimpleIndexablePageableModel()

    /** The attendees' avatars shown; set with the [instanceIndex] they belong to (CallbackDispatcher 26). */
    @Suppress("UNCHECKED_CAST")
    var avatars: SimpleIndexablePageableModel<*>
        get() = rsvpPresenceData
        set(value) { rsvpPresenceData = value as SimpleIndexablePageableModel<Any> }

    /** The event instance whose attendees [avatars] holds; populating fetches them for another one. */
    var instanceIndex: Int?
        get() = loadedInstanceIndex
        set(value) { loadedInstanceIndex = value }

    /**
     * Rebuilds the whole card from the model on every call. The order of addChild calls below is
     * the on-screen order.
     */
    override fun onPopulateView() {
        // Each run re-adds every child, so without this clear repeated populates would stack
        // duplicate children.
        containerComponent.clearChildren()
        val model = model
        val cardModel = model.cardModel
        val post = cardModel.event

        containerComponent.setStyle(ContainerComponent.Style.BOX).model.apply {
            setWhiteColor()
            setMatchParentHeight(false)
            markDirty()
        }

        // Only event_page posts in detail mode recolor the host background. The resource is picked
        // by ifDarkLight according to the theme.
        if (isDetailMode && postCard.postType == "event_page") {
            val bgColorId = ifDarkLight(2131100694, 2131100644)
            model.feedHost.setHostBackgroundColor(resolveColor(bgColorId))
        }

        addStory()

        // In feed mode the attribution sits right after the story. In detail mode it is added
        // later, under the title, and never for event_page posts.
        if (!isDetailMode) {
            addAttributionTitle()
        }

        containerComponent.addChild(topBodySpacer)

        // Configure eventInfoComposite
        (eventInfoComposite
            .withTopMarginRes(2131166308) as EventInfoComposite)
            .model
            .apply {
                // The info block gets the same card and mode as this card, so its RSVP and date
                // controls match the layout chosen here.
                eventCardModel = model.cardModel
                detailMode = isDetailMode
                // Any state change inside the info block (an RSVP) repopulates the entire card,
                // fetching the RSVP section's going list below again, and the title's badge.
                onStateChanged = { loadedInstanceIndex = null; refreshDetailView(); refreshTitle() }
            }
            .markDirty()

        titleTextComponent
            .withVerticalMarginRes(2131166308)
            .withDefaultHorizontalMargins()

        (titleTextComponent.model as TextModel).also {
            // The detail view shows the whole title. The feed caps it at two lines, and the
            // ellipsis setting below trims any overflow.
            if (isDetailMode) {
                it.setStyleResourceId(2131952268)
                it.setMaxLines(Int.MAX_VALUE)
            } else {
                it.setStyleResourceId(2131952270)
                it.setMaxLines(2)
            }

            it.setColor(ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor))
            it.setUseEllipsisOverflow(true)
            it.setHtmlText(true)
            it.setText(MNString.fromString(cardModel.postTitle))
            // The title opens the detail view in both modes.
            it.setOnClickHandler(MNDebouncer().debouncedConsumer { view ->
                model.navigateToPost(PostCard.NavigationType.DETAIL)
            })
        }.markDirty()

        if (isDetailMode) {
            // The custom handler answers false for every URL request. Video links are routed to
            // model.navigateToLink instead.
            webViewComponent.setCustomUrlRequestHandler { false }
            webViewComponent.setOpenVideoHandler { model.navigateToLink(it) }
            webViewComponent
                .model
                .apply {
                    setOnWebViewWindowLoaded {
                        model.onWebViewWindowLoaded?.invoke()
                    }
                    setJSEnabled(true)
                    setBaseUrl(postCard.shareLink)
                    setHtml(postCard.getArticleFullText(webViewComponent.viewContext))
                    setMimeTextHtml()
                    setTextEncodingUtf8()
                    setScrollType(HtmlModel.DocumentScrolling.NONE)
                }.markDirty()

            // The recurring block is rebuilt from scratch: the label, then one date per shown
            // instance, then the see-all link. For example, with 5 upcoming instances, 3 dates are
            // added; with 1, only the first date component is added and the other two stay out of
            // the container.
            if (post.isRecurring) {
                nextInstancesContainer.clearChildren()

                nextInstancesContainer.addChild(upcomingEventLabel)

                // nextInstancesList holds exactly three components, so only that many upcoming
                // instances are shown.
                post.upcomingInstances.take(nextInstancesList.size).forEachIndexed { index, instance ->
                    val nextInstance = nextInstancesList[index]
                    // Each start time is parsed in the event's display zone, so the formatted date
                    // follows the event's zone rather than the device's.
                    val date = post.upcomingInstances[index].startsAt.parseAsISO8601(post.zoneIdForDisplay)
                    (nextInstance.model as TextModel).setText(MNString.fromString(date.formatSmartDateLong(nextInstance.viewContext))).markDirty()
                    nextInstancesContainer.addChild(nextInstance)
                }

                (eventInfoComposite.model as EventInfoModel).onSeeAllClick = {
                    model.navigateToPost(PostCard.NavigationType.DETAIL)
                }

                (seeAllNextInstancesLabel.model as TextModel).onClickHandler = MNConsumer {
                    model.navigateToPost(PostCard.NavigationType.DETAIL)
                }

                nextInstancesContainer.addChild(seeAllNextInstancesLabel)
            }
        } else {
            // The feed body is limited to three lines with an ellipsis, and tapping it opens the
            // detail view like the title does.
            bodyTextComponent
                .withDefaultHorizontalMargins()

            (bodyTextComponent.model as TextModel).also {
                it.setStyleResourceId(2131952275)
                it.setColor(ifDarkLight(MNColor.grey_3, MNColor.textSecondaryColor))

                it.setHtmlText(true)
                it.setMaxLines(3)
                it.setUseEllipsisOverflow(true)
                it.setText(MNString.fromString(cardModel.postText))
                it.setOnClickHandler(MNDebouncer().debouncedConsumer { view ->
                    model.navigateToPost(PostCard.NavigationType.DETAIL)
                })
            }.markDirty()
        }

        if (isDetailMode) {
            containerComponent.addChild(titleTextComponent)

            if (postCard.postType != "event_page") {
                addAttributionTitle()
            }
            containerComponent.addChild(eventInfoComposite)
            containerComponent.addChild(webViewComponent)

            if (post.isRecurring) {
                containerComponent.addChild(nextInstancesContainer)
            }
        } else {
            // A card with a main image shows the info block first and then the title and body.
            // Without an image the info block goes last.
            if (cardModel.hasMainImage()) {
                containerComponent.addChild(eventInfoComposite)
                containerComponent.addChild(titleTextComponent)
                containerComponent.addChild(bodyTextComponent)
            } else {
                containerComponent.addChild(titleTextComponent)
                containerComponent.addChild(bodyTextComponent)
                containerComponent.addChild(eventInfoComposite)
            }
        }

        // The bottom spacer and the space/location text follow the body in both modes.
        containerComponent.addChild(bottomBodySpacer)

        addSpaceAndLocationText()

        if (isDetailMode) {
            addReactAndCommentActionBar()

            // The RSVP section appears only in detail mode and only when hasRsvpControls() holds,
            // matching the check that created its components in setup.
            if (hasRsvpControls()) {
                containerComponent.addChild(rsvpPresenceTopDivider)

                containerComponent.addChild(rsvpTitleComponent)
                containerComponent.addChild(rsvpPresenceBar)

                containerComponent.addChild(rsvpPresenceBottomDivider)

                // Fetch YES RSVPs whenever the selected instance changes (or on first load)
                if (loadedInstanceIndex != post.currentInstance.index) {
                    // The bar stays busy until the request answers. The first lambda passes the
                    // result's items to CallbackDispatcher, and the second marks the bar idle
                    // again. This branch does not change loadedInstanceIndex itself.
                    rsvpPresenceBar.model.markBusy()
                    NetworkPresenter.getEventMembersByRSVP(
                        this,
                        post.id,
                        RsvpResponse.YES,
                        1,
                        15,
                        post.currentInstance.index,
                        { result: SimpleIndexablePageableModel<Any> -> CallbackDispatcher(this, post, 26).accept(result.items) },
                        {
                            rsvpPresenceBar.model.markIdle()
                        },
                    )
                } else if (rsvpPresenceData.items.isNotEmpty()) {
                    rsvpPresenceBar.model.apply {
                        setShowFullName(true)
                        setFullNameColorRes(ifDarkLight(2131099877, 2131100658))
                        dataSource = rsvpPresenceData
                        // Tapping an avatar opens that attendee's profile.
                        onAvatarClickListener = { avatar: AvatarInfo, _: Int ->
                            UserAvatar.goToProfile(avatar)
                        }
                        markIdle()
                    }
                }
            }
        } else {
            // Feed mode ends with tags and the regular action bar instead of the react-and-comment
            // bar.
            addTags()
            addActionBar()
        }
    }

    /**
     * Returns true when the user can RSVP, or when RSVPs are enabled and at least one exists. For
     * example, with canUserRsvp false, rsvpEnabled true and no RSVPs, the result is false and no
     * RSVP section is built or shown. Setup and populate both call this, so they agree only while
     * these event flags stay the same.
     */
    private fun hasRsvpControls(): Boolean = when {
        postCard.event.canUserRsvp -> true
        postCard.event.rsvpEnabled && postCard.event.hasAnyRsvp() -> true
        else -> {
            false
        }
    }


    override fun onSetupComponents() {
        super.onSetupComponents()
        val root = rootView
        val inflater = root.layoutInflater
        // Tagging the root with EVENT_VIEW_TAG_ID lets the card's view be found by that id.
        root.id = EVENT_VIEW_TAG_ID

        // The base class's create helpers build the container, story, attribution, tags and
        // location parts that onPopulateView later adds through the matching add helpers.
        createAndAddContainer()
        createStory()
        createAttributionTitle()

        topBodySpacer = DividerComponent.spaceDividerFullWeight().also {
            it.createView(inflater)
        }

        eventInfoComposite = EventInfoComposite(EventInfoModel()).also {
            it.createView(inflater)
        }

        titleTextComponent = TextComponent(TextModel()).also {
            it.createView(inflater)
        }

        bodyTextComponent = TextComponent(TextModel()).also {
            it.createView(inflater)
        }

        bottomBodySpacer = DividerComponent.spaceDividerFullWeight().also {
            it.createView(inflater)
        }


        createTags()

        createSpaceAndLocationText()

        // Detail-only components are created here and nowhere else. In feed mode these lateinit
        // fields stay unassigned.
        if (isDetailMode) {
            webViewComponent = HtmlComponent(HtmlModel()).also {
                it.createView(inflater)
                it.withTopMarginRes(2131166217)
            }

            postCard.event.let { post ->
                if (post.isRecurring) {
                    nextInstancesContainer = ContainerComponent.createBox().also {
                        it.createView(inflater)
                        it.withTopMarginRes(2131166308)
                        it.withHorizontalMarginsRes(2131166151)
                        it.withPaddingRes(2131166308)
                        it.model.apply {
                            setLightColor(false)
                        }
                    }

                    upcomingEventLabel = TextModel().apply {
                        setStyleResourceId(2131952280)
                        setColor(ifDarkLight(MNColor.grey_5, MNColor.textTertiaryColor))
                        setAllCaps(true)
                        setText(MNString.fromStringRes(2131888460))
                    }.let { TextComponent(it) }

                    nextInstancesList = ArrayList<TextComponent>()
                    // Exactly three date components are made. Only the first gets the extra top
                    // margin, which separates it from the label above.
                    for (i in 0 until 3) {
                        TextComponent(TextModel()).also {
                            it.createView(inflater)
                            if (i == 0) {
                                it.withTopMarginRes(2131167033)
                            }
                            nextInstancesList.add(it)
                        }
                    }

                    // The see-all label takes the theme's link color. Its click handler is
                    // attached in onPopulateView, not here.
                    seeAllNextInstancesLabel = TextModel().let {
                        it.setStyleResourceId(2131952280)
                        it.setColor(it.themeContext.textLinkDarkLightModeColor)
                        it.setAllCaps(true)
                        it.setText(MNString.fromStringRes(2131888137))
                        TextComponent(it).apply {
                            withTopMarginRes(2131166217)
                        }
                    }
                }

                if (hasRsvpControls()) {
                    rsvpPresenceTopDivider = DividerComponent.lineDividerLightBgFull().also {
                        it.createView(inflater)
                        it.withHorizontalMarginsRes(2131166217)
                    }

                    // The left text is chosen once, at setup, from hasEnded(), and onPopulateView
                    // does not revisit it. The right text opens the filtered calendar.
                    rsvpTitleComponent = HorizontalSplitContainerComponent(
                        HorizontalSplitContainerModel()
                    ).also { split ->
                        split.createView(inflater)
                        split.withHorizontalMarginsRes(2131166217)
                        split.setLeftComponent(
                            TextComponent(TextModel().apply {
                                setStyleResourceId(2131952272)
                                setColor(ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor))
                                if (post.hasEnded()) {
                                    setText(MNString.fromStringRes(2131888153))
                                } else {
                                    setText(MNString.fromStringRes(2131888154))
                                }
                            })
                        )
                        split.setRightComponent(
                            TextComponent(TextModel().apply {
                                setStyleResourceId(2131952280)
                                setColor(ifDarkLight(MNColor.grey_4, MNColor.textTertiaryColor))
                                setAllCaps(true)
                                setText(MNString.fromStringRes(2131888138))
                                setOnClickHandler { openFilteredCalendar() }
                            })
                        )
                        split.model.columnWidth = 2
                    }

                    rsvpPresenceBar = AvatarBarComponent(AvatarBarModel()).also {
                        it.createView(inflater)
                        it.withHorizontalMarginsRes(2131166217)
                    }

                    rsvpPresenceBottomDivider = DividerComponent.lineDividerLightBgFull().also {
                        it.createView(inflater)
                        it.withHorizontalMarginsRes(2131166217)
                    }
                }
            }

            // The bar type chosen here must match onPopulateView, which adds the react-and-comment
            // bar in detail mode and the action bar otherwise.
            createReactAndCommentActionBar()
        } else {
            createActionBar()
        }
    }

    /**
     * Does nothing for non-recurring events. Otherwise it launches the filtered calendar web UI
     * and registers a handler for its result with the feed host.
     */
    private fun openFilteredCalendar() {
        val event = model.cardModel.event
        if (!event.isRecurring) return
        model
            .feedHost
            .registerHostFragmentResultHandler(
                WebUiLauncher.show(
                    WebUiNavigator.inNetwork().filteredCalendar(event)
                )
            ) { result, bundle ->
                DispatchingBiConsumer(event, this, 1).accept(result, bundle.getString(WebFragment.RESULT).orEmpty())
                // The handler passes the result code and the RESULT string from the bundle, or ""
                // when that string is absent, to DispatchingBiConsumer, and then refreshes the
                // detail view.
                refreshDetailView()
            }
    }

    /**
     * The badge is either set or explicitly removed, so a reused title model never keeps a badge
     * from an earlier card.
     */
    override fun onSetupTitle(titleModel: TitleModel) {
        super.onSetupTitle(titleModel)
        val eventBadge = model.cardModel.eventBadge
        if (eventBadge != null) {
            titleModel.setSecondaryRightBadge(eventBadge)
        } else {
            titleModel.removeSecondaryRightItem()
        }
        titleModel.colorStyle = ifDarkLight(TitleColorStyle.DEFAULT_LIGHT, TitleColorStyle.DEFAULT)
        titleModel.markDirty()
    }

    /**
     * Left empty: the layout is fully built in onPopulateView, with no extra render step.
     */
    override fun onRenderLayout() {}

    companion object {
        const val EVENT_VIEW_TAG_ID = R.id.event_composite_view
    }
}
