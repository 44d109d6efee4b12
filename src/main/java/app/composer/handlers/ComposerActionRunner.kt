/*
 * Runs one composer operation chosen by the integer id fixed at construction: refresh, dirty-state
 * refresh, link-preview reveal or attachment removal.
 */
package app.composer.handlers

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.extensions.gone
import com.syrino.android.features.content.composer.component.ComposerComponent
import java.io.Serializable

class ComposerActionRunner : MNAction, Serializable {
	@JvmField
	val component: ComposerComponent
	@JvmField
	val actionId: Int

	constructor(component: ComposerComponent, actionId: Int) {
		this.component = component
		this.actionId = actionId
	}

	@Throws(Exception::class)
	override fun runThrows() {
		// Any id other than 0, 1 or 2, negatives included, falls through to removing the
		// attachment.
		when (actionId) {
			0 -> component.refresh()
			1 -> component.model.draftPost.refreshDirtyState()
			2 -> {
				component.getBinding().linkSpinner.gone()
				// Show the preview once the link has been resolved
				if (component.model.draftPost.hasResolvedLink) {
					component.showLinkPreview()
				}
			}
			else -> component.removeAttachment()
        }
	}
}
