/*
 * Wraps one of two composer operations as a serializable MNAction. The private constructor fixes
 * kind: kind 0 opens the image chooser, and kind 1 marks both the video and composer models dirty.
 * runThrows then branches on kind each time it is run.
 */
package app.composer.handlers

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.media.attachments.video.VideoAttachmentComponent
import com.syrino.android.ui.utils.DialogUtil
import settings.callbacks.DispatchingConsumer
import java.io.Serializable

// The argument order of the public constructors selects the action.
class ComposerAction private constructor(private val kind: Int, val composer: ComposerComponent, val videoComponent: VideoAttachmentComponent): MNAction,
  Serializable {
  /**
   * Kind 0 opens the image chooser when run.
   */
  constructor(composer: ComposerComponent, videoComponent: VideoAttachmentComponent) : this(
    0,
    composer,
    videoComponent
  )
  /**
   * Kind 1 marks both models dirty when run.
   */
  constructor(videoComponent: VideoAttachmentComponent, composer: ComposerComponent) : this(
    1,
    composer,
    videoComponent
  )

  override fun runThrows() {
    when(kind) {
      0 -> {
        // Hands both components and the code 7 to a DispatchingConsumer, which receives the
        // chooser's result.
        DialogUtil.showImageChooserDialog(DispatchingConsumer(composer, videoComponent, 7))
      }
      else -> {
        // Every kind other than 0 lands here, and only kind 1 can be constructed.
        videoComponent.model.markDirty()
        composer.model.markDirty()
      }
    }
  }
}
