package postclicks;

import android.view.View;

import com.syrino.android.data.models.Post;
import com.syrino.android.features.content.posts.ContentController;
import com.syrino.android.features.feed.models.PostCard;

/**
 * Opens the assigned post on click (a discovery card's post); post must be set before the first
 * click.
 */
public final class PostClickListener implements View.OnClickListener
{
    public Post post;

    @Override
    public final void onClick(View view)
    {
        ContentController.selectCard(PostCard.create(post.postData)).go();
    }
}
