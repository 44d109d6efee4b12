/*
 * Lays out one reaction chip by emitting a row node directly on the composer. It uses the same
 * create-or-reuse sequence as the popup: measure policy, composition locals, composite key hash,
 * then modifier. Inside the row it draws either the base emoji or every key of the emoji map, then
 * a small spacer, then the count label in countColor. endNode must close the row only after all
 * children have been emitted.
 */
package app.reactions.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowKt
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.testTag

import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.reactions.data.EmojiReactionData
import com.syrino.android.ui.compose.components.spacer.SpacerKt
import com.syrino.android.ui.compose.components.text.TextComponentKt
import com.syrino.android.ui.compose.components.text.TextModel

import nodesetup.NodeSetup

/**
 * Content of a single reaction chip: a row with the reaction's emojis (or its base emoji
 * when it has none), a spacer and the count label, which is bold when [isSelected].
 */
class ReactionContent(
    val reactionData: EmojiReactionData,
    val countColor: Long,
    val isSelected: Boolean,
) : Function2<Composer, Int, Unit> {

    override fun invoke(p1: Composer, p2: Int) {
        if (p2 and 3 == 2 && p1.skipping) {
            p1.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(-63670472, p2, -1, "com.syrino.android.features.reactions.components.Reaction.<anonymous> (ReactionsBarComponent.kt:172)")
        }
        val centerVertically = Alignment.CenterVertically
        val companion = Modifier.Companion
        // Start arrangement with vertical centring packs the emojis and the count from the start
        // along one centre line.
        val policy = RowKt.rowMeasurePolicy(Arrangement.Start, centerVertically, p1, 48)
        val currentCompositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(p1, 0)
        val currentCompositionLocalMap = p1.currentCompositionLocalMap
        // The row node carries no modifiers of its own.
        val modifier = p1.materializeModifier(companion)
        val constructor = ComposeUiNode.Constructor
        if (p1.applier == null) {
            ComposablesKt.invalidApplier()
        }
        p1.startReusableNode()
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
        if (composer1.inserting || composer1.rememberedValue() != currentCompositeKeyHash) {
            NodeSetup.setCompositeKeyHash(currentCompositeKeyHash, composer1, currentCompositeKeyHash, function)
        }
        Updater<ComposeUiNode>(composer1).set(modifier, ComposeUiNode.SetModifier)
        val emojis = reactionData.emojis
        // With no emojis the chip falls back to baseEmoji. The two branches use different group
        // keys, so switching between them replaces the content instead of diffing it.
        if (emojis.isEmpty()) {
            p1.startReplaceGroup(1985790522)
            val textModel = TextModel(
                text = reactionData.baseEmoji.toMNString()
            )
            val labelLarge = MNTheme.getTypography(p1, 6).labelLarge
            TextComponentKt.TextComponent(
                textModel,
                labelLarge,
                companion.testTag("Reaction Emoji"),
                null,
                null,
                null,
                p1,
                384,
                56
            )
            p1.endReplaceGroup()
        } else {
            p1.startReplaceGroup(1986119618)
            // Only the map keys are shown, one text each, in the map's iteration order. A map with
            // keys A and B shows A then B. The values are not read here.
            for (entry in reactionData.emojis.entries) {
                TextComponentKt.TextComponent(
                    TextModel(
                        text = entry.key.toMNString()
                    ),
                    MNTheme.getTypography(p1, 6).labelLarge,
                    Modifier.Companion.testTag("Reaction Emoji"),
                    null,
                    null,
                    null,
                    p1,
                    384,
                    56
                )
            }
            p1.endReplaceGroup()
        }
        SpacerKt.HorizontalSpacer050(null, p1, 0, 1)
        val textModel2 = TextModel(
            text = reactionData.count.toString().toMNString(),
            color = Color(countColor.toULong())
        )
        val labelSmallBold = MNTheme.getTypography(p1, 6).labelSmallBold
        // Selected chips use labelSmallBold. Otherwise style is null, and the replace group below
        // supplies labelSmall.
        val style = if (isSelected) labelSmallBold else null
        p1.startReplaceGroup(1449562569)
        val countStyle = style ?: MNTheme.getTypography(p1, 6).labelSmall
        p1.endReplaceGroup()
        // The Reaction Count tag tells this label apart from the Reaction Emoji texts.
        TextComponentKt.TextComponent(
            textModel2,
            countStyle,
            Modifier.Companion.testTag("Reaction Count"),
            null,
            null,
            null,
            p1,
            384,
            56
        )
        // Closes the row opened by startReusableNode. It must follow the count label so that the
        // label stays inside the row.
        p1.endNode()
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
