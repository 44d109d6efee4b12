/*
 * Builds the detail screen shown inside a flex space, choosing by variant between a chat
 * conversation, the space page's post and the event page's post. invoke reads the adapter's
 * fragment and page state at call time and looks the content up in Conversations or the Feed
 * singleton. When the lookup finds it, invoke returns a detail fragment. When it misses, invoke
 * returns a spinner placeholder built with a FlexSpaceResultConsumer over the same fragment and
 * adapter.
 */
package app.callbacks5;

import com.syrino.android.app.models.spaces.features.api.EventPage;
import com.syrino.android.app.models.spaces.features.api.SpacePage;
import com.syrino.android.features.chat.data.Conversation;
import com.syrino.android.features.chat.data.Conversations;
import com.syrino.android.features.chat.fragments.FlexSpaceConversationDetailFragment;
import com.syrino.android.features.feed.models.Feed;
import com.syrino.android.features.feed.models.PostCard;
import com.syrino.android.features.feed.screens.PostDetailFragment;
import com.syrino.android.features.flexspaces.fragments.FlexSpaceFragment;
import com.syrino.android.ui.screens.PlaceholderFragment;

import kotlin.jvm.functions.Function0;

/**
 * Each call to invoke runs a fresh lookup, so a miss on one call can become a hit on a later one.
 */
public final class FlexSpaceDetailFactory implements Function0 {
    // 0 = chat conversation, 1 = space page post, otherwise event page post.
    public final int variant;
    public final FlexSpaceAdapter adapter;

    public FlexSpaceDetailFactory(FlexSpaceAdapter flexSpaceAdapter, int i) {
        this.variant = i;
        this.adapter = flexSpaceAdapter;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Only 0 and 1 have their own branches; any other value, such as 2 or -1, takes the event
        // page path.
        switch (this.variant) {
            case 0:
                FlexSpaceAdapter flexSpaceAdapter = this.adapter;
                FlexSpaceFragment flexSpaceFragment = flexSpaceAdapter.fragment;
                // The conversation is keyed by the primary space context's id, so the chat detail
                // appears only once Conversations knows that id.
                Conversation conversation = Conversations.findConversationById(flexSpaceFragment.getPrimarySpaceContext().getId());
                if (conversation != null) {
                    return FlexSpaceConversationDetailFragment.Companion.create(conversation, FlexSpaceFragment._access$getInputFocused(flexSpaceFragment));
                }
                PlaceholderFragment.Companion companion = PlaceholderFragment.Companion;
                // Unlike the two post branches, this consumer is built with the fragment first and
                // no variant number.
                return companion.createWithSpinner(new FlexSpaceResultConsumer(flexSpaceFragment, flexSpaceAdapter));
            case 1:
                FlexSpaceAdapter flexSpaceAdapter2 = this.adapter;
                // Assumes the spacePage value is present; its id doubles as the post id for the
                // feed lookup.
                SpacePage spacePage = (SpacePage) flexSpaceAdapter2.spacePage.getValue();
                Feed feed = Feed.INSTANCE;
                PostCard postCard = feed.findCardByPostId(spacePage.getId().getValue());
                FlexSpaceFragment flexSpaceFragment2 = flexSpaceAdapter2.fragment;
                if (postCard != null) {
                    return PostDetailFragment.Companion.createForSpacePage(postCard, FlexSpaceFragment._access$getSpacePageCommentId(flexSpaceFragment2));
                }
                PlaceholderFragment.Companion companion2 = PlaceholderFragment.Companion;
                // Consumer variant 0 pairs with this factory's variant 1, so the two classes do
                // not share variant numbers.
                return companion2.createWithSpinner(new FlexSpaceResultConsumer(0, flexSpaceAdapter2, flexSpaceFragment2));
            default:
                FlexSpaceAdapter flexSpaceAdapter3 = this.adapter;
                EventPage eventPage = (EventPage) flexSpaceAdapter3.eventPage.getValue();
                Feed feed2 = Feed.INSTANCE;
                PostCard postCard2 = feed2.findCardByPostId(eventPage.getId().getValue());
                FlexSpaceFragment flexSpaceFragment3 = flexSpaceAdapter3.fragment;
                if (postCard2 != null) {
                    return PostDetailFragment.Companion.createForEventPage(postCard2, FlexSpaceFragment._access$getEventPageCommentId(flexSpaceFragment3));
                }
                PlaceholderFragment.Companion companion3 = PlaceholderFragment.Companion;
                // Consumer variant 1 pairs with this factory's fall-through case, mirroring the
                // space page branch.
                return companion3.createWithSpinner(new FlexSpaceResultConsumer(1, flexSpaceAdapter3, flexSpaceFragment3));
        }
    }
}
