/*
 * Builds a feed post card from child components placed in the top, center and bottom slots of a
 * vertical split container: the header, center and footer containers. Subclasses call a create
 * method, which inflates a component and stores it in a map keyed by CardComponentType, and later
 * the matching add method, which looks the component up, fills it from the post card and adds it
 * to a container. An add call needs its create call first, or the cast of the missing entry
 * throws; the progress bar is the exception and is created on demand. The story, media and
 * progress pairs run only in feed mode, the hero media only in detail mode, and the host decides
 * which mode applies. Taps end in onCardClicked.
 */
package com.syrino.android.features.feed.components

import timber.log.Timber
import com.syrino.android.features.media.data.LinkInfo
import com.syrino.android.ui.dialogs.ViewImageDialog
import app.compose.ContentMapper
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.annotation.CallSuper

import com.syrino.android.R
import app.callbacks.IndexedCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.constants.ImageFillMode
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.data.constants.TargetableType
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.models.User
import com.syrino.android.data.models.VideoSource
import com.syrino.android.extensions.empty
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.content.shared.AttributionComponent
import com.syrino.android.features.content.shared.AttributionModel
import com.syrino.android.features.feed.cards.BaseFeedCardComponent
import com.syrino.android.features.feed.cards.post.StoryComponent
import com.syrino.android.features.feed.cards.post.StoryModel
import com.syrino.android.features.feed.components.CardComponentType.ACTION_BAR
import com.syrino.android.features.feed.components.CardComponentType.ATTRIBUTION_TITLE
import com.syrino.android.features.feed.components.CardComponentType.HERO_MEDIA
import com.syrino.android.features.feed.components.CardComponentType.LOCATION_AND_DATE_TEXT
import com.syrino.android.features.feed.components.CardComponentType.MEDIA_COMPOSITE
import com.syrino.android.features.feed.components.CardComponentType.PROGRESS
import com.syrino.android.features.feed.components.CardComponentType.REACTIONS_BAR
import com.syrino.android.features.feed.components.CardComponentType.REACT_AND_COMMENT_ACTION_BAR
import com.syrino.android.features.feed.components.CardComponentType.SPACE_AND_LOCATION_TEXT
import com.syrino.android.features.feed.components.CardComponentType.STORY
import com.syrino.android.features.feed.components.CardComponentType.TAGS
import com.syrino.android.features.feed.compose.actionbar.ActionBarComponentWrapper
import com.syrino.android.features.feed.compose.actionbar.ActionBarWrapperModel
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.media.attachments.EmptyAttachment
import com.syrino.android.features.media.attachments.MediaAttachmentComposite
import com.syrino.android.features.media.attachments.MediaAttachmentModel
import com.syrino.android.features.media.attachments.file.FileAttachment
import com.syrino.android.features.media.attachments.image.ImageAttachment
import com.syrino.android.features.media.attachments.video.VideoAttachment
import com.syrino.android.features.media.progress.ProgressBarComponent
import com.syrino.android.features.media.progress.ProgressBarModel
import com.syrino.android.features.reactions.components.ReactionsBarComponentWrapper
import com.syrino.android.features.reactions.data.UserReactionsRepository
import com.syrino.android.features.reactions.models.Reaction
import com.syrino.android.features.reactions.models.ReactionsBarWrapperModel
import com.syrino.android.models.utils.images.ImgUtil
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.ImageComponent
import com.syrino.android.ui.components.ImageModel
import com.syrino.android.ui.components.containers.VerticalSplitContainerComponent
import com.syrino.android.ui.components.containers.VerticalSplitContainerModel
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.components.todo.base.BaseComponent

import java.util.HashMap

import kotlin.Lazy

/**
 * Recursive type parameters tie the component C, its model M and the card type PC together, so the
 * model's cardModel can be read as PC through postCard.
 */
abstract class PostCardComposite<C : PostCardComposite<C, M, PC>, M : PostCardCompositeModel<M, PC>, PC : PostCard> :
    BaseFeedCardComponent<C, M, PC> {

    companion object {
        const val SIMPLE_MODE_TEXT_MAX_LINES = 3
        const val SIMPLE_MODE_TITLE_MAX_LINES = 2

        const val DIVIDER_FULL_HEIGHT = 1f
    }

    /**
     * Holds one component per CardComponentType. putComponent overwrites an existing entry, so
     * creating the same type twice keeps only the newer instance. Values are typed Any, so each
     * add method casts to the concrete component it expects.
     */
    private val componentsByType: HashMap<CardComponentType, Any> = hashMapOf()

    /**
     * Root layout of the card. The createAndAdd container methods place the header, center and
     * footer containers into its top, center and bottom slots.
     */
    var mainContainerComponent: VerticalSplitContainerComponent =
        VerticalSplitContainerComponent(VerticalSplitContainerModel())
    var containerComponent: ContainerComponent = ContainerComponent(ContainerModel())
    var headerContainerComponent: ContainerComponent = ContainerComponent(ContainerModel())
    var footerContainerComponent: ContainerComponent = ContainerComponent(ContainerModel())

    /**
     * Deferred so viewContext is read on first use, in onSetupComponents or a create method,
     * rather than while the object is being constructed; later calls reuse the same inflater.
     */
    private val inflater: Lazy<LayoutInflater> = lazy {
        LayoutInflater.from(viewContext)
    }

    /**
     * The cast to PC is unchecked because of type erasure, so a card of the wrong type fails
     * later, where a concrete member is used, rather than here.
     */
    @Suppress("UNCHECKED_CAST")
    val postCard: PC
        get() = model.cardModel as PC

    val isDetailMode: Boolean
        get() = model.feedHost.isHostDetailMode()

    /**
     * Exact string match: any other status, including the same word in different case, counts as
     * not processing and lets the card open.
     */
    val isVideoProcessing: Boolean
        get() = postCard.postStatus == "processing"

    constructor(model: M) : super(model)

    /**
     * Overrides must call this. It fills the host title first, then inflates the main container,
     * styles it as BOX, sets the root to WRAP_CONTENT and adds the container.
     */
    @CallSuper
    override fun onSetupComponents() {
        refreshTitle()

        mainContainerComponent.createView(inflater.value)
        mainContainerComponent.model.style = VerticalSplitContainerModel.Style.BOX

        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        addComponent(mainContainerComponent)

        // Events stay collected for the component's lifecycle. Only WatchedDetailStateChangedEvent
        // triggers work, re-running refreshTitle; every other event is ignored.
        collectOnLifecycle(MBApplication.eventBus.subscribe()) {
            when(it) {
                is WatchedDetailStateChangedEvent -> {
                    refreshTitle()
                }
            }
        }
    }

    /**
     * Clears the title text. A DARK card gets the transparent default colour style; any other
     * contrast uses the theme style with the card's own theme context. Subclasses override this to
     * put real content into the title.
     */
    open fun onSetupTitle(titleModel: TitleModel) {
        val postCard = model.cardModel
        titleModel.setTitle(String.empty())
        if (postCard.contrastStyle == ContrastStyle.DARK) {
            titleModel.setColorStyle(TitleColorStyle.DEFAULT_TRANSPARENT)
        } else {
            titleModel.setColorStyle(TitleColorStyle.THEME)
            titleModel.setThemeContext(postCard.contextTheme)
        }
    }

    /**
     * Only in detail mode, where the host owns the title: onSetupTitle writes into the host's
     * title model, and markDirty makes it redraw. In feed mode nothing happens.
     */
    fun refreshTitle() {
        if (isDetailMode) {
            val hostTitle = model.feedHost.getHostTitle()
            onSetupTitle(model.feedHost.getHostTitle())
            hostTitle.markDirty()
        }
    }

    /**
     * Needs createReactionsBar first. Both lists are replaced, not merged, then the bar is marked
     * dirty so it redraws.
     */
    fun updateReactions(reactions: List<Reaction>, myReactions: List<Reaction>) {
        (componentsByType[REACTIONS_BAR] as ReactionsBarComponentWrapper)
            .model
            .apply {
                setReactions(reactions)
                setCurrentUserReactions(myReactions)
                markDirty()
            }
    }

    /**
     * Inflates the component's view and registers it under the given type.
     */
    private fun putComponent(
        map: HashMap<CardComponentType, Any>,
        type: CardComponentType,
        component: BaseComponent<*, *>
    ) {
        // The view is inflated before the component is stored, so any component taken from the map
        // already has its view.
        component.createView(inflater.value)
        map[type] = component
    }

    /**
     * with makes the container the receiver, so it is inflated and then becomes the main
     * container's top slot. The two methods below do the same for the center and bottom slots.
     */
    fun createAndAddHeaderContainer() {
        with(headerContainerComponent) {
            createView(inflater.value)
            mainContainerComponent.setTopComponent(this)
        }
    }

    fun createAndAddContainer() {
        with(containerComponent) {
            createView(inflater.value)
            mainContainerComponent.setCenterComponent(this)
        }
    }

    fun createAndAddFooterContainer() {
        with(footerContainerComponent) {
            createView(inflater.value)
            mainContainerComponent.setBottomComponent(this)
        }
    }

    fun createActionBar() {
        putComponent(componentsByType, ACTION_BAR, ActionBarComponent(ActionBarModel()))
    }

    /**
     * Every value is captured when the model is built. If the user comments, or the card's
     * reaction or comment flags change later, the bar does not reflect it until it is created
     * again. The add-reaction tap calls onAddReactionClick with true; the comment tap is forwarded
     * to model.onCommentClick.
     */
    fun createReactAndCommentActionBar(showBorder: Boolean = true) {
        val actionBarModel = ActionBarWrapperModel(
            showTopBorder = showBorder,
            isActivelyCommented = User.current().hasCommentedOnPost(postCard.postId),
            reactionsEnabled = postCard.reactingEnabled,
            commentsEnabled = postCard.commentsEnabled,
            onAddReactionClick = {
                onAddReactionClick(true)
            },
            onCommentClick = model.onCommentClick
        )
        putComponent(
            componentsByType,
            REACT_AND_COMMENT_ACTION_BAR,
            ActionBarComponentWrapper(actionBarModel)
        )
    }

    fun createReactionsBar() {
        // A tap on a reaction calls onAddReactionClick with false; a long press and the add button
        // call it with true.
        putComponent(componentsByType, REACTIONS_BAR, ReactionsBarComponentWrapper(ReactionsBarWrapperModel().apply {
            onReactionClick = { onAddReactionClick(false) }
            onReactionLongClick = { onAddReactionClick(true) }
            onAddReactionClicked = { onAddReactionClick(true) }
        }))
    }

    fun createLocationAndDateText() {
        putComponent(componentsByType, LOCATION_AND_DATE_TEXT, TextComponent(TextModel()))
    }

    /**
     * The card builds the text for the current mode and configures the component through
     * setupInformationText. It is always added to containerComponent, since this method takes no
     * container argument.
     */
    fun addLocationAndDateText() {
        val textComponent = componentsByType[LOCATION_AND_DATE_TEXT] as TextComponent
        val text = postCard.buildLocationAndDateText(isDetailMode, viewContext)
        model.cardModel.setupInformationText(textComponent, isDetailMode, text)
        containerComponent.addChild(textComponent)
    }

    /**
     * Feed mode only. In detail mode no story is stored, and addStory returns early too, so the
     * missing map entry is never read.
     */
    fun createStory() {
        if (isDetailMode) return

        putComponent(componentsByType, STORY, StoryComponent(StoryModel()))
    }

    fun addStory(container: ContainerComponent = containerComponent) {
        if (isDetailMode) return

        // Padding comes from dimension resources, with the card gap below, before the model gets
        // the post card and the host's context.
        val storyComponent = componentsByType[STORY] as StoryComponent
        storyComponent.withPaddingRes(2131166206, 2131166206, 2131166151, R.dimen.card_gap)
        val storyModel = storyComponent.model
        storyModel.setPostCard(postCard)
        storyModel.setFeedContext(model.feedHost.getHostContext())
        container.addChild(storyComponent)
    }

    /**
     * Detail mode only, the reverse of the story and media pairs.
     */
    fun createHeroMedia() {
        if (!isDetailMode) return

        putComponent(componentsByType, HERO_MEDIA, ImageComponent(ImageModel()))
    }

    fun addHeroMedia(container: ContainerComponent = containerComponent) {
        if (!isDetailMode) return

        val postCard = postCard
        val headerImageComponent = componentsByType[HERO_MEDIA] as ImageComponent
        val headerVideoData = postCard.post.headerVideo
        val hasHeaderVideo = headerVideoData.isNotEmpty()
        val aspectRatio = AspectRatio.HD.ratio
        // Height keeps the HD ratio at full screen width and is truncated by toInt. For example, a
        // 1080 px wide screen and a ratio of 1.5 give 1080 / 1.5 = 720 px. The image URL is
        // requested at this width and height with fill scale and blur fill.
        val height = (Config.getScreenWidth(viewContext) / aspectRatio).toInt()
        headerImageComponent.model
            .apply {
                setImageUrl(
                    ImgUtil.generateImagePath(
                        postCard.post.headerImageUrl,
                        Config.getScreenWidth(viewContext),
                        height,
                        ImageScale.FILL,
                        ImageFillMode.BLUR
                    )
                )
                // Only a non-empty header video gets the play icon and a handler built from
                // VideoSource. Otherwise the icon is cleared and a click does nothing.
                if (hasHeaderVideo) {
                    val videoSource = VideoSource.createFromHeader(headerVideoData)
                    setIconResId(R.drawable.ic_play_large)
                    setOnClickHandler { videoSource.playDetailMode() }
                } else {
                    clearIcon()
                    setOnClickHandler { }
                }
                setImageHeight(height)
            }
        // The card's container was drawn before the header joined it (ArticleComposite): the header draws its model itself.
        headerImageComponent.renderAndPopulate()
        container.addChild(headerImageComponent)
    }

    fun createTags() {
        putComponent(componentsByType, TAGS, TagComponent(TagModel()))
    }

    fun addTags() {
        val cardModel = model.cardModel
        val tagComponent = componentsByType[TAGS] as TagComponent
        // Horizontal margins use the defaults; the top margin comes from a resource and the bottom
        // margin is the card gap.
        tagComponent.withDefaultHorizontalMargins()
        tagComponent.withTopMarginRes(2131167033)
        tagComponent.withBottomMarginRes(R.dimen.card_gap)
        val tagModel = tagComponent.model
        tagModel.setCard(cardModel)
        tagModel.setDetailMode(isDetailMode)
        tagModel.setThemeContext(cardModel.contextTheme)
        tagModel.setContrastStyle(cardModel.contrastStyle)
        // A tapped tag opens its tag screen through ContentController.
        tagModel.setOnTagClickListener { tag -> ContentController.selectTag(tag).go() }
        containerComponent.addChild(tagComponent)
    }

    fun createSpaceAndLocationText() {
        putComponent(componentsByType, SPACE_AND_LOCATION_TEXT, TextComponent(TextModel()))
    }

    /**
     * Same setup as the location and date text, but the card builds the text from its space and
     * location alone, with no mode or context.
     */
    fun addSpaceAndLocationText() {
        val textComponent = componentsByType[SPACE_AND_LOCATION_TEXT] as TextComponent
        val text = postCard.buildSpaceAndLocationText()
        model.cardModel.setupInformationText(textComponent, isDetailMode, text)
        containerComponent.addChild(textComponent)
    }

    fun createAttributionTitle() {
        putComponent(componentsByType, ATTRIBUTION_TITLE, AttributionComponent(AttributionModel()))
    }

    fun addAttributionTitle(
        container: ContainerComponent = containerComponent
    ) {
        val attributionComponent = componentsByType[ATTRIBUTION_TITLE] as AttributionComponent
        // The component's own default click listeners are skipped, so only the two handlers set
        // below react to taps.
        attributionComponent.setSkipAttachingClickListeners(true)
        attributionComponent.model
            .setOnAvatarAndTitleClickListener {
                // The author's profile preview, the post as where a gift sent from it comes from.
                IndexedCallback(this@PostCardComposite, 12).accept(model.cardModel)
            }
            .setOnClickHandler(MNDebouncer().debouncedConsumer {
                model.cardModel.onTitleClick()
            })
            .updateFromCard(model.cardModel)
            .setSubTitleText(model.cardModel.buildDateText(isDetailMode, viewContext))
            .setSubtitleAllCaps(false)
            .markDirty()
        // The contrast is chosen per mode by the card. DARK maps to FEED_DARK and THEME to
        // FEED_THEME; every other value falls back to FEED_LIGHT.
        val storyAndAttributionContrastStyle =
            model.cardModel.getStoryAndAttributionContrastStyle(isDetailMode)
        attributionComponent.model.style = when (storyAndAttributionContrastStyle) {
            ContrastStyle.DARK -> AttributionModel.Style.FEED_DARK
            ContrastStyle.THEME -> AttributionModel.Style.FEED_THEME
            else -> AttributionModel.Style.FEED_LIGHT
        }
        container.addChild(attributionComponent)
    }


    /**
     * @param showEmptyPickerButton: whether or not to show an empty picker button in the component
     * @param showContrastText: whether or not to show contrast text in the component
     */
    fun addReactionsBar(
        showEmptyPickerButton: Boolean = false,
        showContrastText: Boolean = false,
        container: ContainerComponent = containerComponent
    ) {
        // Needs createReactionsBar. The card's reactions and the current user's reactions are read
        // when the bar is added: the user's come from UserReactionsRepository for this post's id
        // with the POST type. Later changes arrive through updateReactions.
        val reactionsBarComponent =
            componentsByType[REACTIONS_BAR] as ReactionsBarComponentWrapper
        reactionsBarComponent
            .withTopMarginRes(R.dimen.of_3x)
            .withDefaultHorizontalMargins()
            .model
            .apply {
                this.showContrastText = showContrastText
                setReactions(postCard.reactions)
                setCurrentUserReactions(
                    UserReactionsRepository.getReactionsByTypeAndId(
                        TargetableType.POST,
                        postCard.postId
                    )
                )
                this.showEmptyPickerButton = showEmptyPickerButton
            }
        container.addChild(reactionsBarComponent)
    }

    fun addActionBar(container: ContainerComponent = containerComponent) {
        // The action bar gets the card, the host, the card's theme context and its contrast style.
        // Its add-reaction tap calls onAddReactionClick with false, unlike the wrapper bar, which
        // passes true.
        val actionBarComponent = componentsByType[ACTION_BAR] as ActionBarComponent
        actionBarComponent
            .withTopMarginRes(R.dimen.of_3x)
            .model
            .apply {
                setFeedCardModel(this@PostCardComposite.model.cardModel)
                setFeedHost(this@PostCardComposite.model.feedHost)
                setThemeContext(postCard.contextTheme)
                style = postCard.contrastStyle
                setOnAddReactionClick {
                    onAddReactionClick(false)
                }
            }
        container.addChild(actionBarComponent)
    }

    /**
     * Everything was configured in createReactAndCommentActionBar, so this only attaches the
     * stored component.
     */
    fun addReactAndCommentActionBar(container: ContainerComponent = containerComponent) {
        container.addChild(
            componentsByType[REACT_AND_COMMENT_ACTION_BAR] as ActionBarComponentWrapper
        )
    }

    fun createMediaComposite() {
        if (isDetailMode) return

        putComponent(componentsByType, MEDIA_COMPOSITE, MediaAttachmentComposite(MediaAttachmentModel()))
    }

    /**
     * The container comes first but has a default. Callers that leave it out must pass the other
     * two arguments by name.
     */
    fun addMediaComposite(
        container: ContainerComponent = containerComponent,
        hasRoundedCorners: Boolean,
        onClickHandler: MNConsumer<MediaAttachmentModel>
    ) {
        if (isDetailMode) return

        val mediaList = componentsByType[MEDIA_COMPOSITE] as MediaAttachmentComposite
        val attachment = postCard.postAttachment
        // Mutates the post's own attachment object: an image, or a video's thumbnail, is forced to
        // the HD ratio, fill scale and blur. Other attachment types keep their settings.
        when (attachment) {
            is ImageAttachment -> {
                attachment.aspectRatio = AspectRatio.HD.ratio
                attachment.imageScale = ImageScale.FILL
                attachment.imageFillMode = ImageFillMode.BLUR
            }

            is VideoAttachment -> {
                val thumbnail = attachment.thumbnail
                thumbnail.aspectRatio = AspectRatio.HD.ratio
                thumbnail.imageScale = ImageScale.FILL
                thumbnail.imageFillMode = ImageFillMode.BLUR
            }
        }
        mediaList
            .model
            .apply {
                setAttachment(attachment)
                setHasRoundedCorners(hasRoundedCorners)
                setOnClickHandler(onClickHandler)
            }
        mediaList.withDefaultHorizontalPadding()
        mediaList.withVerticalPaddingRes(R.dimen.of_3x)
        // Empty and file attachments are still configured but never added, so they take no space
        // in the card.
        if (mediaList.model.attachment !is EmptyAttachment &&
            mediaList.model.attachment !is FileAttachment
        ) {
            container.addChild(mediaList)
        }
    }

    fun createProgressBar() {
        if (isDetailMode) return

        putComponent(
            componentsByType,
            PROGRESS,
            ProgressBarComponent(ProgressBarModel()).apply {
                withPaddingRes(R.dimen.of_3x)
            }
        )
    }

    /**
     * Defaults to the header container, unlike the other add methods. In detail mode it returns
     * before the on-demand creation, so no progress bar is stored there.
     */
    fun addProgressBar(container: ContainerComponent = headerContainerComponent) {
        if (isDetailMode) return

        // Create the progress bar on demand if it was not created up front
        if (componentsByType[PROGRESS] == null) {
            putComponent(
                componentsByType,
                PROGRESS,
                ProgressBarComponent(ProgressBarModel()).apply {
                    withPaddingRes(R.dimen.of_3x)
                }
            )
        }
        val progressBarComponent = componentsByType[PROGRESS] as ProgressBarComponent
        progressBarComponent.model.apply {
            // The colour follows the current network's link colour. tickHandler pairs 300L with a
            // callback to onProgressRefresh.
            progressColor = Network.current().theme.linkColor
            tickHandler = 300L to {
                onProgressRefresh()
            }
        }
        container.addChild(progressBarComponent)
    }

    /**
     * The safe cast makes this a no-op when no progress bar was ever stored. The tick handler is
     * cleared at once, while the child is removed only after a 50L delay through
     * AppUtil.runAfterDelay. The map entry stays, so a later addProgressBar reuses the same
     * component.
     */
    fun removeProgressBar(container: ContainerComponent = headerContainerComponent) {
        (componentsByType[PROGRESS] as? ProgressBarComponent)?.let {
            it.model.tickHandler = null
            AppUtil.runAfterDelay(50L) {
                container.removeChild(it)
            }
        }
    }

    /**
     * Switches the overlay over the center slot only, then marks the main container dirty so it
     * redraws.
     */
    fun toggleBodyOverlay(isOverlayOn: Boolean) {
        mainContainerComponent.model.apply {
            setCenterOverlayOn(isOverlayOn)
            markDirty()
        }
    }

    /** A tap on the card's title, text or box (ArticleComposite): opens the post like the card. */
    fun onClick() = onCardClicked()

    /**
     * A tap on the card's media: a video or a card without an image opens the post (its detail
     * plays the video); an image opens full screen.
     */
    fun onClickMedia() {
        val post = postCard
        // A blank main image URL counts as no image, so the card opens instead of an empty dialog.
        if (post.post.isVideo || post.post.mainImageUrl.isBlank()) onCardClicked()
        else ViewImageDialog.createUsingUrl(post.post.mainImageUrl).show()
    }

    /** A tap on a quick post's body (its image container or box) opens [post]. */
    fun onBodyClicked(post: PostCard) {
        Timber.d("Body of post [${post.postId}] clicked")
        onCardClicked()
    }

    /** A tap on a quick post's text (not on a link in it) opens [post]. */
    fun onTextComponentClicked(post: PostCard) {
        Timber.d("Text of post [${post.postId}] clicked")
        onCardClicked()
    }

    /** A tap on a quick post's cropped hero image shows [post]'s image full screen. */
    fun onHeroImageClicked(post: PostCard) {
        // Does nothing when the main image URL is blank.
        if (post.post.mainImageUrl.isNotBlank()) ViewImageDialog.createUsingUrl(post.post.mainImageUrl).show()
    }

    /** Links tapped in a quick post's text (ContentMapper 25: counted when a hashtag, then opened). */
    val onAttachmentChipClickHandler: MNConsumer<LinkInfo> = MNConsumer { ContentMapper(25).invoke(it) }

    /**
     * Tap target for every opening path in this class. It does nothing in detail mode, where the
     * post is already open, or while the video is processing; otherwise it opens the post through
     * ContentController.
     */
    fun onCardClicked() {
        if (isDetailMode) return

        if (!isVideoProcessing) {
            ContentController.selectCard(postCard).go()
        }
    }

    /**
     * Changes the root's existing layout params object in place, so rootView must already have
     * params. onSetupComponents uses it to set WRAP_CONTENT.
     */
    fun setHeight(height: Int) {
        rootView.layoutParams.height = height
    }

    fun setMinimumHeight(minimumHeight: Int) {
        rootView.minimumHeight = minimumHeight
    }
}
