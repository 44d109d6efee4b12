/*
 * Builds and fills an article post card in one of two layouts, chosen by isDetailMode. The feed
 * layout is a compact card with a clipped title and short body text. The detail layout renders the
 * article's full HTML in a web view, with coursework, space and location text and a
 * react-and-comment bar. onSetupComponents creates the child components once; onPopulateView then
 * empties the main container and re-adds them in display order, so setup must run first because
 * the lateinit fields are only assigned there. The web view's page-loaded event is passed on to
 * the model's onWebViewWindowLoaded hook.
 */
package com.syrino.android.features.feed.components.articles

import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.layoutInflater
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.features.feed.components.PostCardComposite
import com.syrino.android.features.feed.components.coursework.CourseworkComposite
import com.syrino.android.features.feed.components.coursework.CourseworkCompositeModel
import com.syrino.android.features.feed.models.ArticleCard
import com.syrino.android.features.quiz.services.AttemptServiceImpl
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.HtmlComponent
import com.syrino.android.ui.components.HtmlModel
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel

@StabilityInferred(parameters = 0)
class ArticleComposite(
    model: ArticleCompositeModel
) : PostCardComposite<ArticleComposite, ArticleCompositeModel, ArticleCard>(model) {

    /**
     * Holds the story and, when shown, the attribution title; it is created once in setup, then
     * filled and attached to the main container on each populate.
     */
    lateinit var storyAndAttributionContainer: ContainerComponent
    lateinit var topBodySpacer: DividerComponent
    lateinit var titleTextComponent: TextComponent
    lateinit var bodySpacer: DividerComponent
    lateinit var bodyTextComponent: TextComponent
    /**
     * Only assigned in detail mode, so it must only be read inside detail-mode branches; reading
     * it in feed mode throws UninitializedPropertyAccessException.
     */
    lateinit var webViewComponent: HtmlComponent
    lateinit var bottomBodySpacer: DividerComponent
    /**
     * Built for every card, but its view is only created and attached in detail mode when
     * isCourseworkVisible is true.
     */
    val courseworkComposite = CourseworkComposite(CourseworkCompositeModel(AttemptServiceImpl()))

    /**
     * Needs both a course item and a member of the owning space; when true, setup casts postCard
     * to CourseItemCard, so any card reporting isCourseItem must be of that type.
     */
    val isCourseworkVisible: Boolean
        get() = postCard.isCourseItem && postCard.owningSpaceTag.isMember
    /**
     * Looked up again from owningSpaceId on every read rather than cached.
     */
    val space: OwnableSpace
        get() = OwnableSpace.get(postCard.owningSpaceId)

    override fun onSetupComponents() {
        super.onSetupComponents()
        rootView.id = R.id.post_article
        rootView.apply {
            val inflater = this.layoutInflater
            // The header, main and footer containers are created before any content, because
            // populate attaches children to them, for example handing the footer to addActionBar.
            createAndAddHeaderContainer()
            createAndAddContainer()
            createAndAddFooterContainer()

            storyAndAttributionContainer =
                ContainerComponent
                    .create()
                    .apply { createView(inflater) }

            createMediaComposite()
            createStory()
            createAttributionTitle()

            topBodySpacer = DividerComponent
                .spaceDividerFullWeight()
                .apply { createView(inflater) }

            titleTextComponent = TextComponent(TextModel()).apply {
                // In detail mode the title gets small margins above and below; in the feed it gets
                // only an extra-small top margin.
                if (isDetailMode) withVerticalMarginRes(R.dimen.spacing_small)
                else withTopMarginRes(R.dimen.spacing_xsmall)
                withDefaultHorizontalMargins()
            }

            // Attached only in detail mode, between the title area and the web view.
            bodySpacer = DividerComponent.spaceDivider(R.dimen.spacing_small)

            bodyTextComponent = TextComponent(TextModel()).apply {
                withTopMarginRes(R.dimen.spacing_xsmall)
                withDefaultHorizontalMargins()
            }

            if (isDetailMode) {
                // TODO: refine web view component composite APIs
                webViewComponent = HtmlComponent(HtmlModel()).apply {
                    createView(inflater)
                    withTopMarginRes(R.dimen.spacing_xsmall)
                }

                // The hero media is created only for a non-blank header image URL; populate checks
                // the same condition before addHeroMedia, so the two checks must stay in step.
                if (postCard.post.headerImageUrl.isNotBlank())
                    createHeroMedia()
                if (isCourseworkVisible) {
                    courseworkComposite.model.courseItemCard = postCard as CourseItemCard
                    courseworkComposite.createView(inflater)
                }

                createSpaceAndLocationText()
                createReactAndCommentActionBar()
            }

            bottomBodySpacer = DividerComponent
                .spaceDividerFullWeight()
                .apply { createView(inflater) }

            createTags()
            createReactionsBar()
            createActionBar()
        }
    }

    override fun onSetupTitle(titleModel: TitleModel) {
        super.onSetupTitle(titleModel)
        titleModel.colorStyle = TitleColorStyle.DEFAULT_LIGHT
    }

    override fun onPopulateView() {
        // Children are cleared first so that populating the same card again does not add
        // duplicates; the addChild calls below set the display order.
        containerComponent.clearChildren()

        setHeight(model.height.get(viewContext))
        setMinimumHeight(model.minimumHeight.get(viewContext))

        containerComponent
            .setStyle(ContainerComponent.Style.BOX)
            .model
            .setOnClickHandler(MNDebouncer().debouncedConsumer { onClick() })
        containerComponent.model.setWhiteColor()

        // Space pages in detail mode recolor the host background, choosing one of two color
        // resources by dark or light theme.
        if (isDetailMode && postCard.postType == "space_page") {
            model.feedHost.setHostBackgroundColor(
                resolveColor(ifDarkLight(2131100694, 2131100644))
            )
        }

        containerComponent.renderAndPopulate()

        // A feed card whose video is still processing gets a body overlay and a progress bar;
        // otherwise the progress bar is removed.
        if (!isDetailMode) {
            toggleBodyOverlay(isVideoProcessing)
            if (isVideoProcessing) addProgressBar()
            else removeProgressBar()
        }

        if (isDetailMode && postCard.post.headerImageUrl.isNotBlank()) {
            addHeroMedia()
        }

        titleTextComponent.model.apply {
            // Detail mode shows the whole title; the feed clips it to 2 lines with an ellipsis.
            if (isDetailMode) {
                setStyleResourceId(2131952268)
                maxLines = Int.MAX_VALUE
            } else {
                setStyleResourceId(2131952270)
                maxLines = 2
            }

            color = ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor)
            setUseEllipsisOverflow(true)
            setHtmlText(true)
            text = MNString.fromString(postCard.postTitle)
            setOnClickHandler(MNDebouncer().debouncedConsumer { onClick() })
        }
        // In detail mode the title sits above the story container; in the feed it is added later,
        // after the top spacer and the media.
        if (isDetailMode) containerComponent.addChild(titleTextComponent)

        // A feed card with a main image or video makes the story container a clickable box that
        // opens the media. Otherwise the container's fixed height, background image, background
        // color and minimum height are cleared, so none remain from earlier binds of this reused
        // container.
        if ((postCard.hasMainImage() || postCard.post.isVideo) && !isDetailMode) {
            storyAndAttributionContainer
                .setStyle(ContainerComponent.Style.BOX)
                .model
                .setOnClickHandler { onClickMedia() }
        } else {
            // TODO: make a cleaner way to assign empty drawables from the view?
            storyAndAttributionContainer.model
                .clearFixedHeight()
                .clearBackgroundImageUrl()
                .clearBackgroundImageColor()
                .clearMinimumHeight()
        }

        addStory(storyAndAttributionContainer)
        if (postCard.shouldShowAttribution) {
            addAttributionTitle(storyAndAttributionContainer)
        }
        containerComponent.addChild(storyAndAttributionContainer)

        addMediaComposite(hasRoundedCorners = true) { onClickMedia() }

        // TODO: come back and see if this can be cleaned-up
        containerComponent.addChild(topBodySpacer)
        if (!isDetailMode) containerComponent.addChild(titleTextComponent)

        if (isDetailMode) {
            containerComponent.addChild(bodySpacer)
            webViewComponent
                .setCustomUrlRequestHandler { false }
                .setOpenVideoHandler { onClickMedia() }
                .model
                .apply {
                    // Forward the page-loaded event to this composite's model
                    onWebViewWindowLoaded = MNAction {
                        // The hook is read when the event fires, so a hook set after populate is
                        // still called; if it is null, nothing happens.
                        this@ArticleComposite.model.onWebViewWindowLoaded?.run()
                    }
                    setJSEnabled(true)
                    setBaseUrl(postCard.shareLink)
                    setHtml(postCard.getArticleFullText(viewContext))
                    setMimeTextHtml()
                    setTextEncodingUtf8()
                    setScrollType(HtmlModel.DocumentScrolling.NONE)
                }
            containerComponent.addChild(webViewComponent)
            if (isCourseworkVisible) containerComponent.addChild(courseworkComposite)
            addSpaceAndLocationText()
            // Detail mode shows the reactions bar only when reacting is enabled, while the feed
            // branch always adds it.
            if (postCard.reactingEnabled) {
                addReactionsBar(true)
            }
            addReactAndCommentActionBar()
        } else { // if not detail mode
            toggleBodyOverlay(isVideoProcessing)
            // Body text is added only for non-blank simple text and is clipped to 3 lines.
            if (postCard.articleSimpleText.isNotBlank()) {
                bodyTextComponent.model.apply {
                    setStyleResourceId(R.style.Label_Regular)
                    color = ifDarkLight(MNColor.grey_3, MNColor.textSecondaryColor)
                    setHtmlText(true)
                    maxLines = 3
                    setUseEllipsisOverflow(true)
                    text = MNString.fromString(postCard.articleSimpleText)
                    setOnClickHandler(MNDebouncer().debouncedConsumer { onClick() })
                }
                containerComponent.addChild(bodyTextComponent)
            }
            containerComponent.addChild(bottomBodySpacer)
            if (postCard.shouldShowTags) {
                addTags()
            }
            addReactionsBar()
            addActionBar(footerContainerComponent)
            // The main container background follows the contrast style: DARK and the default
            // branch each pick a theme-dependent color, and THEME uses the owning space's button
            // color.
            when (postCard.contrastStyle) {
                ContrastStyle.DARK ->
                    mainContainerComponent.model.setBackgroundColor(
                        ifDarkLight(MNColor.black_alpha0, MNColor.surfaceColor)
                    )
                ContrastStyle.THEME -> mainContainerComponent.model.setBackgroundColor(
                    postCard.contextSpace.theme.buttonColor
                )
                else -> mainContainerComponent.model.setBackgroundColor(
                    ifDarkLight(MNColor.white, MNColor.surfaceColor)
                )
            }
        }
    }

    /**
     * Does no layout work; all layout comes from setup and populate.
     */
    override fun onRenderLayout() {
        //NA
    }
}
