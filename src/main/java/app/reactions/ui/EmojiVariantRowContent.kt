/*
 * Holds several unrelated composable lambda bodies behind one class, so each call site can pass
 * its own values through the untyped fields first, second and third. invoke branches on variant,
 * and each branch casts those fields to the types it expects. A caller must therefore pair each
 * variant with matching values, or the cast throws. Every branch wraps its work in optional trace
 * events and opens and closes its own replace groups, which keeps the group structure the same
 * across recompositions.
 */
package app.reactions.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.scope.MNUserScope
import com.syrino.android.app.theme.MNTextStyle
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.models.Person
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.drawer.components.SharedComponentsKt
import com.syrino.android.features.drawer.components.collections.FlexSpaceCollectionOverflowItem
import com.syrino.android.features.profile.screens.FlexSpaceCollectionTrailingContent
import com.syrino.android.features.profile.screens.SharedProfileComposablesKt
import com.syrino.android.features.reactions.data.Emoji
import com.syrino.android.ui.compose.components.text.TextComponentKt
import com.syrino.android.ui.compose.components.text.TextModel

import iconcontent.IconContent
import listfactory.ListFactory
import scopedcontent.ScopeBoundContent
import themehelpers.ThemeHelpers

import kotlinx.coroutines.CoroutineScope

/**
 * Composable lambda bodies sharing one class. [variant] selects the body:
 *
 *   0 — the emoji variant row of the emoji variant popup,
 *   1 — the icon and label of a flex space collection overflow item,
 *   2 — the flex space sections of a profile card,
 *   else — the item row of FlowRowWithTitle.
 *
 * Each body skips when its inputs are unchanged (`(p3 and 0x11) == 0x10 && skipping`).
 */
class EmojiVariantRowContent(
    val first: Any?,
    val second: Any?,
    val variant: Int,
    val third: Any?,
) : Function3<Any, Composer, Int, Unit> {

    override fun invoke(p1: Any, p2: Composer, p3: Int) {
        // An unknown variant falls to the else body, so any value other than 0, 1 or 2 is drawn as
        // the FlowRowWithTitle item row.
        when (variant) {
            0 -> {
                if (p3 and 0x11 == 0x10 && p2.skipping) {
                    p2.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            483026553,
                            p3,
                            -1,
                            "com.syrino.android.features.reactions.components.EmojiVariantPopup.<anonymous>.<anonymous>.<anonymous> (EmojiVariantPopup.kt:54)"
                        )
                    }
                    // The base emoji comes first, then its variants in list order. For emoji A
                    // with variants [B, C] the row shows A, B, C. Duplicates are not removed, so a
                    // variant equal to A appears twice.
                    val iterator = ((ListFactory.listOf(first as Emoji) as Collection<Emoji>) + (second as List<Emoji>)).iterator()
                    while (iterator.hasNext()) {
                        val emojiVariant = iterator.next()
                        val text = emojiVariant.char
                        val textModel = TextModel(
                            text = text.toMNString(),
                            color = ThemeHelpers.textColor(MNTheme, p2, 6)
                        )
                        val display = MNTheme.getTypography(p2, 6).display
                        // The replace group gives each iteration's remembered click handler its
                        // own slot, read in loop order.
                        p2.startReplaceGroup(609667143)
                        val onSelect = third as Function1<*, *>
                        // Using `or` rather than `||` makes both checks run every time, so each
                        // one records its value. The handler is rebuilt when onSelect or this
                        // variant instance has changed, or when nothing has been remembered yet.
                        val changedInstance = p2.changed(onSelect) or p2.changedInstance(emojiVariant)
                        var rememberedValue = p2.rememberedValue()
                        if (changedInstance || rememberedValue == Composer.Empty) {
                            // The remembered handler is built from onSelect and this variant and
                            // then passed to TextComponent.
                            rememberedValue = ViewInitializer(onSelect, emojiVariant, 0)
                            p2.updateRememberedValue(rememberedValue)
                        }
                        val function0 = rememberedValue as Function0<*>
                        p2.endReplaceGroup()
                        TextComponentKt.TextComponent(textModel, display, null, null, function0, null, p2, 0, 44)
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }
            1 -> {
                if (p3 and 0x11 == 0x10 && p2.skipping) {
                    p2.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -926338721,
                            p3,
                            -1,
                            "com.syrino.android.features.drawer.components.collections.overflowItem.<anonymous>.<anonymous>.<anonymous>.<anonymous> (FlexSpaceCollectionItem.kt:197)"
                        )
                    }
                    // second may be null, because it is cast to Int? before it is handed to
                    // IconContent.
                    val lambda = ComposableLambdaKt.rememberComposableLambda(
                        -706067405,
                        true,
                        IconContent(second as Int?),
                        p2,
                        54
                    )
                    var style: MNTextStyle? = null
                    SharedComponentsKt.IconContainer(null, lambda, p2, 48, 1)
                    val labelMediumBold = MNTheme.getTypography(p2, 6).labelMediumBold
                    // Only SeeMore items get labelMediumBold. Any other third leaves style null,
                    // and the replace group below falls back to heading4.
                    if (third is FlexSpaceCollectionOverflowItem.SeeMore) {
                        style = labelMediumBold
                    }
                    p2.startReplaceGroup(1209250763)
                    // The heading4 lookup runs only when style is null, because `?:` evaluates its
                    // right side only in that case.
                    val style1 = style ?: MNTheme.getTypography(p2, 6).heading4
                    p2.endReplaceGroup()
                    // first must be an MNString, which is the label shown beside the icon.
                    SharedComponentsKt.`DrawerText-yrwZFoE`(first as MNString, null, style1, null, 0L, p2, 0, 26)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }
            2 -> {
                if (p3 and 0x11 == 0x10 && p2.skipping) {
                    p2.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            156501309,
                            p3,
                            -1,
                            "com.syrino.android.features.profile.screens.FlexSpaces.<anonymous> (ProfileScreen.kt:1895)"
                        )
                    }
                    // Each map entry is one collection. Its key goes to the name lookup and the
                    // trailing content, and its value is the item list.
                    val person = first as Person
                    for (entry in person.flexSpacesMap.entries) {
                        val longValue = entry.key
                        val value = entry.value
                        // The group opens and closes for every entry, empty or not, so the group
                        // sequence stays stable when an entry's list becomes empty. Empty lists
                        // emit nothing.
                        p2.startReplaceGroup(1769744767)
                        if (value.isNotEmpty()) {
                            // second and third are cast only here, so with an empty map, or with
                            // only empty lists, they are never checked.
                            val userScope = second as MNUserScope
                            val coroutineScope = third as CoroutineScope
                            // The title is the collection name looked up by key on the user
                            // scope's network. Item content is bound to coroutineScope, and
                            // trailing content is bound to person, scope, key and coroutineScope.
                            SharedProfileComposablesKt.FlowRowWithTitle(
                                userScope.network.getFlexSpaceCollectionName(longValue).toMNString(),
                                null,
                                value,
                                ComposableLambdaKt.rememberComposableLambda(
                                    -2104537138,
                                    true,
                                    ScopeBoundContent(coroutineScope, 18),
                                    p2,
                                    54
                                ),
                                ComposableLambdaKt.rememberComposableLambda(
                                    240536336,
                                    true,
                                    FlexSpaceCollectionTrailingContent(person, userScope, longValue, coroutineScope),
                                    p2,
                                    54
                                ),
                                null,
                                p2,
                                27648,
                                34
                            )
                        }
                        p2.endReplaceGroup()
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }
            else -> {
                if (p3 and 0x11 == 0x10 && p2.skipping) {
                    p2.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -696274899,
                            p3,
                            -1,
                            "com.syrino.android.features.profile.screens.FlowRowWithTitle.<anonymous>.<anonymous> (SharedProfileComposables.kt:50)"
                        )
                    }
                    p2.startReplaceGroup(-2022107436)
                    // Every item of first is drawn in order by third with changed flags 0. An
                    // empty collection draws no items, but the group still opens and closes.
                    for (item in first as Collection<*>) {
                        (third as Function3<Any?, Composer, Int, Unit>).invoke(item, p2, 0)
                    }
                    p2.endReplaceGroup()
                    // Trailing content is optional, and a null second draws nothing after the
                    // items.
                    val trailingContent = second as Function2<Composer, Int, Unit>?
                    trailingContent?.invoke(p2, 0)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }
        }
    }
}
