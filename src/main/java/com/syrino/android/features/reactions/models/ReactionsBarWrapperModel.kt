/*
 * Keeps one Compose MutableState holding a ReactionsBarModel in step with a set of individually
 * assignable properties. The bar model is built once from the default values. After that, every
 * property setter replaces the state with a copy of the current model that changes only its own
 * field, so readers of reactionsBarModel see each assignment. The set functions return the wrapper
 * for chaining, and overloads also accept Reaction lists, mapping each element to the matching
 * data type first.
 */
package com.syrino.android.features.reactions.models

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.syrino.android.features.reactions.data.CurrentUserEmojiReactionData
import com.syrino.android.features.reactions.data.EmojiReactionData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

class ReactionsBarWrapperModel : BaseComponentModel<ReactionsBarWrapperModel>() {
    private var reactionsValue : List<EmojiReactionData>? = null
    private var currentUserReactionsValue : List<CurrentUserEmojiReactionData> = listOf()
    private var showEmptyPickerButtonValue: Boolean = false
    private var showContrastTextValue: Boolean = false
    private val onReactionClickLambda : (EmojiReactionData) -> Unit = {}
    private val onReactionLongClickLambda : (EmojiReactionData) -> Unit = {}
    private val onAddReactionClickedLambda: () -> Unit = { }

    /**
     * Built from the private defaults declared above, which are already initialized because
     * property initializers run top to bottom; a null reaction list becomes an empty list here.
     */
    val reactionsBarModel: MutableState<ReactionsBarModel> = mutableStateOf(ReactionsBarModel(
        reactionsValue ?: listOf(),
        onReactionClickLambda,
        onReactionLongClickLambda,
        currentUserReactionsValue,
        onAddReactionClickedLambda,
        showEmptyPickerButtonValue,
        showContrastTextValue
    ))

    // The callback setters only update the bar model; the getters keep returning the initial callbacks.
    var onReactionClick: (EmojiReactionData) -> Unit = onReactionClickLambda
        set(value) {
            reactionsBarModel.value = reactionsBarModel.value.copy(
                onReactionClicked = value
            )
        }

    var onReactionLongClick: (EmojiReactionData) -> Unit = onReactionLongClickLambda
        set(value) {
            reactionsBarModel.value = reactionsBarModel.value.copy(
                onReactionLongClicked = value
            )
        }

    var onAddReactionClicked: () -> Unit = onAddReactionClickedLambda
        set(value) {
            reactionsBarModel.value = reactionsBarModel.value.copy(
                onAddReactionClicked = value
            )
        }

    var currentUserReactions : List<CurrentUserEmojiReactionData> = currentUserReactionsValue
        /**
         * Renamed on the JVM because the default setter name would clash with the
         * setCurrentUserReactions function below, which takes a List and erases to the same
         * signature.
         */
        @JvmName("assignCurrentUserReactions") set(value) {
            field = value
            reactionsBarModel.value = reactionsBarModel.value.copy(
                currentUserReactions = value
            )
        }

    var reactions: List<EmojiReactionData>? = reactionsValue
        /**
         * Same JVM name clash as above, here with setReactions.
         */
        @JvmName("assignReactions") set(value) {
            field = value
            // The property keeps null as given, but the bar model always receives a list:
            // assigning null leaves reactions null while the bar shows an empty list.
            reactionsBarModel.value = reactionsBarModel.value.copy(
                reactions = value ?: listOf()
            )
        }

    var showEmptyPickerButton: Boolean = showEmptyPickerButtonValue
        set(value) {
            field = value
            reactionsBarModel.value = reactionsBarModel.value.copy(
                showEmptyPickerButton = value
            )
        }

    var showContrastText: Boolean = showContrastTextValue
        set(value) {
            field = value
            reactionsBarModel.value = reactionsBarModel.value.copy(
                showContrastText = value
            )
        }

    fun setReactions(reactions: List<EmojiReactionData>?): ReactionsBarWrapperModel = apply { this.reactions = reactions }

    /**
     * List<Reaction> and List<EmojiReactionData> erase to the same JVM type, so this overload
     * needs its own JVM name.
     */
    @JvmName("setReactionList")
    fun setReactions(reactions: List<Reaction>): ReactionsBarWrapperModel =
        setReactions(reactions.map { it.toEmojiReactionData() })

    fun setCurrentUserReactions(reactions: List<CurrentUserEmojiReactionData>): ReactionsBarWrapperModel =
        apply { currentUserReactions = reactions }

    /**
     * Same erasure clash as the overload above.
     */
    @JvmName("setCurrentUserReactionList")
    fun setCurrentUserReactions(reactions: List<Reaction>): ReactionsBarWrapperModel =
        setCurrentUserReactions(reactions.map { it.toCurrentUserReaction() })
}
