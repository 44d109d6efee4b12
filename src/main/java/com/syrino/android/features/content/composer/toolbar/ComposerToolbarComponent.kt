package com.syrino.android.features.content.composer.toolbar

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.lambdas2.MiscActionFunction
import com.syrino.android.R
import com.syrino.android.features.content.shared.data.DraftPost
import com.syrino.android.features.content.shared.data.DraftQuickPost
import com.syrino.android.features.hashtags.adapters.HashtagAdapter
import com.syrino.android.features.content.composer.adapters.MentionMemberAdapter
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** Which of the composer's "make it better" controls show, and what undoing does. */
class ComposerToolbarComponentModel : BaseComponentModel<ComposerToolbarComponentModel>()
{
    var isMakeItBetterButtonShown: Boolean = false

    var isMakeItBetterMenuShown: Boolean = false

    var isMakeItBetterUndoButtonShown: Boolean = false

    /** Told when undo is tapped (the last suggestion is taken back); nothing happens when null. */
    var onMakeItBetterUndoClick: MNAction? = null

    /** The post being written; its suggestions query is the word being typed. */
    var draftPost: DraftPost<*> = DraftQuickPost()

    var hashtagsToggled: Boolean = false

    var mentionsToggled: Boolean = false
}

/**
 * The post composer's "make it better" controls: the button (shown once the text was changed),
 * the menu of ways to rewrite the text that the button opens and closes ([menu]), and the button
 * that undoes the last rewrite. app.billing.ActionDispatcher 20 shows and hides them as the text
 * changes. Above them, the member suggestions for a mention being typed.
 */
class ComposerToolbarComponent(model: ComposerToolbarComponentModel) :
    BaseComponent<ComposerToolbarComponent, ComposerToolbarComponentModel>(model)
{
    /** The ways to rewrite the text; a picked one is reported through its model's onEventOptionClick. */
    val menu = ComposerToolbarOptionMenuComponent(ComposerToolbarOptionMenuModel())

    /** The members offered for the "@" being typed in the composer; the screen fills it. */
    val mentionMemberAdapter = MentionMemberAdapter()

    lateinit var suggestionsRecycler: RecyclerView

    /** The hashtags offered for the "#" being typed (MiscActionFunction 20). */
    private val hashtags = lazy { MiscActionFunction(20).invoke() as HashtagAdapter }

    fun getHashtagAdapter(): HashtagAdapter = hashtags.value

    /** Opens or closes the hashtag suggestions; the list shows while either kind is open. */
    fun toggleHashtags(show: Boolean)
    {
        model.hashtagsToggled = show
        suggestionsRecycler.visibility = if (show || model.mentionsToggled) View.VISIBLE else View.GONE
    }

    /** Opens or closes the member suggestions; the list shows while either kind is open. */
    fun toggleMentions(show: Boolean)
    {
        model.mentionsToggled = show
        suggestionsRecycler.visibility = if (show || model.hashtagsToggled) View.VISIBLE else View.GONE
    }

    private lateinit var makeItBetterButton: TextView
    private lateinit var undoButton: TextView
    private lateinit var menuView: View

    fun toggleMakeItBetterButton(show: Boolean)
    {
        model.isMakeItBetterButtonShown = show
        model.markDirty()
    }

    fun toggleMakeItBetterMenu(show: Boolean)
    {
        model.isMakeItBetterMenuShown = show
        model.markDirty()
    }

    fun toggleMakeItBetterUndoButton(show: Boolean)
    {
        model.isMakeItBetterUndoButtonShown = show
        model.markDirty()
    }

    /** Shows the member suggestions (when there are some) or hides them. */
    fun updateSuggestionsVisibility(show: Boolean)
    {
        suggestionsRecycler.visibility = if (show && mentionMemberAdapter.itemCount > 0) View.VISIBLE else View.GONE
    }

    override fun inflateView(inflater: LayoutInflater, parent: ViewGroup?): View
    {
        val context = inflater.context
        makeItBetterButton = TextView(context).apply { setText(R.string.composer_make_it_better) }
        undoButton = TextView(context).apply { setText(R.string.composer_make_it_better_undo) }
        val buttons = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            addView(makeItBetterButton)
            addView(undoButton)
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            suggestionsRecycler = RecyclerView(context).apply {
                layoutManager = LinearLayoutManager(context)
                adapter = mentionMemberAdapter
                visibility = View.GONE
            }
            addView(suggestionsRecycler)
            addView(buttons)
            menuView = menu.createView(inflater, this)
            addView(menuView)
        }
    }

    override fun onInitializeLayout(view: View)
    {
        makeItBetterButton.setOnClickListener { toggleMakeItBetterMenu(!model.isMakeItBetterMenuShown) }
        undoButton.setOnClickListener { model.onMakeItBetterUndoClick?.run() }
    }

    override fun onPopulateView() = Unit

    override fun onRenderLayout()
    {
        makeItBetterButton.visibility = if (model.isMakeItBetterButtonShown) View.VISIBLE else View.GONE
        undoButton.visibility = if (model.isMakeItBetterUndoButtonShown) View.VISIBLE else View.GONE
        menuView.visibility = if (model.isMakeItBetterMenuShown) View.VISIBLE else View.GONE
    }
}
