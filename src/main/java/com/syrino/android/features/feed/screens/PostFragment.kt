package com.syrino.android.features.feed.screens

import android.os.Bundle
import app.composer.handlers.ComposerActionRunner
import app.composer.handlers.ComposerConsumer
import app.composer.handlers.SuggestionQueryReceiver
import app.callbacks2.QuickPostCommitCallback
import app.billing.ActionDispatcher
import app.callbacks.CallbackDispatcher as PollCreatedCallback
import com.syrino.android.features.content.polls.components.PollChoiceComponent
import com.syrino.android.features.content.polls.components.PollChoiceModel
import com.syrino.android.features.content.shared.data.DraftPoll
import com.syrino.android.features.content.shared.data.DraftPost
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.linkedin.android.spyglass.mentions.Mentionable
import com.linkedin.android.spyglass.tokenization.impl.WordTokenizer
import com.linkedin.android.spyglass.tokenization.impl.WordTokenizerConfig
import com.linkedin.android.spyglass.ui.MentionsEditText
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.media.attachments.video.VideoAttachmentComponent
import com.syrino.android.features.media.attachments.video.VideoAttachmentModel
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.OnBackInterceptListener
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.PostData
import com.syrino.android.data.models.User
import com.syrino.android.features.content.posts.dialogs.NotifyAllDialog
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.content.composer.component.ComposerComponentModel
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarComponent
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarComponentModel
import com.syrino.android.features.content.shared.data.DraftQuickPost
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.models.QuickPostCard
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.DialogUtil
import settings.callbacks.CallbackDispatcher
import settings.callbacks.DispatchingConsumer
import timber.log.Timber

/**
 * The post composer: writes a new post in the current network, or edits [editedCard]'s text.
 * Closing with unsaved text asks first (MultiActionConsumer 2 records the confirmation).
 */
class PostFragment : FullComponentFragment(), OnBackInterceptListener
{
    /** Set once the user agreed to drop the unsaved draft; the screen then closes without asking. */
    var isDismissConfirmed: Boolean = false

    /** The post being edited; null for a new post. */
    val editedCard: PostCard?
        get() = getArgumentSafe<PostCard?>(ARG_CARD, null)

    val composer: ComposerComponent by lazy { ComposerComponent(ComposerComponentModel()) }

    /** The "make it better" controls under the composer (app.billing.ActionDispatcher 20 shows and hides them). */
    val composerToolbar: ComposerToolbarComponent by lazy { ComposerToolbarComponent(ComposerToolbarComponentModel()) }

    /** Raised while a suggestion is written into the composer, so that change is not taken for the user's. */
    var isApplyingSuggestion: Boolean = false

    /** The texts replaced by the suggestions applied so far, the latest last (what undo goes back to). */
    val suggestionHistory: MutableList<String> = mutableListOf()

    private val titleComponent by lazy { TitleComponent(TitleModel.createFor(this)) }

    private var isPublishing = false

    private var isNotifyAllAsked = false

    private val draft: DraftPost<*>
        get() = composer.model.draftPost

    /** A poll's choice rows (ComposerConsumer 2/3 add and remove the draft's choices). */
    private val choiceRows by lazy { ContainerComponent.create() }
    private val choiceRowList = mutableListOf<PollChoiceComponent>()

    override fun isPopupNavigation(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        val card = editedCard
        composer.model.draftPost = when (card)
        {
            is QuickPostCard -> DraftQuickPost(card)
            else -> DraftQuickPost()
        }
        if (card != null)
        {
            draft.updateContent(card.postText)
            // The edit sends the post's attached link and image again, else the save drops them.
            draft.embeddedLink = card.post.embeddedLink
            if (card.hasMainImage()) draft.asset = card.mainImageAsAsset
        }
        // A new post starts from the text saved with "Save draft" (DraftQuickPost.saveDraft).
        else (SharedPrefUtil.getString(SharedPrefsConfig.getDraftPostKey(false)) ?: SharedPrefUtil.getString(SharedPrefsConfig.getDraftPostKey(true)))?.let { draft.updateContent(it) }
    }

    override fun onSetupComponents()
    {
        with(titleComponent.model) {
            setTitle(if (editedCard == null) R.string.s5_post_new_title else R.string.s5_post_edit_title)
            setPrimaryLeftButton(getString(R.string.s5_post_cancel), MNConsumer { close() })
            setPrimaryRightTextButton(R.string.s5_post_publish) { publish() }
        }
        titleComponent.attachToFragment(this)
        addBodyComponent(composer)
        addBodyComponent(composerToolbar)
        // "@" and a name list the post's space members (SuggestionQueryReceiver 0); a tap puts the
        // mention in, and the draft takes it as an anchor (ComposerConsumer 0). "#" and a word list
        // the network's hashtags that start so (MultiActionRunnable 5).
        val field = composer.binding.contentEditText
        val mentions = composerToolbar.mentionMemberAdapter
        field.setTokenizer(WordTokenizer(WordTokenizerConfig.Builder().setExplicitChars("@#").build()))
        field.setQueryTokenReceiver(SuggestionQueryReceiver(composer, 0))
        field.addMentionWatcher(object : MentionsEditText.MentionWatcher
        {
            override fun onMentionAdded(mention: Mentionable, text: String, start: Int, end: Int)
            {
                field.mentionsText.getMentionSpanAtOffset(start)?.let { ComposerConsumer(composer, 0).accept(it) }
            }
            override fun onMentionDeleted(mention: Mentionable, text: String, start: Int, end: Int) = Unit
            override fun onMentionPartiallyDeleted(mention: Mentionable, text: String, start: Int, end: Int) = Unit
        })
        mentions.onMentionSelected = MNConsumer { field.insertMention(it); composerToolbar.updateSuggestionsVisibility(false) }
        composerToolbar.getHashtagAdapter().onItemSelected = MNConsumer { hashtag ->
            val text = field.text!!
            val cursor = field.selectionStart
            val tokenizer = field.tokenizer!!
            text.replace(tokenizer.findTokenStart(text, cursor), tokenizer.findTokenEnd(text, cursor), "#${hashtag.text} ")
            composer.toggleHashtags(false)
        }
        composer.model.onToggleMentions = MNConsumer { show ->
            composerToolbar.updateSuggestionsVisibility(false)
            val keywords = draft.suggestionsQuery.keywords
            if (show) NetworkPresenter.getSpaceAllMembers(this, editedCard?.post?.spaceTag?.id ?: Network.current().id, 1, 20,
                MemberQueryOptions.create(null).withSearchTerm(keywords), null, null, MNConsumer { page ->
                    composerToolbar.suggestionsRecycler.adapter = mentions
                    DispatchingConsumer(mentions, keywords, 6).accept(page.items)
                    composerToolbar.updateSuggestionsVisibility(true)
                }, CallbackDispatcher(mentions, 18))
        }
        // The toolbar reads the draft's token; its value is the cursor's distance from the end.
        composer.model.onToggleHashtags = MNConsumer { show ->
            composerToolbar.model.draftPost = draft
            composerToolbar.model.hashtagsToggled = show
            MultiActionRunnable(composerToolbar, field.length() - field.selectionEnd, 5).run()
        }
        // "Photo or video" opens the first commit's media chooser for the post (gallery, camera,
        // file); DispatchingConsumer 7 uploads the pick as the draft's asset or video.
        addBodyComponent(ButtonComponent(ButtonModel().apply {
            buttonText = MNString.fromStringRes(R.string.photo_video)
            onClickHandler = MNConsumer { DialogUtil.showMediaChooserDialog(onDismiss = DispatchingConsumer(composer, VideoAttachmentComponent(VideoAttachmentModel()), 7)) }
        }))
        // "Post type" opens the first commit's type menu; a poll asks its kind, then takes choices.
        if (editedCard == null) addBodyComponent(ButtonComponent(ButtonModel().apply {
            buttonText = MNString.fromStringRes(R.string.s11_post_type)
            onClickHandler = MNConsumer { DialogUtil.showCreatePostMenuDialog(draft, MNConsumer { type ->
                if (type == R.string.post_type_poll) DialogUtil.showCreatePollMenuDialog(draft, MNConsumer { startPoll(it) })
            }) }
        }))
        // The composer shows the edited post's (or the saved draft's) text.
        if (editedCard != null || draft.hasContent()) ComposerActionRunner(composer, 0).run()
    }

    /** Closes the composer; unsaved text is only dropped after the user agreed. */
    fun close()
    {
        val leave = MNAction {
            AppUtil.hideKeyboard()
            FragmentNavigator.handleBackPressed()
        }
        if (isDismissConfirmed || !draft.isDirty())
        {
            leave.run()
            return
        }
        // A new post is saved for later or dropped (DialogUtil's Save draft / Discard post), then closes.
        val quickPost = draft as? DraftQuickPost
        if (editedCard == null && quickPost != null) DialogUtil.showSaveOrRevertPostDraftDialog(quickPost, MNConsumer { MultiActionConsumer(this, leave, 2).accept(true) })
        else DialogUtil.showDraftDirtyDiscardDialog(
            MNAction { MultiActionConsumer(this, leave, 2).accept(true) },
            MNAction { Timber.d("Keeping the post draft") },
        )
    }

    /** Back asks as Cancel does while the text is unsaved. */
    override fun onBackPressed(): Boolean = (!isDismissConfirmed && draft.isDirty()).also { if (it) close() }

    /** Sends the post (or the edit); the new card goes into the feeds, then the composer closes. */
    fun publish()
    {
        if (isPublishing) return
        if (!draft.hasContent())
        {
            DialogUtil.showError(R.string.s5_post_empty)
            return
        }
        // A new post of a host or moderator asks first whether everyone in its space is notified
        // (NotifyAllDialog); the answer goes with the post.
        if (editedCard == null && !isNotifyAllAsked && User.current().isHostOrModerator)
        {
            NotifyAllDialog.create(draft.owningSpaceTagWithFallback, MNConsumer { draft.notifyAll = it; isNotifyAllAsked = true; publish() }).show()
            return
        }
        isPublishing = true
        LoadingDialog.showDark()
        val onSaved = MNConsumer<Any?> { data ->
            val saved = data as PostData
            isPublishing = false
            LoadingDialog.close()
            // An edited post's card takes the saved post where the feeds show it.
            val card = editedCard?.let { Feed.findCardByPostId(it.postId) }?.apply { updateFromPostData(saved) } ?: PostCard.create(saved)
            Feed.storeCard(card, editedCard == null)
            isDismissConfirmed = true
            close()
        }
        val onError = MNConsumer<CommandError> { error ->
            isPublishing = false
            LoadingDialog.close()
            DialogUtil.showError(error)
        }
        val card = editedCard
        if (card != null)
        {
            NetworkPresenter.updatePost(this, card.postId, draft, onSaved, onError)
        }
        else if (draft is DraftPoll)
        {
            // CallbackDispatcher 4: "poll created", then onSaved.
            NetworkPresenter.createPoll(this, Network.current().id, draft as DraftPoll, PollCreatedCallback(draft, onSaved, 4), onError)
        }
        else
        {
            // QuickPostCommitCallback 0 forgets the saved draft and clears this one before onSaved.
            NetworkPresenter.createPost(this, Network.current().id, draft, QuickPostCommitCallback(draft as DraftQuickPost, onSaved, 0), onError)
        }
    }

    /** The draft becomes a poll of [kind] (a DialogUtil.showCreatePollMenuDialog choice), with two choice rows to begin. */
    private fun startPoll(kind: Int)
    {
        val poll = draft as? DraftPoll ?: DraftPoll().also {
            it.updateContent(draft.content)
            // The photo or link already shown under the text goes out with the poll.
            it.asset = draft.asset
            it.embeddedLink = draft.embeddedLink
            composer.model.draftPost = it
        }
        poll.pollType = when (kind)
        {
            R.string.poll_type_continuous -> "continuous"
            R.string.poll_type_percentage -> "percentage"
            else -> "list"
        }
        if (choiceRowList.isNotEmpty()) return
        addBodyComponent(choiceRows, ButtonComponent(ButtonModel().apply {
            buttonText = MNString.fromStringRes(R.string.s11_poll_add_choice)
            onClickHandler = MNConsumer { addChoice() }
        }))
        repeat(2) { addChoice() }
    }

    /** A new row and its choice in the poll (ComposerConsumer 2). */
    private fun addChoice()
    {
        val row = PollChoiceComponent(PollChoiceModel().apply { hint = getString(R.string.s11_poll_choice_hint, choiceRowList.size + 1) })
        // A removed choice leaves the draft (ComposerConsumer 3); the last row goes and the rows
        // left show the choices in order (app.billing.ActionDispatcher 26), each keeping its hint.
        row.model.onRemoveClicked = MNConsumer {
            ComposerConsumer(composer, 3).accept(row)
            choiceRows.removeChild(choiceRowList.removeAt(choiceRowList.lastIndex))
            choiceRowList.forEachIndexed { i, it -> ActionDispatcher(draft, 26).accept(i, it); it.renderAndPopulate() }
        }
        ComposerConsumer(composer, 2).accept(row)
        choiceRowList.add(row)
        choiceRows.addChild(row)
    }

    companion object
    {
        private const val ARG_CARD = "post_card"

        /** A new post. */
        @JvmStatic
        fun create(): PostFragment = PostFragment()

        /** Edits the post of [card]. */
        @JvmStatic
        fun fromPostCard(card: PostCard): PostFragment = PostFragment().apply {
            arguments = Bundle().apply { putSerializable(ARG_CARD, card) }
        }
    }
}
