/*
 * Shows a gem icon beside the points left after spending giftCost from the person's balance, with
 * a label from the state_available string resource beneath it, colored by whether the balance
 * covers the cost. The remainder is animated: AnimatedContent receives it as a string, and a
 * remembered transition built from SwitchLambda(0) slides each new value in vertically. Sizes,
 * spacing, colors and text styles all come from MNTheme, so the layout follows the current theme.
 */
package app.compose.lambdas2

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.models.Person
import com.syrino.android.extensions.empty
import com.syrino.android.ui.compose.components.icon.IconComponent
import com.syrino.android.ui.compose.components.icon.IconModel
import com.syrino.android.ui.compose.components.spacer.HorizontalSpacer025
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

/**
 * Both values are read on every composition; giftCost may exceed the balance, which makes the
 * shown remainder negative.
 */
class PointsAvailableContent(val person: Person, val giftCost : Int){

    /**
     * The unchecked suppression covers the cast of SwitchLambda(0) to the transition-spec function
     * type, which the compiler cannot verify.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke() {
      Column(
          modifier =
          Modifier.padding(horizontal = MNTheme.spaces.spacing300, vertical = MNTheme.spaces.spacing150),
          verticalArrangement = Arrangement.Center,
          horizontalAlignment = Alignment.CenterHorizontally,
      ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center,
        ) {
          IconComponent(
              model =
              IconModel(
                  R.drawable.ic_gem_filled, MNTheme.colors.theme.buttonColor, MNString.EMPTY),
              modifier = Modifier.size(24.dp),
          )

          HorizontalSpacer025()

          // A negative balance counts as 0 here: a balance of -20 with giftCost 50 shows -50, not
          // -70.
          val coercedPointsBalance = person.gamificationSummary.pointsBalance.coerceAtLeast(0)
          // Example: a balance of 120 with giftCost 50 shows 70, and with giftCost 150 shows -30.
          val pointsRemaining = coercedPointsBalance - giftCost

          // Slides the new value in from above or below depending on the direction of change
          val transitionSpec = remember {
            // remember keeps one instance across recompositions, so AnimatedContent is not handed
            // a new spec object each time.
            SwitchLambda(0) as AnimatedContentTransitionScope<String>.() -> ContentTransform
          }

          // The state is the text of the remainder, which the spec compares as numbers to pick a
          // slide direction.
          AnimatedContent(
              pointsRemaining.toString(), transitionSpec = transitionSpec, label = String.empty()
          ) { points ->
            TextComponent(
                model = TextModel(text = MNString.fromString(points)),
                style = MNTheme.typography.labelMedium,
            )
          }
        }

        // Uses the raw balance, not the coerced one: a balance of 120 with giftCost 150 gives -30,
        // so the warning color is chosen, while a remainder of exactly 0 keeps the tertiary color.
        val pointsBalanceColor =
            if (person.gamificationSummary.pointsBalance - giftCost >= 0) {
              MNTheme.colors.textTertiary
            } else {
              MNTheme.colors.textWarning
            }

        TextComponent(
            model =
            TextModel(
                text = MNString.fromStringRes(R.string.state_available),
                color = pointsBalanceColor,
            ),
            style = MNTheme.typography.labelMedium,
        )
      }
    }
  }
