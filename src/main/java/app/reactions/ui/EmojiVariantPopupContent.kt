/*
 * Builds the emoji variant popup by emitting a column layout node directly on the composer. It
 * first prepares a themed, clipped and filled modifier and a column measure policy. The node is
 * then created or reused and given its policy, composition locals, composite key hash and
 * modifier. Its content is a FlowRow whose items come from EmojiVariantRowContent in its emoji-row
 * mode. These calls must run in this order, and endNode may close the node opened by
 * startReusableNode only after the FlowRow has emitted its children.
 */
package app.reactions.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.FlowLayoutKt
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode

import arrangements.ThemeArrangements
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.reactions.data.Emoji
import nodesetup.NodeSetup
import themehelpers.ThemeHelpers

/**
 * Content of the emoji variant popup: a clipped column on the inverted fill color holding
 * the FlowRow of the emoji and its variants, each drawn by [EmojiVariantRowContent].
 */
class EmojiVariantPopupContent(
    val emoji: Emoji,
    val emojis: List<Emoji>,
    val onSelect: (Emoji) -> Unit,
) : Function2<Composer, Int, Unit> {

    override fun invoke(p1: Composer, p2: Int) {
        if (p2 and 3 == 2 && p1.skipping) {
            p1.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(
                -1325744866,
                p2,
                -1,
                "com.syrino.android.features.reactions.components.EmojiVariantPopup.<anonymous> (EmojiVariantPopup.kt:44)"
            )
        }
        val companion = Modifier.Companion
        val theme = MNTheme
        // clip comes before background, so the fill stays inside the theme's medium shape.
        val modifier = ThemeHelpers.themedModifier(
            theme,
            p1,
            6,
            companion.clip(theme.getShapes(p1, 6).medium).background(theme.getColors(p1, 6).fillInverted)
        )
        val arrangement = Arrangement
        val policy = ColumnKt.columnMeasurePolicy(arrangement.Top, Alignment.Start, p1, 0)
        val currentCompositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(p1, 0)
        val currentCompositionLocalMap = p1.currentCompositionLocalMap
        val modifier1 = p1.materializeModifier(modifier)
        val constructor = ComposeUiNode.Constructor
        // Emitting a node needs an applier, and invalidApplier is called when there is none.
        if (p1.applier == null) {
            ComposablesKt.invalidApplier()
        }
        p1.startReusableNode()
        // A new node is created on first composition, and on recomposition the existing one is
        // reused.
        if (p1.inserting) {
            p1.createNode(constructor)
        } else {
            p1.useNode()
        }
        val composer1 = p1
        val function = NodeSetup.setMeasurePolicyAndLocals(
            ComposeUiNode.Companion,
            composer1,
            policy,
            composer1,
            currentCompositionLocalMap
        )
        // The hash is written on insertion or when the remembered value differs from it, so an
        // unchanged hash causes no update.
        if (composer1.inserting || composer1.rememberedValue() != currentCompositeKeyHash) {
            NodeSetup.setCompositeKeyHash(currentCompositeKeyHash, composer1, currentCompositeKeyHash, function)
        }
        Updater<ComposeUiNode>(composer1).set(modifier1, ComposeUiNode.SetModifier)
        // Both axes get the same themed spacing, so the gaps between emojis match the gaps between
        // wrapped lines.
        val horizontalArrangement = ThemeArrangements.themedSpacing(theme, p1, 6, arrangement)
        val verticalArrangement = ThemeArrangements.themedSpacing(theme, p1, 6, arrangement)
        // The content lambda is variant 0 of EmojiVariantRowContent, which draws emoji followed by
        // every entry of emojis. Its remember key matches that body's trace key.
        FlowLayoutKt.FlowRow(
            null,
            horizontalArrangement,
            verticalArrangement,
            0,
            0,
            null,
            ComposableLambdaKt.rememberComposableLambda(
                483026553,
                true,
                EmojiVariantRowContent(emoji, emojis, 0, onSelect),
                p1,
                54
            ),
            p1,
            1572864,
            57
        )
        // Closes the column only after FlowRow has emitted, so the row is attached as the column's
        // child.
        p1.endNode()
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
