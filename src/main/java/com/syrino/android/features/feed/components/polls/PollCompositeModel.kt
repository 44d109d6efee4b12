package com.syrino.android.features.feed.components.polls

import com.syrino.android.features.feed.components.PostCardCompositeModel
import com.syrino.android.features.feed.models.PollCard

/**
 * The model of a poll card: a post card model whose card is a [PollCard]. Each kind of poll
 * (single choice, multiple choice, ...) has its own subclass.
 */
abstract class PollCompositeModel<M : PollCompositeModel<M, PC>, PC : PollCard> : PostCardCompositeModel<M, PC>()
{
    /** The poll the card shows. */
    val poll: PC get() = cardModel
}
