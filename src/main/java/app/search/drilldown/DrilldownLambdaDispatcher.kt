/*
 * Packs many unrelated single-argument callbacks into one Function1: the case index fixed at
 * construction picks the behavior, and the three captured values are cast to whatever that case
 * needs. The call argument is cast the same way to the case's receiver, such as a LazyListScope, a
 * View, a semantics receiver, a Coil painter state, a fragment or a promo card item. Cases add
 * rows to a lazy list, forward an event to a dialog, comment or fragment, map an image state to a
 * placeholder painter, or start a space join flow. Every case except 7 returns Unit, and a
 * mismatched captured value fails with a ClassCastException only when invoke runs.
 */
package app.search.drilldown

import app.actions2.ActionRunner
import android.view.View
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag
import app.callbacks2.SwitchingConsumer
import coil.compose.AsyncImagePainter
import coil.compose.AsyncImagePainter.State
import coil.request.NullRequestDataException
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.scope.MNSpaceScope
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.extensions.toHexString
import com.syrino.android.features.content.posts.global.components.SpaceSelectionContentTypeLambda
import com.syrino.android.features.content.posts.global.components.SpaceSelectionItemLambda
import com.syrino.android.features.content.posts.global.components.SpaceSelectionKeyLambda
import com.syrino.android.features.content.posts.global.components.SpaceSelectionModel
import com.syrino.android.features.content.shared.setButtonLoading
import com.syrino.android.features.content.shared.showJoinViaAboutDialog
import com.syrino.android.features.customfields.models.CustomField
import com.syrino.android.features.customfields.models.CustomFieldScrollTargetState
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.detail.comments.components.CommentModel
import com.syrino.android.features.events.screens.EventsFragment
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.features.profile.models.ScrollTargetState
import com.syrino.android.features.profile.screens.ProfileScrollLambda
import com.syrino.android.features.reactions.models.CustomEmojiPickerModel
import com.syrino.android.features.reactions.screens.EmojiPickerDialog
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.drilldownselection.DrilldownItemLambda
import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionModel
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.semantics.semanticBackgroundColor
import com.syrino.android.ui.components.semantics.semanticRightBorderColor
import com.syrino.android.ui.components.semantics.semanticTextColor
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.compose.components.chip.ChipModel
import com.syrino.android.ui.compose.components.infiniteloading.InfiniteLoadingModel
import com.syrino.android.ui.dialogs.compose.SmallDialogScope
import com.syrino.android.ui.fragments.MBFragment
import features.course.tableofcontents.SwitchFunction2
import settings.callbacks.DispatchAction
import items.CustomFieldItemLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import promo.PromoCardAction
import app.ui.bindings3.ActionHolder
import app.ui.bindings3.PromoCardItem
import timber.log.Timber

/**
 * Single-argument callback shared by several screens; [caseIndex] selects which behavior runs
 * and the three captured values are interpreted accordingly.
 */
@OptIn(ExperimentalSharedTransitionApi::class)
class DrilldownLambdaDispatcher(
    private val first: Any?,
    private val second: Any?,
    private val caseIndex: Int,
    private val third: Any?,
) : Function1<Any?, Any?> {
    /**
     * Builds the custom-field list case: the model supplies the rows, the scroll target decides
     * which row is highlighted, and the callback is handed to each row.
     */
    constructor(first: InfiniteLoadingModel<*, *>, third: CustomFieldScrollTargetState, second: (Any?) -> Any?) : this(first, second, 10, third)

    /**
     * Builds the image-state listener case with reordered arguments: arg1 is stored as first and
     * runs on Loading, the parameter named first is stored as second and runs on Success, and arg2
     * runs on Error; a null one is skipped.
     */
    constructor(first: ((Any?) -> Any?)?, arg1: ((Any?) -> Any?)?, arg2: ((Any?) -> Any?)?) : this(arg1, first, 6, arg2)

    override fun invoke(input: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val lazyListScope = input as LazyListScope
                val model1 = first as DrilldownSelectionModel
                // The raw search text is used untrimmed, so "Red " and "Red" count as different
                // values below.
                val data = model1.searchModel.textFieldState.text.toString()
                val canAddCustom = model1.allowCustomItems.value
                if (canAddCustom && data.isNotBlank()) {
                    val allItems = model1.pageableModel

                    // second maps a list item to its display string; the comparison is exact and
                    // case-sensitive, so with an item showing "red" a query of "Red" finds no
                    // match and the custom row is offered.
                    val hasExactItem = allItems.any {
                        (second as (Any?) -> Any?)(it) == data
                    }

                    if (!hasExactItem) {
                        val key = third as (DrilldownSelectionModel, String, () -> Unit) -> Unit
                        // The row gets no item key, so the lazy list keys it by position; it
                        // receives the model, the typed text and the third callback.
                        val itemContent = composableLambdaInstance(
                            -902370895,
                            true,
                            DrilldownItemLambda(model1, data, key)
                        )
                        lazyListScope.item(content = itemContent as (@Composable LazyItemScope.() -> Unit))
                    }
                }

                return Unit
            }

            1 -> {
                val view = input as View
                // A null binder skips the whole branch and leaves the component untouched;
                // otherwise the data in third is bound first and only then is the component
                // rendered, so the render sees the new values.
                val componentBinder = first as ComponentBinder<Any?, BaseComponent<*, *>>?
                if (componentBinder != null) {
                    val baseComponent = second as BaseComponent<*, *>
                    componentBinder.populateComponent(
                        baseComponent,
                        third
                    )
                    baseComponent.renderAndPopulate()
                }
                return Unit
            }

            2 -> {
                val it = input as String
                // The dialog is told about the choice first, then the emoji is recorded among
                // recent selections, and only then is the dialog scope dismissed.
                val emojiPickerDialog = first as EmojiPickerDialog
                emojiPickerDialog.onEmojiSelected(it)
                (second as CustomEmojiPickerModel).recentEmojiProvider.recordSelection(it)
                (third as SmallDialogScope).dismiss()
                return Unit
            }

            // Tags a chip's semantics node so tests can find it and read its colors; first and
            // second are the background and text color strings.
            3 -> {
                val semanticPropertyReceiver = input as SemanticsPropertyReceiver

                semanticPropertyReceiver.testTag = "Chip Component"

                semanticPropertyReceiver.semanticBackgroundColor = first as String

                semanticPropertyReceiver.semanticTextColor = second as String

                val chipModel = third as ChipModel

                // The right border color is set only when the chip has a color bar; otherwise that
                // property stays unset on the node.
                chipModel.colorBar?.let {
                    semanticPropertyReceiver.semanticRightBorderColor = it.toHexString()
                }

                return Unit
            }

            4 -> {
                val action = input as String
                val sunDecorModel = first as CommentModel
                val comment = sunDecorModel.comment
                val commentComponent = third as CommentComponent
                val reactionList = second as List<*>
                comment.updateReactions(
                    action,
                    reactionList,
                    ActionRunner(
                        commentComponent,
                        sunDecorModel,
                        8,
                        reactionList
                    )
                )
                // Reads comment.reactions again after the update call, so the component is
                // refreshed with whatever reactions that call left on the comment.
                commentComponent.refreshReactions(
                    sunDecorModel.comment.reactions,
                    reactionList
                )
                return Unit
            }

            // Starts a coroutine in the captured scope that receives the layout coordinates, the
            // scroll state and the scroll target; invoke returns at once without waiting for it.
            5 -> {
                val lineHeight = input as LayoutCoordinates
                val second2 = second as ScrollState
                val tab = third as ScrollTargetState
                (first as CoroutineScope).launch(
                    block = ProfileScrollLambda(lineHeight, second2, tab)
                )
                return Unit
            }

            6 -> {
                val painterState = input as AsyncImagePainter.State
                // Each state goes to its own nullable callback; an Empty state, or a null
                // callback, leads to no call.
                if (painterState is State.Loading) {
                    (first as Function1<State, Unit>?)?.let { inspectable ->
                        inspectable(painterState)
                    }
                } else if (painterState is State.Success) {
                    (second as Function1<State, Unit>?)?.invoke(painterState)
                } else if (painterState is State.Error) {
                    (third as Function1<State, Unit>?)?.invoke(painterState)
                } else if (painterState is State.Empty) {
                }
                return Unit
            }

            // Loading gets the first painter, Error gets the second when the request had null data
            // and the third otherwise; when the chosen painter is null, or the state is Success or
            // Empty, the state comes back unchanged.
            7 -> {
                val imageState = input as AsyncImagePainter.State
                return if (imageState is State.Loading) {
                    (first as Painter?)?.let { imageState.copy(it) } ?: imageState
                } else if (imageState is State.Error) {
                    // This lets a missing image source show a different placeholder than a failed
                    // load: a null request data picks second, a network failure picks third.
                    if (imageState.result.throwable is NullRequestDataException) {
                        (second as Painter?)?.let { imageState.copy(it) } ?: imageState
                    } else {
                        (third as Painter?)?.let { imageState.copy(it) } ?: imageState
                    }
                } else {
                    imageState
                }
            }

            8 -> {
                val fragment = input as MBFragment
                // Logs the space name and target tab, switches only when the fragment is an
                // EventsFragment, and calls the third callback in every case, even when no switch
                // happened.
                Timber.Forest.d("'${(first as FlexSpace).name}' Switching to event tab: ${second as String}")
                (fragment as? EventsFragment)?.switchToChild(second)
                (third as () -> Unit).invoke()
                return Unit
            }

            9 -> {
                val fragment = input as MBFragment
                // Same as the events case, but for a SpaceMembersFragment and a member list type;
                // the third callback still runs when the fragment is of another type.
                Timber.Forest.d("'${(first as FlexSpace).name}' Switching to member list tab: ${second as SpaceMembersFragment.MemberListType}")
                (fragment as? SpaceMembersFragment)?.switchToTab(second)
                (third as () -> Unit).invoke()
                return Unit
            }

            10 -> {
                val lazyListScope = input as LazyListScope

                val infiniteLoadingModel = first as InfiniteLoadingModel<*, *>

                // Emits one row per custom field keyed by its id, so rows keep their state when
                // the list changes; lazy list keys must be unique, so duplicate ids would fail.
                for (item in infiniteLoadingModel.pageableModel as IndexablePageableModel<CustomField>) {
                    // A row is highlighted only when the target is HIGHLIGHTED and names this
                    // field's id: a target with id 7 highlights just field 7, and any other target
                    // state highlights none.
                    lazyListScope.item(
                        key = item.id,
                        content = composableLambdaInstance(
                            1691444691,
                            true,
                            CustomFieldItemLambda(
                                when (val targetState1 =
                                    third as CustomFieldScrollTargetState) {
                                    is CustomFieldScrollTargetState.HIGHLIGHTED -> item.id == targetState1.customFieldId
                                    else -> false
                                },
                                item,
                                (second as (CustomField) -> Unit)
                            )
                        ) as (@Composable LazyItemScope.() -> Unit)
                    )
                }
                return Unit
            }

            11 -> {
                val lazyListScope = input as LazyListScope

                val model = first as SpaceSelectionModel

                // The empty row shows only when nothing is loaded and no page fetch runs; a null
                // load strategy counts as not fetching, so zero spaces with no strategy shows it.
                if (model.pageableModel.count == 0 && model.pageableModel.nextPageLoadStrategy?.isFetching != true) {
                    lazyListScope.item(
                        content = SpaceSelectionEmptyItem
                    )
                } else {

                    val spaces = model.pageableModel.spaces

                    // Otherwise one entry per loaded space, with key and content type computed by
                    // index from the same spaces list, and each row given the model plus the
                    // shared transition and visibility scopes.
                    lazyListScope.items(
                        count = spaces.size,
                        key = SpaceSelectionKeyLambda(
                            SwitchFunction2(8),
                            spaces
                        ),
                        contentType = SpaceSelectionContentTypeLambda(
                            spaces
                        ),
                        itemContent = composableLambdaInstance(
                            -1091073711,
                            true,
                            SpaceSelectionItemLambda(
                                spaces,
                                model,
                                (second as SharedTransitionScope),
                                (third as AnimatedVisibilityScope)
                            )
                        ) as (@Composable LazyItemScope.(Int) -> Unit)
                    )
                }

                return Unit
            }

            else -> {
                // Handles a promo card button for index 12 and any other unmatched index; second
                // must be the button state holder and third a CoroutineScope.
                val buttonState = input as PromoCardItem
                val mNSpaceScope = first as MNSpaceScope
                val mutableState = second as MutableState<*>
                // A user who already holds the suggested plan's bundle joins the space directly, a
                // limited member gets the join-via-about dialog instead, and anyone else triggers
                // a fetch of that bundle.
                if (mNSpaceScope.user.hasAcquiredBundle(
                        mNSpaceScope.space.suggestedPlan.bundleId
                    )
                ) {
                    mNSpaceScope.space.join(
                        FragmentNavigator.subscriptionHandler,
                        DispatchAction(
                            mNSpaceScope,
                            mutableState,
                            28
                        ),
                        PromoCardAction(
                            mutableState,
                            buttonState,
                            2
                        )
                    )
                } else if (mNSpaceScope.user.isLimitedMember) {
                    mNSpaceScope.showJoinViaAboutDialog()
                } else {
                    (mutableState as MutableState<ActionHolder>).setButtonLoading(
                        buttonState.position,
                        true
                    )
                    // The card's button is marked loading at its position before the bundle
                    // request starts; the success and error callbacks get the same state holder
                    // and card item.
                    val subscriptionHandler: SubscriptionHandler =
                        FragmentNavigator.subscriptionHandler
                    val bundleId: Long =
                        mNSpaceScope.space.suggestedPlan.bundleId
                    val coroutineScope1 = third as CoroutineScope
                    NetworkPresenter.getBundle(
                        subscriptionHandler,
                        bundleId,
                        onSuccess = SwitchingConsumer(
                            23, coroutineScope1,
                            mNSpaceScope,
                            mutableState,
                            buttonState
                        ),
                        onError = PromoCardAction(
                            mutableState,
                            buttonState,
                            5
                        )
                    )
                }
                return Unit
            }
        }
    }
}
