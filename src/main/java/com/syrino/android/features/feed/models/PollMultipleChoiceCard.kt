package com.syrino.android.features.feed.models

import com.syrino.android.data.json.FeedData

/**
 * A poll of listed options. When its voters are public, a vote fetches the post again so the other
 * voters' results show (SwitchingConsumer case 3).
 */
class PollMultipleChoiceCard(feedData: FeedData) : PollCard(feedData)
