/*
 * Renders one avatar for a flex space item at AvatarSize.NANO, with its image built from
 * itemState.avatarUrl. The class implements a composable function that takes a ColumnScope, so it
 * can be passed wherever column content is expected. The scope argument is never read.
 */
package app.ui.lambdas3

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.syrino.android.features.drawer.components.collections.FlexSpaceItemState
import com.syrino.android.ui.compose.components.avatar.AvatarSize
import com.syrino.android.ui.compose.components.avatar.SpaceAvatarStyle
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarComponent
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel
import com.syrino.android.ui.compose.components.image.ImageModel

class FlexSpaceAvatarContent(val itemState: FlexSpaceItemState) : @Composable (ColumnScope) -> Unit {
  @Composable
  public override operator fun invoke(scope: ColumnScope) {
    val model: SingleAvatarModel = SingleAvatarModel(ImageModel.Companion.simpleAvatarImageModel(itemState.avatarUrl))
    val style: SpaceAvatarStyle = SpaceAvatarStyle(AvatarSize.NANO)
    SingleAvatarComponent(model, style)
  }
}
