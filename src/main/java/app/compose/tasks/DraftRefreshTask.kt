package app.compose.tasks

import app.composer.handlers.ComposerActionRunner
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.content.shared.data.DraftPost
import timber.log.Timber

/**
 * Posted (debounced) after the text of a post changes while it holds a link not yet looked up:
 * kind 27 asks the server for the link's preview; once it answers (or fails, then the link is
 * not tried again) the composer hides its spinner and shows the preview ([ComposerActionRunner] 2).
 */
class DraftRefreshTask(
    private val draftPost: DraftPost<*>,
    private val component: ComposerComponent,
    private val kind: Int,
) : Runnable
{
    override fun run()
    {
        when (kind)
        {
            27 -> resolvePendingLink()
            else -> throw IllegalArgumentException("Unknown draft refresh kind $kind")
        }
    }

    private fun resolvePendingLink()
    {
        val url = draftPost.pendingLink
        if (url.isBlank() || draftPost.hasResolvedLink || draftPost.loadingLink) return
        draftPost.loadingLink = true
        NetworkPresenter.resolveEmbeddedLink(component.subscriptionContext, url, LINK_CONTEXT,
            MNConsumer { link ->
                draftPost.loadingLink = false
                draftPost.hasResolvedLink = true
                draftPost.embeddedLink = link
                draftPost.refreshDirtyState()
                ComposerActionRunner(component, 2).run()
            },
            MNConsumer { error ->
                Timber.w("Link %s not resolved: %s", url, error.message)
                draftPost.loadingLink = false
                draftPost.hasResolvedLink = true
                ComposerActionRunner(component, 2).run()
            })
    }

    companion object
    {
        /** What the resolved link is for, as the server takes it. */
        const val LINK_CONTEXT = "post"
    }
}
