/*
 * Adds or withdraws the current user's emoji reaction on a comment when invoked as a Kotlin
 * Function0. Kind 0 adds and any other kind removes. Each path builds a reaction record aimed at
 * the comment, updates UserReactionsRepository, then sends the matching NetworkPresenter request
 * for the comment's post and space. The completion callback and extra list are handed on to a
 * SwitchAction and a SwitchConsumer, built with the same kind number, which are given to
 * NetworkPresenter as the request's two callbacks.
 */
package app.callbacks2;

import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.app.network.NetworkPresenter;
import com.syrino.android.data.constants.TargetableType;
import com.syrino.android.features.content.shared.data.Comment;
import com.syrino.android.features.feed.models.PostCard;
import com.syrino.android.features.reactions.data.CurrentUserEmojiReactionData;
import com.syrino.android.features.reactions.data.UserReactionsRepository;
import com.syrino.android.presenters.utils.SubscriptionHandler;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Every field is final and set once in the constructor, so an instance always replays the same add
 * or remove.
 */
public final class CommentReactionAction implements Function0 {
    public final int kind;
    public final String emojiId;
    public final String emojiCode;
    public final Comment comment;
    public final Function0 onComplete;
    public final List extras;

    public CommentReactionAction(int i, Comment comment, String str, String str2, List list, Function0 function0) {
        this.kind = i;
        this.emojiId = str;
        this.emojiCode = str2;
        this.comment = comment;
        this.onComplete = function0;
        this.extras = list;
    }

    @Override
    public final Object invoke() {
        PostCard postCard;
        CurrentUserEmojiReactionData reactionData;
        switch (this.kind) {
            // 0 adds the reaction; every other value, negatives included, falls to the removing
            // branch.
            case 0:
                Comment.Companion companion = Comment.Companion;
                reactionData = new CurrentUserEmojiReactionData(this.emojiId, this.emojiCode);
                reactionData.setTargetableId(this.comment.getId());
                reactionData.setTargetableType(TargetableType.COMMENT);
                // The repository is updated before the network request is made, not after it
                // returns.
                UserReactionsRepository.INSTANCE.addReaction(reactionData, TargetableType.COMMENT);
                SubscriptionHandler subscriptionHandler = FragmentNavigator.INSTANCE.getSubscriptionHandler();
                // The comment must carry a postCard, since its space id and post id address the
                // request; a null card throws NullPointerException after the repository has
                // already changed.
                postCard = this.comment.postCard;
                // Adding sends the emoji code, while deleting in the other branch sends the emoji
                // id, so both values must be set.
                NetworkPresenter.updateCommentReaction(subscriptionHandler, postCard.getOwningSpaceId(), postCard.getPostId(), this.comment.getId(), this.emojiCode, new SwitchAction(this.onComplete, 0), new SwitchConsumer(0, this.comment, this.emojiId, this.emojiCode, this.extras, this.onComplete));
                return Unit.INSTANCE;
            default:
                Comment.Companion companion2 = Comment.Companion;
                reactionData = new CurrentUserEmojiReactionData(this.emojiId, this.emojiCode);
                reactionData.setTargetableId(this.comment.getId());
                reactionData.setTargetableType(TargetableType.COMMENT);
                UserReactionsRepository.INSTANCE.removeReaction(reactionData, TargetableType.COMMENT);
                SubscriptionHandler subscriptionHandler2 = FragmentNavigator.INSTANCE.getSubscriptionHandler();
                postCard = this.comment.postCard;
                // Kind 1 is passed on to both callbacks here, so they can tell a delete from the
                // add above.
                NetworkPresenter.deleteCommentReaction(subscriptionHandler2, postCard.getOwningSpaceId(), postCard.getPostId(), this.comment.getId(), this.emojiId, new SwitchAction(this.onComplete, 1), new SwitchConsumer(1, this.comment, this.emojiId, this.emojiCode, this.extras, this.onComplete));
                return Unit.INSTANCE;
        }
    }
}
