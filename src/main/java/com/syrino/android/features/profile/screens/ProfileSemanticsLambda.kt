/*
 * Maps a fixed integer selector to one single-argument behavior, casting the untyped argument to
 * the type that branch expects. Most branches set a Compose semantics test tag on a
 * SemanticsPropertyReceiver and return Unit. The others open a badge popup, double an Int, switch
 * a graphics layer to offscreen compositing, test an animation state, echo a painter state, or do
 * nothing.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

import coil.compose.AsyncImagePainter

import com.syrino.android.data.models.Person
import com.syrino.android.features.badges.dialogs.BadgeDetailPopup
import com.syrino.android.features.media.data.LinkInfo
import com.syrino.android.ui.compose.components.badgebar.BadgeBarItemModel

import animation.AnimationState

/** Single-argument lambdas of the profile screens, chosen by [selector]. */
class ProfileSemanticsLambda(private val selector: Int) : Function1<Any?, Any?> {
    /**
     * The selector is set at construction and never changes. An argument of the wrong type makes
     * the cast throw ClassCastException. Any selector outside 0 to 28, negatives included, falls
     * to the else branch, which expects a LinkInfo.
     */
    override fun invoke(p1: Any?): Any? = when (selector) {
            // profileEditAvatarSize is only read and its value discarded. Assigning testTag
            // evaluates to Unit, so each tag branch returns Unit.
            0 -> (p1 as SemanticsPropertyReceiver).let { profileEditAvatarSize; it.testTag = "About Me Section" }
            1 -> (p1 as SemanticsPropertyReceiver).let { profileEditAvatarSize; it.testTag = "Mini Bio Section" }
            2 -> (p1 as SemanticsPropertyReceiver).let { profileEditAvatarSize; it.testTag = "Cover Photo" }
            3 -> (p1 as SemanticsPropertyReceiver).let { profileEditAvatarSize; it.testTag = "Personal Links Section" }
            // The Person is cast but otherwise unused.
            4 -> (p1 as Person).let { profileAvatarSize; Unit }
            5 -> (p1 as SemanticsPropertyReceiver).let { profileAvatarSize; it.testTag = "Personal Links Section" }
            6 -> (p1 as SemanticsPropertyReceiver).let { profileAvatarSize; it.testTag = "Events Section" }
            7 -> (p1 as SemanticsPropertyReceiver).let { profileAvatarSize; it.testTag = "Chat Button" }
            8 -> (p1 as SemanticsPropertyReceiver).let { profileAvatarSize; it.testTag = "Recognize Button" }
            9 -> (p1 as SemanticsPropertyReceiver).let { profileAvatarSize; it.testTag = "Flex Spaces Section" }
            10 -> (p1 as Person).let { profileAvatarSize; Unit }
            11 -> (p1 as SemanticsPropertyReceiver).let { profileAvatarSize; it.testTag = "Mini Bio Section" }
            // Opens the detail popup for the tapped item's badge id. create must come before show,
            // since show is called on the created popup.
            12 -> (p1 as BadgeBarItemModel).let {
            BadgeDetailPopup
                .create(it.badgeId)
                .show()
            Unit
        }
        13 -> (p1 as SemanticsPropertyReceiver).let { it.testTag = "Cover Photo" }
        14 -> (p1 as SemanticsPropertyReceiver).let { it.testTag = "About Me Section" }
        15 -> (p1 as SemanticsPropertyReceiver).let { it.testTag = "Ambassador Section" }
        16 -> (p1 as SemanticsPropertyReceiver).let { it.testTag = "Referred By Section" }
        17 -> (p1 as SemanticsPropertyReceiver).let { it.testTag = "Referred Members Section" }
        // Returns an Int, not Unit: 3 gives 6, and Int.MAX_VALUE wraps to -2.
        18 -> (p1 as Int).times(2)
        19 -> (p1 as SemanticsPropertyReceiver).let { it.testTag = "Conversation List Item" }
        20 -> (p1 as SemanticsPropertyReceiver).let { it.testTag = "Conversation List Item Subtitle" }
        21 -> (p1 as SemanticsPropertyReceiver).let { it.testTag = "Conversation List Item Title" }
        // Offscreen makes the layer render into its own buffer before it is drawn.
        22 -> (p1 as GraphicsLayerScope).let { it.compositingStrategy = CompositingStrategy.Offscreen }
        23 -> (p1 as SemanticsPropertyReceiver).let { it.testTag = "Conversation List Item Activity Indicator" }
        24 -> (p1 as SemanticsPropertyReceiver).let { it.testTag = "Mini Event Card Component Date Tile" }
        // Returns true only for AnimationState.Chooser.
        25 -> (p1 as AnimationState).let { it == AnimationState.Chooser }
        26 -> (p1 as Placeable.PlacementScope).let {  }
        // Returns the painter state unchanged.
        27 -> (p1 as AsyncImagePainter.State).let { it }
        28 -> (p1 as Placeable.PlacementScope).let {  }
        else -> (p1 as LinkInfo).let {  }
    }
}
