package com.syrino.android.features.feed.components.coursework

import app.callbacks.CallbackDispatcher
import app.coursework.CourseworkAction
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.PostType
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.detail.components.ActionCardModel
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.quiz.data.QuizAttemptThinData
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent

/**
 * A course lesson's card: its title, and below it the next lesson of the course, which opens on
 * a tap. After a failed load a tap on the card runs the model's retry instead.
 */
class CourseworkComposite(model: CourseworkCompositeModel) :
    BaseCompositeComponent<CourseworkComposite, CourseworkCompositeModel>(model)
{
    private val titleText = TextComponent(TextModel().apply {
        styleResourceId = R.style.BodyBoldTypography
        color = MNColor.textPrimaryColor
    }).withHorizontalMarginsRes(R.dimen.margin_16)

    private val nextText = TextComponent(TextModel().apply {
        color = MNColor.textPrimaryColor
    }).withHorizontalMarginsRes(R.dimen.margin_16)

    override fun onSetupComponents()
    {
        addComponent(titleText)
        addComponent(nextText)
    }

    /** On screen, the card loads the lesson after its own (app.callbacks2 MultiStepConsumer 2) until it has one. */
    override fun onComponentViewAttached()
    {
        if (model.hasCourseItemCard && !model.hasNextPost) CourseworkAction(this, model.courseItemCard.postId, ActionCardModel()).run()
    }

    override fun onRenderLayout()
    {
        nextText.model.toggleVisible(model.hasNextPost || model.retryAction != null)
        nextText.renderLayout()
    }

    override fun onPopulateView()
    {
        if (!model.hasCourseItemCard) return
        val card = model.courseItemCard
        titleText.model.text = MNString.fromString(HtmlUtil.stripHtml(card.postTitle))
        // A quiz's title opens the quiz (CallbackDispatcher 22; no call lists her attempts, so a new one starts).
        titleText.model.onClickHandler = MNConsumer {
            if (card.postType == PostType.QUIZ) CallbackDispatcher(QuizAttemptThinData(), this, 22).accept(null)
            else ContentController.selectCard(card).go()
        }
        titleText.renderAndPopulate()

        val retry = model.retryAction
        if (retry != null)
        {
            nextText.model.text = MNString.fromStringRes(R.string.s5_coursework_retry)
            nextText.model.onClickHandler = MNConsumer { MNCallback.safeInvoke(retry) }
        }
        else if (model.hasNextPost)
        {
            val next = PostCard.create(model.nextPost)
            nextText.model.text = MNString.fromString(HtmlUtil.stripHtml(next.postTitle))
            nextText.model.onClickHandler = MNConsumer { ContentController.selectCard(next).go() }
        }
        nextText.renderAndPopulate()
    }
}
