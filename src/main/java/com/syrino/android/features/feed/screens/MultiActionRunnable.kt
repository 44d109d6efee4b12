package com.syrino.android.features.feed.screens

import androidx.core.content.res.ResourcesCompat
import com.google.android.material.sidesheet.SideSheetBehavior
import com.syrino.android.extensions.removeLastWord
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarComponent
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarComponentModel
import com.syrino.android.models.utils.HtmlUtil
import android.view.View

/**
 * The target type depends on action, and a mismatched target throws ClassCastException. The
 * two-argument constructor fixes action to 0, a scroll to a fragment position.
 */
class MultiActionRunnable(
    private val target: Any,
    val value: Int,
    val action: Int
) : Runnable {
    constructor(fragment: PostDetailFragment, value: Int) : this(fragment, value, 0)

    override fun run() {
        val value = value
        val target = target
        when (action) {
            0 -> {
                // Bounds check, because the position may be stale after the 100 ms delay. Negative
                // values or values beyond the item count are skipped.
                if (value >= 0) {
                    val b = target as PostDetailFragment
                    if (value < b.recyclerAdapter.getItemCount()) {
                        b.getFeedComposite().recycler.smoothScrollToPosition(value)
                    }
                }
            }
            1 -> {
                // media3-session's own lambda: the library's jar holds it; never dispatched here
            }
            2 -> {
                val sideSheetBehavior = target as SideSheetBehavior<*>
                // The sheet settles to state [value]; setState does so once its view is laid out
                // (and only records the state while it has no view).
                sideSheetBehavior.setState(value)
            }
            3 -> {
                (target as ResourcesCompat.FontCallback).onFontRetrievalFailed(value)
            }
            // value -2 is transient loss, -3 is loss where ducking is allowed, -1 is permanent
            // loss, and 1 is gain.
            4 -> {
                // Audio focus change: value is the focus change type, handed to the player's
                // focus listener (it pauses, ducks or resumes playback).
                (target as android.media.AudioManager.OnAudioFocusChangeListener).onAudioFocusChange(value)
            }
            // Here value is a cursor offset, limited to the draft length.
            5 -> {
                // Show hashtag or mention suggestions for the current draft
                val b2 = target as ComposerToolbarComponent
                // The suggestion list is visible while either toggle is on. Hashtags win if both
                // are on.
                b2.updateSuggestionsVisibility(b2.model.hashtagsToggled || b2.model.mentionsToggled)
                if (b2.model.hashtagsToggled) {
                    val keywords = (b2.model as ComposerToolbarComponentModel).draftPost.suggestionsQuery.keywords
                    b2.suggestionsRecycler.adapter = b2.getHashtagAdapter()
                    b2.toggleHashtags(true)
                    val replaceBreakWithNewline = HtmlUtil.replaceBreakWithNewline((b2.model as ComposerToolbarComponentModel).draftPost.content)
                    val hashtagAdapter = b2.getHashtagAdapter()
                    val length = replaceBreakWithNewline.length
                    // Passes length - offset, for example 20 - 5 = 15. An offset past the end
                    // becomes 0.
                    hashtagAdapter.beginSearch(keywords, removeLastWord(replaceBreakWithNewline, length - value.coerceAtMost(length)))
                } else if (b2.model.mentionsToggled) {
                    val keywords2 = (b2.model as ComposerToolbarComponentModel).draftPost.suggestionsQuery.keywords
                    b2.suggestionsRecycler.adapter = b2.mentionMemberAdapter
                    b2.mentionMemberAdapter.beginSearch(keywords2)
                    b2.toggleMentions(true)
                }
            }
            else -> {
                // A library's own minified lambda (a flush listener): its jar holds it; never dispatched here
            }
        }
    }
}
