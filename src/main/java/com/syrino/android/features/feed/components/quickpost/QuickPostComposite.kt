/*
 * Builds and fills a feed card for a quick post, which can show text, a cropped hero image, a full
 * background image, or a video, link or file attachment, laid out differently in feed and detail
 * modes. onSetupComponents creates the child components once, and onPopulateView must run after
 * it. Each time onPopulateView runs, it clears the main and footer containers and re-adds children
 * in display order. The post's contrast style sets the box colour, text colour, title style and
 * main background. Whether there is a background image decides where that image and the action bar
 * go. Card sizes come from QuickPostCompositeModel, whose getters read the same card and host
 * mode.
 */
package com.syrino.android.features.feed.components.quickpost

import androidx.compose.runtime.internal.StabilityInferred

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.layoutInflater
import com.syrino.android.features.feed.components.PostCardComposite
import com.syrino.android.features.feed.models.QuickPostCard
import com.syrino.android.features.media.attachments.MediaAttachmentComposite
import com.syrino.android.features.media.attachments.MediaAttachmentModel
import com.syrino.android.features.media.attachments.file.FileAttachment
import com.syrino.android.features.media.attachments.image.ImageAttachment
import com.syrino.android.features.media.attachments.video.VideoAttachment
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.DividerModel
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel

@StabilityInferred(parameters = 0)
class QuickPostComposite(
    model: QuickPostCompositeModel
) : PostCardComposite<
    QuickPostComposite,
    QuickPostCompositeModel,
    QuickPostCard
    >(model) {

    // region Components
    private lateinit var topBodySpacer: DividerComponent
    // Reused across populates, and added to the container only when the post text is not blank.
    private lateinit var bodyTextComponent: TextComponent
    private lateinit var bottomBodySpacer: DividerComponent
    // Holds either a cropped hero image, placed above the text, or a video, link or file
    // attachment, placed below it.
    private lateinit var mediaAttachmentComposite: MediaAttachmentComposite
    // endregion

    override fun onSetupComponents() {
        super.onSetupComponents()

        val inflater = rootView.layoutInflater
        createAndAddHeaderContainer()
        createAndAddContainer()
        createAndAddFooterContainer()
        createProgressBar()
        createStory()
        createAttributionTitle()
        // Both spacers are lateinit and created only outside detail mode. onPopulateView reads
        // them only in its non-detail branches, so touching them in detail mode would throw
        // UninitializedPropertyAccessException.
        if (!isDetailMode) {
            topBodySpacer = DividerComponent.spaceDividerFullWeight().apply { createView(inflater) }
        }
        ContainerComponent(ContainerModel()).createView(inflater)
        bodyTextComponent = TextComponent(TextModel()).apply { createView(inflater) }
        mediaAttachmentComposite = MediaAttachmentComposite(MediaAttachmentModel())
        if (isDetailMode) {
            createSpaceAndLocationText()
            createReactAndCommentActionBar()
        } else {
            bottomBodySpacer = DividerComponent.spaceDividerFullWeight().apply { createView(inflater) }
            createActionBar()
        }
        createReactionsBar()
        createTags()
    }

    override fun onPopulateView() {
        val post = model.cardModel

        // Question posts and basic posts get different root ids, and the id is reassigned on every
        // populate rather than fixed at setup.
        if(postCard.isQuestion) {
            rootView.id = R.id.quick_post_question_card
        } else {
            rootView.id = R.id.quick_post_basic_card
        }

        // Children and background layers are cleared so each populate rebuilds the container from
        // scratch; the addChild calls further down then decide the on-screen order.
        containerComponent.clearChildren()
        containerComponent.clearBackgroundComponents()
        containerComponent.model.clearFixedHeight()

        footerContainerComponent.clearChildren()

        // In feed mode an uncropped main image makes this a fixed dimension; otherwise it is wrap
        // content (see QuickPostCompositeModel.height).
        val modelHeight = model.height.get(viewContext)
        setHeight(modelHeight)
        setMinimumHeight(model.minimumHeight.get(viewContext))
        // Padding is reset first because only the detail-mode background-image case adds
        // status-bar padding; without the reset, that padding would carry over to the next post
        // shown.
        containerComponent.withTopPadding(0)
        if (post.hasBackgroundImage) {
            // In detail mode the image goes to the host background rather than the card, and the
            // status-bar padding keeps content below the bar. In feed mode the image fills the
            // container, pinned to the same fixed height as the card.
            if (isDetailMode) {
                containerComponent.withTopPaddingRes(R.dimen.status_bar_height)
                model.feedHost.setHostBackgroundImage(post.post.mainImageUrl)
            } else {
                containerComponent.model
                    .setFixedHeight(model.height.get(viewContext))
                    .setBackgroundImageUrl(post.post.mainImageUrl)
                    .setOnClickHandler { onBodyClicked(post) }
            }
        } else {
            // Without a background image, any earlier URL is cleared and body taps go through a
            // debouncer.
            containerComponent.model.apply {
                clearBackgroundImageUrl()
                setOnClickHandler(MNDebouncer().debouncedConsumer { onBodyClicked(post) })
            }
        }
        containerComponent.setStyle(ContainerComponent.Style.BOX)
        // THEME tints the box with the space colour, DARK leaves it transparent, and any other
        // style (such as LIGHT) gives a white box; the same three-way split picks the text colour,
        // title style and main background below.
        when (post.contrastStyle) {
            ContrastStyle.THEME -> containerComponent.model.setColorFromSpace(post.contextSpace)
            ContrastStyle.DARK -> containerComponent.model.setTransparentColor()
            else -> containerComponent.model.setWhiteColor()
        }
        containerComponent.renderAndPopulate()

        // The processing overlay and progress bar are feed-only; detail mode never shows them.
        if (!isDetailMode) {
            toggleBodyOverlay(isVideoProcessing)
            if (isVideoProcessing) {
                addProgressBar()
            } else {
                removeProgressBar()
            }
        }
        addStory()
        addAttributionTitle()

        // Blank text, meaning empty or whitespace only, skips both styling and adding the text
        // component.
        val noTextContent = post.postText.isBlank()
        if (!noTextContent) {
            bodyTextComponent.apply {
                withTopMarginRes(if (isDetailMode) R.dimen.margin_56 else R.dimen.margin_8)
                withDefaultHorizontalMargins()
                updateModel<TextModel> {
                    setStyleResourceId(R.style.B2_Dense)
                    val textColor = when (post.contrastStyle) {
                        ContrastStyle.THEME -> post.contextTheme.textOnButtonThemeColor
                        ContrastStyle.DARK -> MNColor.white.ifDarkLight(MNColor.textPrimaryColor)
                        else -> MNColor.grey_3.ifDarkLight(MNColor.textSecondaryColor)
                    }
                    setColor(textColor)
                    // Feed cards cut text at 3 lines with an ellipsis; detail mode shows all of
                    // it.
                    setMaxLines(if (isDetailMode) Integer.MAX_VALUE else 3)
                    setWrapContentWidth()
                    setThemeContext(post.contextTheme)
                    setUseEllipsisOverflow(true)
                    // Links take their colour from the theme context only for LIGHT contrast.
                    setHtmlLinkUsingThemeContext(post.contrastStyle == ContrastStyle.LIGHT)
                    setHtmlText(true)
                    setText(MNString.fromString(post.postText))
                    setOnClickHandler(MNDebouncer().debouncedConsumer { onTextComponentClicked(post) })
                    setOnLinkClicked(onAttachmentChipClickHandler)
                }
            }
        }
        // The hero-image click handler is set only in the cropped-image branch, so it is cleared
        // first; otherwise a reused composite would keep the previous post's image handler for an
        // attachment post.
        mediaAttachmentComposite.updateModel<MediaAttachmentModel> {
            setOnClickHandler(null)
        }
        // A cropped image counts as a hero image only when there is no video; a post with both is
        // handled as a video attachment in the next branch.
        if (post.hasCroppedImage && !post.hasVideoAttachment) {
            mediaAttachmentComposite.apply {
                withDefaultHorizontalMargins()
                withTopMarginRes(R.dimen.margin_16)
                updateModel<MediaAttachmentModel> {
                    setOnClickHandler { onHeroImageClicked(post) }
                    setAttachment(ImageAttachment.create(this@QuickPostComposite.model.cardModel.mainImageAsAsset).apply {
                        aspectRatio = post.post.mainImageAspectRatio
                    })
                }
            }
        } else if (post.hasVideoAttachment || post.hasEmbeddedLink || post.hasFileAttachment) {
            mediaAttachmentComposite.apply {
                withDefaultHorizontalMargins()
                withTopMarginRes(R.dimen.margin_16)
                updateModel<MediaAttachmentModel> {
                    setAttachment(post.postAttachment)
                    val isVideo = attachment is VideoAttachment
                    // Only video attachments get rounded corners; passing false explicitly resets
                    // a flag left over from an earlier video post.
                    setHasRoundedCorners(isVideo)
                    (attachment as? FileAttachment)?.subtitle =
                        MNString.fromStringRes(R.string.toast_select_media_file)
                    markDirty()
                }
            }
        }

        // Container order is the hero image or, in feed mode only, the top spacer, then the text,
        // then any other attachment. In detail mode with no hero image, nothing comes before the
        // text.
        if (post.hasCroppedImage && !post.hasVideoAttachment) {
            containerComponent.addChild(mediaAttachmentComposite)
        } else if (!isDetailMode) {
            containerComponent.addChild(topBodySpacer)
        }
        if (!noTextContent) {
            containerComponent.addChild(bodyTextComponent)
        }
        if (post.hasVideoAttachment || post.hasEmbeddedLink || post.hasFileAttachment) {
            containerComponent.addChild(mediaAttachmentComposite)
        }
        if (isDetailMode) {
            addSpaceAndLocationText()
            addReactionsBar(true, post.hasBackgroundImage)
            addReactAndCommentActionBar()
            mainContainerComponent.model.setBackgroundColor(
                MNColor.black_alpha0.ifDarkLight(MNColor.surfaceColor)
            )
            mainContainerComponent.model.markDirty()
        } else {
            addTags()
            // Weight 1 lets the spacer take the leftover height and pushes the reactions and
            // action bar down; with a main image its weight is 0, so it takes no extra space.
            bottomBodySpacer.updateModel<DividerModel> {
                setWeight(if (post.hasMainImage()) 0f else 1f)
            }
            containerComponent.addChild(bottomBodySpacer)
            addReactionsBar(false, post.hasBackgroundImage)
            // With a background image the action bar sits inside the image container; otherwise it
            // goes in the footer below it.
            if (post.hasBackgroundImage && !isDetailMode) {
                addActionBar(containerComponent)
            } else {
                addActionBar(footerContainerComponent)
            }
            when(postCard.contrastStyle) {
                ContrastStyle.THEME -> {
                    mainContainerComponent.model.setBackgroundColor(
                        postCard.contextSpace.theme.buttonColor
                    )
                }

                ContrastStyle.DARK -> {
                    mainContainerComponent.model.setBackgroundColor(
                        MNColor.black_alpha0.ifDarkLight(MNColor.surfaceColor)
                    )
                }

                else -> {
                    mainContainerComponent.model.setBackgroundColor(
                        MNColor.white.ifDarkLight(MNColor.surfaceColor)
                    )
                }
            }
        }
    }

    override fun onRenderLayout() {

    }

    // Maps the contrast style to the title colour style, following the container colours: THEME
    // uses the post's theme context, DARK a transparent style, and any other style the light
    // default.
    override fun onSetupTitle(titleModel: TitleModel) {
        super.onSetupTitle(titleModel)
        when(postCard.contrastStyle) {
            ContrastStyle.THEME -> {
                titleModel.setColorStyle(TitleColorStyle.THEME)
                titleModel.setThemeContext(postCard.contextTheme)
            }
            ContrastStyle.DARK -> {
                titleModel.setColorStyle(TitleColorStyle.DEFAULT_TRANSPARENT)
            }
            else -> {
                titleModel.setColorStyle(TitleColorStyle.DEFAULT_LIGHT)
            }
        }
    }
}
