/*
 * Renders a promotional card for a flex space inside an MNSpaceScope: name and subtitle, either
 * the space background or a membership or price tile, and up to two call to action buttons.
 * buildCallToActionButtons decides the button content and behaviour. It returns an ActionHolder
 * for the first case that matches membership, host role and the shape of the suggested plan. That
 * holder lives in one MutableState, shared by the composables that draw the buttons and by every
 * click handler. Each handler sets the isLoading flag of its own slot through setButtonLoading
 * before starting join, navigation or About work, and clears it from that work's callbacks. The
 * state is built once in remember and rebuilt once in a LaunchedEffect, so the final handlers
 * write to the remembered holder.
 */
package com.syrino.android.features.content.shared

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.images.ImageResourceId
import com.syrino.android.app.models.spaces.FlexSpaceImpl
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.scope.MNSpaceScope
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.constants.BundlePlanType
import com.syrino.android.data.constants.UserRole
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.models.User
import com.syrino.android.features.flexspaces.data.FlexSpaceData
import com.syrino.android.presenters.utils.Log
import com.syrino.android.ui.compose.components.button.SimpleButton
import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.button.SimpleButtonStyle
import com.syrino.android.ui.compose.components.chip.ChipComponent
import com.syrino.android.ui.compose.components.chip.ChipModel
import com.syrino.android.ui.compose.components.chip.ChipSize
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.utils.sendNavigationCommand
import app.ui.bindings3.ActionHolder
import app.ui.bindings3.PromoCardItem
import app.ui.bindings3.SlotPosition
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Minimum card height for non-members, which includes room for the call to action buttons.
 */
val IS_NOT_MEMBER_CARD_HEIGHT = 240.dp
/**
 * Size shared by both buttons; its minimumHeight and padding also feed IS_MEMBER_CARD_HEIGHT
 * below, so changing it resizes member cards too.
 */
val CALL_TO_ACTION_BUTTON_STYLE = SimpleButtonSize.Medium

// Members get no call to action buttons, so the card shrinks by one button and its padding
val IS_MEMBER_CARD_HEIGHT = IS_NOT_MEMBER_CARD_HEIGHT - CALL_TO_ACTION_BUTTON_STYLE.minimumHeight - 2 * CALL_TO_ACTION_BUTTON_STYLE.padding

/**
 * Preview with a contributor user and a space flagged as a multiple-bundle suggested plan, wrapped
 * in MNSpaceScope so PromoCardComponent can read user and space from its receiver.
 */
@Preview
@Composable
fun Price_isBundleTypeMultiplePreview(modifier: Modifier = Modifier) {
    val flexSpaceData = generateFlexSpaceWithPreviewData()
    flexSpaceData.suggestedPlanBundleMultiple = true
    flexSpaceData.suggestedPlan = PlanData().apply { id = Long.MAX_VALUE }

    MNSpaceScope(
        FlexSpaceImpl(flexSpaceData),
        User.from(UserData().apply { membership.role = UserRole.CONTRIBUTOR }),
        Network.from(NetworkData()),
        false
    ) {
        PromoCardComponent()
    }
}

/**
 * Fills only name, subtitle and avatar URL; every other FlexSpaceData field keeps its default.
 */
@Composable
private inline fun generateFlexSpaceWithPreviewData(): FlexSpaceData = FlexSpaceData().apply {
    name = "The Art of Business"
    subtitle = "This is the Sales Pitch for a plan. Lorem ipsum dolor sit amet, beware the malevolent toast creatures of ChatToastModel. Suspendisse vitae fear the giant toast of ToastComponent placerat metus."
    avatarImageUrl = "http://anything can go here, to make the default avatar show... so hello \u2fba"
}

@Composable
fun MNSpaceScope.PromoCardComponent() {
    // rememberCoroutineScope is cancelled when the card leaves composition, which also cancels
    // joins launched by the free-plan handler.
    val coroutineScope = rememberCoroutineScope()

    // The initial holder is built against a throwaway mutableStateOf, so its click handlers would
    // set loading flags on a holder nothing reads. PromoCardContent's LaunchedEffect replaces it
    // with handlers bound to this remembered state. remember has no keys, so a later change of
    // membership or space does not rebuild the buttons while the card stays composed.
    val callToActionButtonStateHolder: MutableState<ActionHolder> = remember { mutableStateOf(
        buildCallToActionButtons(
            this,
            stateHolder = mutableStateOf(ActionHolder(PromoCardItem(), PromoCardItem(), {})),
            coroutineScope))
    }

    PromoCardContent(this, callToActionButtonStateHolder, coroutineScope)
}

@Composable
private fun PromoCardContent(scope: MNSpaceScope,
                            callToActionButtonStateHolder: MutableState<ActionHolder>,
                            coroutineScope: CoroutineScope) {
    // Recompute the call to action buttons once the card enters composition
    LaunchedEffect(Unit) {
        // The Unit key makes this run once per entry into composition. It passes the remembered
        // holder itself, so setButtonLoading calls from the new handlers reach the state that
        // CreateCallToActionButtons reads.
        callToActionButtonStateHolder.value =
            buildCallToActionButtons(scope, callToActionButtonStateHolder, coroutineScope)
    }

    // heightIn with one argument sets only the minimum height, so content taller than this still
    // grows the card.
    val cardHeight = if (scope.user.isFlexSpaceMember(scope.space.id)) {
        IS_MEMBER_CARD_HEIGHT
    }
    else {
        IS_NOT_MEMBER_CARD_HEIGHT
    }

    Card(
        modifier = Modifier.heightIn(cardHeight),
        shape = RoundedCornerShape(MNTheme.radii.medium),
        backgroundColor = MNTheme.colors.fill,
        border = BorderStroke(width = 1.dp, color = MNTheme.colors.border)) {
        PromoCardBody(scope, callToActionButtonStateHolder)
    }
}

/**
 * With background info, the space background takes the place of the price tile, and only
 * non-members see name and subtitle above it. Without background info, a padded column shows name,
 * subtitle and the membership or price tile. The buttons are emitted after the column in both
 * layouts.
 */
@Composable
private fun PromoCardBody(scope: MNSpaceScope, callToActionButtonStateHolder: MutableState<ActionHolder>) {
    if (scope.space.hasBackgroundInfo()) {
        Column(verticalArrangement = ZeroGapSpacing) {

            if (!scope.user.isFlexSpaceMember(scope.space.id)) {
                NameAndSubtitle(false, scope.space)
                Gap6dp()
            }

            SpaceBackground(scope.space)
        }
    }
    else {
        Column(
            modifier = Modifier.padding(EightPadding),
            verticalArrangement = EightSpacing) {
            NameAndSubtitle(scope.user.isFlexSpaceMember(scope.space.id), scope.space)

            CreateMembershipOrPriceTile(scope)
        }
    }

    // Emitted outside both columns; it draws nothing when neither slot has an MNString label.
    CreateCallToActionButtons(callToActionButtonStateHolder)
}

@Composable
private fun NameAndSubtitle(isMember: Boolean, flexSpace: FlexSpace) {
    if (isMember) {
        if (flexSpace.subtitle.isNotEmpty()) {
            Text(
                modifier = Modifier.testTag("Promo card space name"),
                text = flexSpace.name.capitalized(),
                color = MNTheme.colors.foreground,
                style = MNTheme.typography.body.style,
            )
        }
    }
    else {
        // Non-members get the name in heading3 and the subtitle in the secondary colour, and each
        // is dropped when its own text is empty.
        if (flexSpace.name.isNotEmpty()) {
            Text(
                modifier = Modifier.testTag("Promo card space name"),
                text = flexSpace.name.capitalized(),
                color = MNTheme.colors.foreground,
                style = MNTheme.typography.heading3.style
            )
        }
        if (flexSpace.subtitle.isNotEmpty()) {
            Text(
                modifier = Modifier.testTag("Promo card space subtitle"),
                text = flexSpace.subtitle,
                color = MNTheme.colors.foregroundSecondary,
                style = MNTheme.typography.body.style,
            )
        }
    }
}

/**
 * A slot counts as present only when its stringSource is an MNString, and if neither is, nothing
 * is emitted. Reading stateHolder.value here subscribes this composable, so setButtonLoading
 * recomposes it with the new spinner state.
 */
@Composable
private fun CreateCallToActionButtons(stateHolder: MutableState<ActionHolder>) {
    val state = stateHolder.value
    val canShowButton = state.primary.stringSource is MNString || state.secondary.stringSource is MNString
    if (!canShowButton) { return }
    val isPrimary = state.primary.stringSource is MNString
    val isSecondary = state.secondary.stringSource is MNString

    // wrapContentHeight(Alignment.Bottom) places the buttons at the bottom when the column is
    // given more height than it needs.
    Column(
        modifier = Modifier.fillMaxWidth().wrapContentHeight(Alignment.Bottom)) {
        if (isPrimary) {
            // Each click passes the slot's own item to its handler, so the handler knows which
            // position to mark as loading.
            SimpleButton(
                modifier = Modifier.fillMaxWidth().testTag("Promo card primary call to action action"),
                stringSource = state.primary.stringSource,
                style = SimpleButtonStyle.FilledPrimary,
                size = CALL_TO_ACTION_BUTTON_STYLE,
                isLoading = state.primary.isLoading,
                onClick = { state.primary.actionHandler(state.primary) })
            // The 8dp gap goes only between two buttons, never after a lone primary.
            if (isSecondary) {
                Gap8dp()
            }
        }

        if (isSecondary) {
            // When the primary slot is absent, the secondary button is drawn FilledPrimary so that
            // a lone button still reads as the main action.
            SimpleButton(
                modifier = Modifier.fillMaxWidth().testTag("Promo card secondary call to action action"),
                stringSource = state.secondary.stringSource,
                style = if (isPrimary) SimpleButtonStyle.Secondary else SimpleButtonStyle.FilledPrimary,
                size = CALL_TO_ACTION_BUTTON_STYLE,
                isLoading = state.secondary.isLoading,
                onClick = { state.secondary.actionHandler(state.secondary) })
        }
    }
}

/**
 * Members get a status chip: a crown for hosts and a check otherwise. Non-members get a price tile
 * chosen by the first matching case below.
 */
@Composable
private fun CreateMembershipOrPriceTile(scope: MNSpaceScope) {
    if (scope.user.isFlexSpaceMember(scope.space.id)) {
        if (scope.user.isHost) {
            ChipComponent(model = ChipModel(
                    text = MNString.fromStringRes(R.string.host_upper),
                    size = ChipSize.Medium,
                    imageResourceId = ImageResourceId(R.drawable.ic_crown, contentDescription = MNString.EMPTY),
                ),
                modifier = Modifier
                    .wrapContentWidth(align = Alignment.End)
                    .testTag("Membership to space status chip")
            )
        }
        else {
            ChipComponent(model = ChipModel(
                    text = MNString.fromStringRes(R.string.member_upper),
                    size = ChipSize.Medium,
                    imageResourceId = ImageResourceId(R.drawable.ic_check, contentDescription = MNString.EMPTY),
                ),
                modifier = Modifier
                    .wrapContentWidth(align = Alignment.End)
                    .testTag("Membership to space status chip")
            )
        }
    }
    else {
        // Order matters here. An empty plan shows nothing even if other flags are set, and the
        // when has no else, so a plan that is neither a multiple bundle nor free also shows no
        // tile. Example: a paid single plan falls past all three cases and renders nothing.
        when {
            scope.space.suggestedPlan.isEmpty() -> { }
            scope.space.isSuggestedPlanBundleMultiple -> {
                Column(modifier = Modifier.wrapContentWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.End) {
                    TextComponent(
                        TextModel(MNString.fromStringRes(R.string.variable_options), color = MNTheme.colors.foreground),
                        MNTheme.typography.heading4,
                        Modifier.semantics { testTag = "Promo card price tile title" }
                    )

                    TextComponent(
                        TextModel(MNString.fromStringRes(R.string.variable_price), color = MNTheme.colors.foregroundSecondary),
                        MNTheme.typography.labelSmall,
                        Modifier.semantics { testTag = "Promo Card Plan Variable Price" }
                    )
                }
            }
            scope.space.isSuggestedPlanFree() -> {
                Box(modifier = Modifier.wrapContentWidth(),
                    contentAlignment = Alignment.TopStart) {
                    TextComponent(
                        TextModel(MNString.fromStringRes(R.string.free), color = MNTheme.colors.foreground),
                        MNTheme.typography.heading4,
                        Modifier.testTag("Promo card price tile title")
                    )
                }
            }
        }
    }
}

/**
 * The first matching case wins, so order decides overlaps: members are checked before hosts, and
 * free trial before bundle type, token gating, free and one-time plans. Members get two empty
 * slots and only the holder-level handler, which opens About. Example: a non-member, non-host
 * viewing a space with no suggested plan, zero bundles and isJoinable false lands in the third
 * case and gets only a Learn more secondary slot.
 */
private fun buildCallToActionButtons(scope: MNSpaceScope,
                                     stateHolder: MutableState<ActionHolder>,
                                     coroutineScope: CoroutineScope): ActionHolder {
    return when {
        scope.user.isFlexSpaceMember(scope.space.id) -> {
            ActionHolder(PromoCardItem(), PromoCardItem(), { scope.showSpaceAbout2(stateHolder) })
        }

        // Reached only by hosts who are not members of this space, since the member case is
        // checked first.
        scope.user.isHost -> {
            ActionHolder(
                primary = createCallToActionButton(
                    stringId = R.string.open_space,
                    position = SlotPosition.PRIMARY,
                    actionHandler = { item -> stateHolder.openSpace(scope, item) }),
                secondary = createCallToActionButton(
                    stringId = R.string.learn_more,
                    position = SlotPosition.SECONDARY,
                    actionHandler = { item -> scope.showSpaceAbout2(stateHolder, item) }),
                actionHandler = { scope.showSpaceAbout2(stateHolder) }
            )
        }

        // Spaces without a suggested plan split on bundleCount and isJoinable. Zero bundles and
        // joinable gives Join plus Learn more. Zero bundles and not joinable leaves the primary
        // slot empty. Any bundles gives Join whatever isJoinable says.
        scope.space.suggestedPlan.isEmpty() && scope.space.bundleCount() == 0 && scope.space.isJoinable -> {
            ActionHolder(
                primary = createCallToActionButton(
                    stringId = R.string.join_space,
                    position = SlotPosition.PRIMARY,
                    actionHandler = { item -> stateHolder.joinSpace(scope, item) }),
                secondary = createCallToActionButton(
                    stringId = R.string.learn_more,
                    position = SlotPosition.SECONDARY,
                    actionHandler = { item -> scope.showSpaceAbout2(stateHolder, item) }),
                actionHandler = { scope.showSpaceAbout2(stateHolder) }
            )
        }

        scope.space.suggestedPlan.isEmpty()
                && scope.space.bundleCount() == 0
                && !scope.space.isJoinable -> {
            ActionHolder(
                primary = PromoCardItem(),
                secondary = createCallToActionButton(
                    stringId = R.string.learn_more,
                    position = SlotPosition.SECONDARY,
                    actionHandler = { item -> scope.showSpaceAbout2(stateHolder, item) }),
                actionHandler = { scope.showSpaceAbout2(stateHolder) }
            )
        }

            scope.space.suggestedPlan.isEmpty() && scope.space.bundleCount() > 0
        -> {
            ActionHolder(
                primary = createCallToActionButton(
                    stringId = R.string.join_space,
                    position = SlotPosition.PRIMARY,
                    actionHandler = { item -> stateHolder.joinSpace(scope, item) }),
                secondary = createCallToActionButton(
                    stringId = R.string.learn_more,
                    position = SlotPosition.SECONDARY,
                    actionHandler = { item -> scope.showSpaceAbout2(stateHolder, item) }),
                actionHandler = { scope.showSpaceAbout2(stateHolder) }
            )
        }

        // A plan with a free trial lands here before the bundle type check, so trial plans of any
        // bundle type get Join plus Learn more.
        scope.space.suggestedPlan.hasFreeTrial()
        -> {
            ActionHolder(
                primary = createCallToActionButton(
                    stringId = R.string.join_space,
                    position = SlotPosition.PRIMARY,
                    actionHandler = { item -> stateHolder.joinSpace(scope, item) }),
                secondary = createCallToActionButton(
                    stringId = R.string.learn_more,
                    position = SlotPosition.SECONDARY,
                    actionHandler = { item -> scope.showSpaceAbout2(stateHolder, item) }),
                actionHandler = { scope.showSpaceAbout2(stateHolder) }
            )
        }

        (scope.space.suggestedPlanBundlePlanType == BundlePlanType.MONTH
                || scope.space.suggestedPlanBundlePlanType == BundlePlanType.YEAR
                || scope.space.suggestedPlanBundlePlanType == BundlePlanType.MONTH_YEAR
                || scope.space.suggestedPlanBundlePlanType == BundlePlanType.SUBSCRIPTION)
        -> {
            ActionHolder(
                primary = createCallToActionButton(
                    stringId = R.string.join_space,
                    position = SlotPosition.PRIMARY,
                    actionHandler = { item -> stateHolder.joinSpace(scope, item) }),
                secondary = createCallToActionButton(
                    stringId = R.string.learn_more,
                    position = SlotPosition.SECONDARY,
                    actionHandler = { item -> scope.showSpaceAbout2(stateHolder, item) }),
                actionHandler = { scope.showSpaceAbout2(stateHolder) }
            )
        }

        scope.space.suggestedPlan.isTokenGated()
        -> {
            ActionHolder(
                primary = createCallToActionButton(
                    stringId = R.string.join_space,
                    position = SlotPosition.PRIMARY,
                    actionHandler = { item -> stateHolder.joinSpace(scope, item) }),
                secondary = createCallToActionButton(
                    stringId = R.string.learn_more,
                    position = SlotPosition.SECONDARY,
                    actionHandler = { item -> scope.showSpaceAbout2(stateHolder, item) }),
                actionHandler = { scope.showSpaceAbout2(stateHolder) }
            )
        }

        scope.space.isSuggestedPlanFree()
                || scope.space.isSuggestedPlanNonpaid()
        -> {
            // The only case that runs joinSpace inside coroutineScope.launch; the other join
            // handlers call it directly from the click.
            ActionHolder(
                primary = createCallToActionButton(
                    stringId = R.string.join_space,
                    position = SlotPosition.PRIMARY,
                    actionHandler = { item -> coroutineScope.launch { stateHolder.joinSpace(scope, item) } }),
                secondary = createCallToActionButton(
                    stringId = R.string.learn_more,
                    position = SlotPosition.SECONDARY,
                    actionHandler = { item -> scope.showSpaceAbout2(stateHolder, item) }),
                actionHandler = { scope.showSpaceAbout2(stateHolder) }
            )
        }

        scope.space.suggestedPlan.isOneTimePurchase()
        -> {
            ActionHolder(
                primary = createCallToActionButton(
                    stringId = R.string.join_space,
                    position = SlotPosition.PRIMARY,
                    actionHandler = { item -> stateHolder.joinSpace(scope, item) }),
                secondary = createCallToActionButton(
                    stringId = R.string.learn_more,
                    position = SlotPosition.SECONDARY,
                    actionHandler = { item -> scope.showSpaceAbout2(stateHolder, item) }),
                actionHandler = { scope.showSpaceAbout2(stateHolder) }
            )
        }

        // For anything else log and fallback
        else -> {
            // Reached when no case above matches. The holder is built once in remember and again
            // in the LaunchedEffect, so this can log twice each time the card enters composition.
            // The viewer still gets Learn more.
            Log.toServer(
                    Log.Label.UNABLE_TO_CALCULATE_CALL_TO_ACTION_BUTTONS,
                    "Entered fallback clause. Unknown FlexSpace configuration encountered for: ${scope.space.id}.")

            ActionHolder(
                    primary = PromoCardItem(),
                    secondary = createCallToActionButton (
                            stringId = R.string.learn_more,
                            position = SlotPosition.SECONDARY,
                            actionHandler = { item -> scope.showSpaceAbout2(stateHolder, item) }),
                    actionHandler = { scope.showSpaceAbout2(stateHolder) }
            )
        }
    }
}

/**
 * Labels the slot from a string resource and records its position, which joinSpace, openSpace and
 * showSpaceAbout2 use to pick the slot whose spinner they toggle.
 */
private fun createCallToActionButton(stringId: Int, position: SlotPosition, actionHandler: (PromoCardItem) -> Unit) =
    PromoCardItem(
            position = position,
            stringSource = MNString.fromStringRes(stringId),
            actionHandler = { item -> actionHandler(item) }
    )

/**
 * Limited members get a dialog instead and no spinner. Otherwise the slot spins while space.join
 * runs. One callback continues into openSpace, which keeps the spinner until navigation finishes;
 * the other just clears it.
 */
private fun MutableState<ActionHolder>.joinSpace(scope: MNSpaceScope, item: PromoCardItem) {
    if (scope.user.isLimitedMember) {
        scope.showJoinViaAboutDialog()
    }
    else {
        this.setButtonLoading(item.position, true)
        scope.space.join(FragmentNavigator.subscriptionHandler,
                         { this.openSpace(scope, item) },
                         { this.setButtonLoading(item.position, false) } )
    }
}

/**
 * Navigates to the space with forceRefresh set, and clears the slot's spinner whether navigation
 * succeeds or fails.
 */
internal fun MutableState<ActionHolder>.openSpace(scope: MNSpaceScope, item: PromoCardItem) {
    this.setButtonLoading(item.position, true)
    NavigateToSpace(
        scope.space.id,
        forceRefresh = true,
        onSuccess = { this.setButtonLoading(item.position, false) },
        onError = MNConsumer { this.setButtonLoading(item.position, false) }).sendNavigationCommand()
}

/**
 * Shows a dialog for this space id and name with its access-gating and joinable flags; the empty
 * onSuccess leaves button state untouched.
 */
internal fun MNSpaceScope.showJoinViaAboutDialog() {
    DialogUtil.showJoinViaAboutPageOfOwningSpaceDialog(
        space.id,
        MNString.fromString(space.name),
        isAccessGated = space.isAccessGated,
        isJoinable = space.isJoinable,
        onSuccess = { })
}

/**
 * Replaces the whole ActionHolder with a copy rather than mutating it, so the MutableState sees a
 * new value and its readers recompose. NONE changes nothing, so a handler whose item has no slot
 * leaves both buttons alone. Example: PRIMARY with true sets only primary.isLoading and keeps the
 * secondary slot as it was.
 */
internal fun MutableState<ActionHolder>.setButtonLoading(position: SlotPosition, loading: Boolean) {
    when (position) {
        SlotPosition.PRIMARY -> this.value = value.copy(
                primary = value.primary.copy(
                        isLoading = loading))
        SlotPosition.SECONDARY -> this.value = value.copy(
                secondary = value.secondary.copy(
                        isLoading = loading))
        SlotPosition.NONE -> Unit
    }
}

/**
 * Spins the item's slot and clears it on success, on error, or when showSpaceAbout reports a null
 * space. deepClick is passed on as shouldClickCTA, and every call in this file uses the default
 * false.
 */
internal fun MNSpaceScope.showSpaceAbout2(
    stateHolder: MutableState<ActionHolder>,
    item: PromoCardItem = PromoCardItem(),
    deepClick: Boolean = false) {
    stateHolder.setButtonLoading(item.position, true)

    this.space.showSpaceAbout(
        success = { stateHolder.setButtonLoading(item.position, false) },
        error = { stateHolder.setButtonLoading(item.position, false) },
        nullSpace = { stateHolder.setButtonLoading(item.position, false) },
        shouldClickCTA = deepClick)
}
