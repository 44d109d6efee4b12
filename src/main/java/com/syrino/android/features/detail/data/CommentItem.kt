// Waits for content/shared/data/Comment (the feed card cluster).
package com.syrino.android.features.detail.data

import com.syrino.android.features.content.shared.data.Comment

/** A comment row in a post's comment list; replaced in place when the comment is edited. */
class CommentItem(var comment: Comment)
