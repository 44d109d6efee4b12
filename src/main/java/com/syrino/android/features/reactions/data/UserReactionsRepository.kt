/*
 * Keeps the current user's emoji reactions in memory, grouped by targetable type, in a
 * process-wide singleton. initialize must run first; until then fetchReactions launches jobs that
 * do nothing. A fetch replaces a type's whole list, while addReaction and removeReaction edit it
 * locally, and lookups filter that list by target id.
 */
package com.syrino.android.features.reactions.data

import com.syrino.android.data.constants.TargetableType
import com.syrino.android.features.reactions.services.ReactionsService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object UserReactionsRepository {
  // type -> current user reactions
  private val reactions: MutableMap<TargetableType, MutableList<CurrentUserEmojiReactionData>> = mutableMapOf()
  private val reactionJobs = mutableMapOf<TargetableType, Job>()
  private var reactionsService: ReactionsService? = null


  fun initialize(service: ReactionsService) {
    // Later calls are ignored, so the first service passed stays in use.
    if (reactionsService != null) return
    reactionsService = service
  }

  fun fetchReactions(type: TargetableType, scope: CoroutineScope, parentId: Long = -1L) {
    // Cancels any earlier fetch for this type so that only the newest one per type is left
    // running.
    reactionJobs[type]?.cancel()
    reactionJobs[type] = scope.launch {
      reactionsService?.getCurrentUserReactions(type.value, parentId)
        ?.onSuccess { dto ->
          reactions.getOrPut(type) {
            mutableListOf()
          }.apply { clear() }.addAll(dto.data.get() ?: emptyList())
        }
    }
  }

  fun clearAllReactions() {
    // Cancels in-flight fetches first so none repopulates the map after it is cleared.
    reactionJobs.values.forEach {
      it.cancel()
    }
    reactions.clear()
  }

  fun removeReaction(reaction: CurrentUserEmojiReactionData, type: TargetableType) {
    // Removes every reaction on the same target id, not only the given object, and drops the
    // type's entry once its list is empty.
    reactions[type]?.removeIf { it.targetableId == reaction.targetableId }
    if (reactions[type]?.isEmpty() == true) {
      reactions.remove(type)
    }
  }

  fun addReaction(reaction: CurrentUserEmojiReactionData, type: TargetableType) {
    // Appends without checking for duplicates.
    reactions.getOrPut(type) {
      mutableListOf()
    }.add(reaction)
  }

  fun getReactionsByTypeAndId(type: TargetableType, id: Long): List<CurrentUserEmojiReactionData> {
    return reactions[type]?.filter {
      it.targetableId == id
    } ?: emptyList()
  }
}
