/*
 * Packs many small, unrelated callbacks into one function type and picks the behavior by the index
 * given at construction. Each call casts its untyped argument to the type that index expects, so a
 * wrong argument throws a ClassCastException. Index 0 builds the slide transition for a changing
 * string state, and indexes 1 and 2 supply the offset functions that transition passes to its
 * slide animations. The other indexes set test tags, set a compositing strategy, show a fragment,
 * set a badge, or only check the argument's type.
 */
package app.compose.lambdas2

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

import app.compose.lambdas.IndexedLambda
import com.syrino.android.app.component.floatingactionbutton.FloatingActionButtonModel
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.data.constants.BadgeSize
import com.syrino.android.features.content.posts.global.fragments.GlobalCreationFragment
import com.syrino.android.features.drawer.components.quickcreate.QuickCreateItemType
import com.syrino.android.features.reactions.data.EmojiReactionData
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.compose.components.badgebar.BadgeBarItemModel
import com.syrino.android.ui.views.BadgeView

/**
 * The index never changes after construction, so a given instance takes the same branch on every
 * call.
 */
class SwitchLambda(val index: Int): (Any?) -> Any? {

    @Suppress("IMPLICIT_CAST_TO_ANY", "UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any {

      // Branch results differ in type: index 0 yields a ContentTransform, indexes 1, 2, 25 and 26
      // yield an Int, and all others yield Unit, so callers cast the instance to the function type
      // that matches their index.
      return when (index) {
        0 -> {
          with(p1 as AnimatedContentTransitionScope<String>) {
            // Target and initial states are compared as numbers when both parse as numbers, so "10"
            // counts as greater than "9"; other strings are compared as text.
            val targetNumber = targetState.toBigDecimalOrNull()
            val initialNumber = initialState.toBigDecimalOrNull()
            // Example: from "40" to "70" both parse and 70 > 40, so the first branch runs and the
            // entering text starts at the offset from SwitchLambda(1), one full height above; from
            // "70" to "-30" the else branch runs and the leaving text exits to the offset from
            // SwitchLambda(2), also one full height above. If either side is not a number, such as
            // "abc", plain string order decides.
            if (if (targetNumber != null && initialNumber != null) targetNumber > initialNumber else targetState > initialState) {
              (slideInVertically(
                  initialOffsetY = SwitchLambda(1) as (Int) -> Int) togetherWith slideOutVertically(
                  targetOffsetY = IndexedLambda(5) as (Int) -> Int))
            } else {
              (slideInVertically(
                  initialOffsetY = IndexedLambda(5) as (Int) -> Int) togetherWith slideOutVertically(
                  targetOffsetY = SwitchLambda(2) as (Int) -> Int))
            }
          }
        }
        // Negates the content's full height, so 48 becomes -48, one full height above the resting
        // position; index 2 computes the same value for the exit offset.
        1 -> {
          val fullHeight = p1 as Int
          -fullHeight
        }
        2 -> {
          val fullHeight = p1 as Int
          -fullHeight
        }
        // Casts and returns Unit with no other effect, though the cast still throws on a different
        // type; indexes 7, 13 to 17, 24, 27 and 28 behave the same way with their own types.
        3 -> {
          p1 as DeepLinkResult
          Unit
        }
        // Sets a test tag on the semantics node so UI tests can find it by this exact string;
        // indexes 10, 11, 12, 19, 20, 21 and 22 do the same with other tags.
        4 -> {
          (p1 as SemanticsPropertyReceiver).testTag = "BiAvatar"
          Unit
        }
        // Offscreen makes the layer draw into its own buffer before it is composited; indexes 8,
        // 9, 18 and 23 set the same strategy.
        5 -> {
          (p1 as GraphicsLayerScope).compositingStrategy = CompositingStrategy.Offscreen
          Unit
        }
        6 -> {
          p1 as FloatingActionButtonModel
          // The model is only cast; every call builds a new GlobalCreationFragment and shows it.
          GlobalCreationFragment().show()
          Unit
        }
        7 -> {
          p1 as DeepLinkResult
          Unit
        }
        8 -> {
          (p1 as GraphicsLayerScope).compositingStrategy = CompositingStrategy.Offscreen
          Unit
        }
        9 -> {
          (p1 as GraphicsLayerScope).compositingStrategy = CompositingStrategy.Offscreen
          Unit
        }
        10 -> {
          (p1 as SemanticsPropertyReceiver).testTag = "Avatar"
          Unit
        }
        11 -> {
          (p1 as SemanticsPropertyReceiver).testTag = "Mini Avatar"
          Unit
        }
        12 -> {
          (p1 as SemanticsPropertyReceiver).testTag = "Divider"
          Unit
        }
        13 -> {
          p1 as String
          Unit
        }
        14 -> {
          p1 as EmojiReactionData
          Unit
        }
        15 -> {
          p1 as EmojiReactionData
          Unit
        }
        16 -> {
          p1 as EmojiReactionData
          Unit
        }
        17 -> {
          p1 as EmojiReactionData
          Unit
        }
        18 -> {
          (p1 as GraphicsLayerScope).compositingStrategy = CompositingStrategy.Offscreen
          Unit
        }
        19 -> {
          (p1 as SemanticsPropertyReceiver).testTag = "Flex Space Collection Item"
          Unit
        }
        20 -> {
          (p1 as SemanticsPropertyReceiver).testTag = "Overflow Item"
          Unit
        }
        21 -> {
          (p1 as SemanticsPropertyReceiver).testTag = "Flex Space Navigation Item"
          Unit
        }
        22 -> {
          (p1 as SemanticsPropertyReceiver).testTag = "TriAvatar"
          Unit
        }
        23 -> {
          (p1 as GraphicsLayerScope).compositingStrategy = CompositingStrategy.Offscreen
          Unit
        }
        24 -> {
          p1 as BadgeBarItemModel
          Unit
        }
        25 -> {
          val fullHeight = p1 as Int
          -fullHeight
        }
        // Same negated height as indexes 1, 2 and 25, so 32 becomes -32.
        26 -> {
          val fullHeight = p1 as Int
          -fullHeight
        }
        27 -> {
          p1 as QuickCreateItemType
          Unit
        }
        28 -> {
          p1 as BadgeView
          Unit
        }
        else -> { // 29
          // Every index not matched above, not only 29, lands here, so an out-of-range index sets
          // the badge instead of failing; the view gets a newly created tiny live badge model on
          // each call.
          val view = p1 as BadgeView
          view.setBadgeModel(BadgeModel.createLiveBadge(BadgeSize.TINY, true, true))
          Unit
        }
      }
  }

}
