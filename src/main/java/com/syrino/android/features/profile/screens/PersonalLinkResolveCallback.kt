package com.syrino.android.features.profile.screens

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.features.profile.components.LinkEditComponent

import java.io.Serializable

/**
 * Applies a resolved link to its edit field: an empty result marks the field as
 * failed, otherwise the resolved link is shown. The field is then set idle and redrawn.
 */
class PersonalLinkResolveCallback(
  val linkEditComponent: LinkEditComponent
) : MNConsumer<EmbeddedLinkData>, Serializable {
  override fun acceptThrows(resolveUri: EmbeddedLinkData) {
    val embeddedLinkData: EmbeddedLinkData = resolveUri
      // An empty resolution counts as a failure; the previously resolved link is left as it was.
      if(embeddedLinkData.isEmpty()) {
        linkEditComponent.model.setHasError(true)
      } else {
        linkEditComponent.model.setResolvedLink(resolveUri)
      }
      // Idle and dirty are set on both paths, so the loading state always ends and the field
      // redraws.
      linkEditComponent.model.markIdle()
      linkEditComponent.model.markDirty()
    }
}
