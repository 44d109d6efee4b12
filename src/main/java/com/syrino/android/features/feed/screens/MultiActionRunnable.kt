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
                (target as androidx.media3.session.z_2).k.remove(value)
            }
            2 -> {
                val sideSheetBehavior = target as SideSheetBehavior<*>
                // The view is held by a reference that may already be cleared, so null skips the
                // call.
                val view = sideSheetBehavior.q.get() as View?
                if (view != null) {
                    sideSheetBehavior.c(view, value, false)
                }
            }
            3 -> {
                (target as ResourcesCompat.FontCallback).onFontRetrievalFailed(value)
            }
            // value -2 is transient loss, -3 is loss where ducking is allowed, -1 is permanent
            // loss, and 1 is gain.
            4 -> {
                // Audio focus change: value is the focus change type
                val audioFocusManager = (target as l2.b).b
                if (value == -3 || value == -2) {
                    // Transient loss, or ducking while the content type is 1, pauses playback.
                    // Other ducking takes state 4 instead of pausing.
                    if (value == -2 || (if (audioFocusManager.d != null) audioFocusManager.d.contentType == 1 else false)) {
                        val player = audioFocusManager.c
                        if (player != null) {
                            player.executePlayerCommand(0)
                        }
                        audioFocusManager.c(3)
                    } else {
                        audioFocusManager.c(4)
                    }
                } else if (value == -1) {
                    val player2 = audioFocusManager.c
                    if (player2 != null) {
                        player2.executePlayerCommand(-1)
                    }
                    // Permanent loss also runs a() before entering state 1.
                    audioFocusManager.a()
                    audioFocusManager.c(1)
                } else if (value != 1) {
                    // Any other focus value is only logged.
                    com.google.android.gms.internal.measurement.a_2.w(value, "Unknown focus change type: ", "AudioFocusManager")
                } else {
                    // On gain the state is set before playback resumes.
                    audioFocusManager.c(2)
                    val player3 = audioFocusManager.c
                    if (player3 != null) {
                        player3.executePlayerCommand(1)
                    }
                }
            }
            // Here value is a cursor offset, limited to the draft length.
            5 -> {
                // Show hashtag or mention suggestions for the current draft
                val b2 = target as ComposerToolbarComponent
                // The suggestion list is visible while either toggle is on. Hashtags win if both
                // are on.
                b2.updateSuggestionsVisibility(b2.getModel().hashtagsToggled || b2.getModel().mentionsToggled)
                if (b2.getModel().hashtagsToggled) {
                    val keywords = (b2.getModel() as ComposerToolbarComponentModel).draftPost.suggestionsQuery.keywords
                    b2.getBinding().suggestionsRecycler.adapter = b2.getHashtagAdapter()
                    b2.toggleHashtags(true)
                    val replaceBreakWithNewline = HtmlUtil.replaceBreakWithNewline((b2.getModel() as ComposerToolbarComponentModel).draftPost.content)
                    val hashtagAdapter = b2.getHashtagAdapter()
                    val length = replaceBreakWithNewline.length
                    // Passes length - offset, for example 20 - 5 = 15. An offset past the end
                    // becomes 0.
                    hashtagAdapter.beginSearch(keywords, removeLastWord(replaceBreakWithNewline, length - value.coerceAtMost(length)))
                } else if (b2.getModel().mentionsToggled) {
                    val keywords2 = (b2.getModel() as ComposerToolbarComponentModel).draftPost.suggestionsQuery.keywords
                    b2.getBinding().suggestionsRecycler.adapter = b2.mentionMemberAdapter
                    b2.mentionMemberAdapter.beginSearch(keywords2)
                    b2.toggleMentions(true)
                }
            }
            else -> {
                val b3 = target as p1.s_2
                val count = value
                val listener = b3.a
                // No listener means the flush count is dropped.
                if (listener != null) {
                    listener.b.onFlushComplete(count)
                }
            }
        }
    }
}
