/*
 * Renders one question of a quiz result: a header row with a right/wrong icon and a position
 * label, then an optional media attachment, the question title, one row per answer choice and a
 * card that shows the correct answer. onSetupComponents builds the component tree once, attaching
 * fixed children to headerRow and contentContainer. onPopulateView then reads the model and writes
 * into those same children's models, marking the containers dirty so they redraw. The choice rows
 * are rebuilt on every populate, while the correct-answer row is a single QuizAnswerComponent that
 * is reused.
 */
package com.syrino.android.features.quiz.components

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.IconSize
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.paintColor
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.media.attachments.EmptyAttachment
import com.syrino.android.features.media.attachments.MediaAttachmentComposite
import com.syrino.android.features.media.attachments.MediaAttachmentModel
import com.syrino.android.features.media.attachments.image.ImageAttachment
import com.syrino.android.features.media.attachments.video.VideoAttachment
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.DividerModel
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent
import com.syrino.android.ui.dialogs.ViewImageDialog
import com.syrino.android.ui.views.IconView

class QuizResultsItemComponent(model: QuizResultsItemModel) :
    BaseCompositeComponent<QuizResultsItemComponent, QuizResultsItemModel>(model) {

    private val headerRow = HorizontalSplitContainerComponent(HorizontalSplitContainerModel())

    private val contentContainer = ContainerComponent(ContainerModel())

    /**
     * Built on first access rather than at construction, so viewContext is only read once the
     * header is being set up or populated.
     */
    private val icon by lazy {
        ViewComponent(IconView(viewContext))
    }

    private val positionText = TextComponent(TextModel())

    private val attachmentView = MediaAttachmentComposite(MediaAttachmentModel())
    private val titleText = TextComponent(TextModel())
    private val choicesContainer = ContainerComponent(ContainerModel())

    private val correctAnswerContainer = ContainerComponent(ContainerModel())
    private val correctAnswer = QuizAnswerComponent(QuizAnswerModel())

    /**
     * Layout is built entirely in onSetupComponents, so nothing happens here.
     */
    override fun onRenderLayout() {

    }

    override fun onPopulateView() {
        val iconView = icon.wrappedView
        // A question counts as wrong when it has no correct choice at all or the selection
        // differs, e.g. correctChoice 2 and selectedChoice 0 gives the close icon in the warning
        // color.
        if (model.correctChoice == null || model.correctChoice != model.selectedChoice) {
            iconView.setImageResource(R.drawable.ic_close_circle_16)
            iconView.paintColor(ifDarkLight(MNColor.color_17, MNColor.iconWarningColor))
        } else {
            iconView.setImageResource(R.drawable.ic_check_circle_16)
            iconView.paintColor(ifDarkLight(MNColor.color_5, MNColor.iconSuccessColor))
        }
        // Fills the template with this item's position and the total question count.
        positionText.model.text = MNString.fromStringRes(R.string.template_x_complete, model.position, model.total)
        // Marks the header dirty so the new icon and text are redrawn.
        headerRow.model.markDirty()

        // The attachment view is shown only for a real attachment and is set to gone otherwise, so
        // a reused item does not keep a previous question's media.
        if (model.attachment !is EmptyAttachment) {
            attachmentView.model.apply {
                attachment = model.attachment
                // Only videos get rounded corners. Image attachments open a full image dialog on
                // their URL when clicked; any other attachment clears the handler so a stale image
                // click does not carry over.
                hasRoundedCorners = attachment is VideoAttachment
                (attachment as? ImageAttachment)?.let { imageAttachment ->
                    setOnClickHandler { ViewImageDialog.createUsingUrl(imageAttachment.imageUrl).show() }
                } ?: setOnClickHandler(null)
                show()
            }
        } else {
            attachmentView.model.gone()
        }
        titleText.model.apply {
            text = model.title.toMNString()
            isHtmlText = true
            styleResourceId = R.style.bodySmallSemibold
            // Uses the same wrong-answer test as the icon, so the title and icon always agree.
            color = if (model.correctChoice == null || model.correctChoice != model.selectedChoice) {
                ifDarkLight(MNColor.color_17, MNColor.textWarningColor)
            } else {
                ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor)
            }
        }

        // Cleared first so that populating the item again does not append duplicate choice rows.
        choicesContainer.clearChildren()

        model.choices.forEachIndexed { choiceIndex, choice ->
            choicesContainer.addChild(QuizAnswerComponent(QuizAnswerModel().apply {
                text = MNString.fromString(choice)
                // Only the row whose index equals selectedChoice is marked as selected.
                selected = model.selectedChoice == choiceIndex
                correct = model.correctChoice == model.selectedChoice
            }))
        }

        // The card is hidden when showCorrectAnswer is false or the pick was right. For example,
        // with showCorrectAnswer true, correctChoice 1 and selectedChoice 3, it stays visible.
        correctAnswerContainer.model.toggleGone(!model.showCorrectAnswer || model.correctChoice == model.selectedChoice)
        // The reused answer row always renders as both selected and correct, showing the correct
        // choice's title.
        correctAnswer.model.apply {
            text = MNString.fromString(model.correctChoiceTitle)
            selected = true
            correct = true
        }
        // Marks the content container dirty so the attachment, title, choices and card are redrawn
        // together.
        contentContainer.model.markDirty()
    }

    override fun onSetupComponents() {
        headerRow.apply {
            model.columnWidth = 4
            icon.wrappedView.iconSize = IconSize.SIZE_24
            setLeftComponent(icon)
            positionText.model.apply {
                styleResourceId = R.style.bodyXSmallRegular
                color = ifDarkLight(MNColor.grey_3, MNColor.textSecondaryColor)
            }
            positionText.withLeftMarginRes(2131167033)
            setRightComponent(positionText)
            withDefaultHorizontalMargins()
                .withTopMarginRes(R.dimen.size_s)
        }
        addComponent(headerRow)

        choicesContainer.clearChildren()

        contentContainer.apply {
            style = ContainerComponent.Style.NONE

            withDefaultHorizontalMargins()
                .withTopMarginRes(2131167033)

            // Children are added in this order: attachment, title, choices, the correct-answer
            // card, and a divider that closes the item.
            addChild(attachmentView)
            addChild(titleText.withBottomMarginRes(R.dimen.size_s))
            addChild(choicesContainer)
            addChild(correctAnswerContainer)
            addChild(DividerComponent(DividerModel().apply {
                height = 2131166364
                width = MNDimen.fromDimensionRes(R.dimen.size_xxxs)
                showLine(ifDarkLight(MNColor.grey_6, MNColor.semantic_placeholder))
            }).apply {
                withTopMarginRes(2131166308)
                withBottomMarginRes(R.dimen.size_xs)
            })
        }
        addComponent(contentContainer)

        // This instance was already added to contentContainer above, so it is configured and
        // filled here in place.
        correctAnswerContainer.apply {
            model.apply {
                lightColor = true
            }
            style = ContainerComponent.Style.CARD
            withPaddingRes(R.dimen.size_s)
                .withTopMarginRes(R.dimen.size_m)
            // A fixed label sits above the reused correctAnswer row, whose text is set later in
            // onPopulateView.
            addChild(TextComponent(TextModel().apply {
                text = MNString.fromStringRes(R.string.correct_answer)
                color = ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor)
                styleResourceId = R.style.bodyXSmallSemibold
            }).apply {
                withBottomMarginRes(R.dimen.size_s)
            })
            addChild(correctAnswer)
        }
    }
}
