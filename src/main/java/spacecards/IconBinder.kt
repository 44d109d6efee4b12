/*
 * Wraps a Compose card for one space. content calls the private Card composable, which lays out
 * the background, name, optional subtitle and action label, and routes taps to onClick. The busy
 * flag lives in Card's remembered state; onClick hands a setter for it to the join path, so the
 * card stays unclickable while that path reports busy.
 */
package spacecards

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.features.content.shared.SpaceBackground
import com.syrino.android.features.feed.cards.space.nonmember.NonSpaceMemberCardModel
import com.syrino.android.utils.sendNavigationCommand

/**
 * The Compose space card of a feed ([content]): the space's background, name and description and
 * its action. [mode] 0 is a space the member belongs to (a tap opens it), 1 a suggested space (a
 * tap joins it, or opens its page when it can't be joined at once).
 */
class IconBinder(private val space: FlexSpace, private val mode: Int)
{
    val content: @Composable () -> Unit = { Card() }

    @Composable
    private fun Card()
    {
        // remember keeps busy across recompositions of this card, and a fresh composition starts
        // at false.
        var busy by remember { mutableStateOf(false) }
        // The theme's button colour is resolved against the current context on each composition.
        val buttonColor = Color(space.theme.buttonColor.get(LocalContext.current))
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(enabled = !busy) { onClick { busy = it } }
                .padding(16.dp),
        ) {
            SpaceBackground(space)
            Text(
                text = space.name,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.padding(top = 12.dp),
            )
            // Subtitles that are blank, including whitespace-only ones, are left out instead of
            // leaving an empty gap.
            if (space.subtitle.isNotBlank()) {
                Text(text = space.subtitle, maxLines = 3, overflow = TextOverflow.Ellipsis, modifier = Modifier.padding(top = 4.dp))
            }
            // Mode 0 always reads open. In any other mode, an unjoinable space also reads open,
            // since the tap then opens its page.
            val action = if (mode == 0 || !space.isJoinable) R.string.open_space else R.string.join_space
            Text(text = stringResource(action), color = buttonColor, modifier = Modifier.padding(top = 12.dp))
        }
    }

    private fun onClick(onBusy: (Boolean) -> Unit)
    {
        when (mode) {
            // A member's tap navigates only when space.isValid, and otherwise does nothing. Every
            // mode other than 0 takes the join path.
            0 -> if (space.isValid) sendNavigationCommand(NavigateToSpace(space.id))
            else -> NonSpaceMemberCardModel.joinOrOpen(space, onBusy)
        }
    }
}
