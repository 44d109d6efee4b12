package com.syrino.android.features.feed.models

import android.content.Context
import android.text.TextUtils
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.data.json.FeedData
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.models.utils.HtmlUtil

/**
 * A long-form post (article, space page, quiz, and the pages of events): a title, an HTML body
 * shown in a web view in detail mode and a plain-text excerpt in feeds.
 */
open class ArticleCard(feedData: FeedData) : PostCard(feedData)
{
    companion object
    {
        private const val TYPE_SPACE_PAGE = "space_page"

        /** Posts of a space that runs a course are the course's items and get a [CourseItemCard]. */
        @JvmStatic
        fun create(feedData: FeedData): ArticleCard
        {
            val spaceId = feedData.post.spaceTag.id
            return if (FlexSpace.get(spaceId).hasCourse) CourseItemCard(feedData) else ArticleCard(feedData)
        }
    }

    /**
     * The body with its markup removed, for the excerpt shown in feeds, escaped again for the
     * excerpt's HTML text (typed `<b>` shows as typed, a line break as `<br>`).
     */
    val articleSimpleText: String
        get() = TextUtils.htmlEncode(HtmlUtil.stripHtml(post.text)).replace("\n", "<br>")

    /** Space pages speak for their space, so they show no author line; other articles do. */
    open val shouldShowAttribution: Boolean
        get() = postType != TYPE_SPACE_PAGE

    /** Tags are shown in feeds only when the article has tags that are meant to be seen. */
    open val shouldShowTags: Boolean
        get() = hasVisibleFeedTags(false)

    /** The author and the space's hosts and moderators may edit an article. */
    override val canCurrentUserEdit: Boolean
        get() = isHostOrModeratorOrCreator

    /**
     * The body as a whole HTML document for the detail web view: the text colour follows the
     * app's dark or light mode on a transparent page, links take the card's theme link colour, and
     * images and embeds are kept within the screen width.
     */
    fun getArticleFullText(context: Context): String
    {
        val textColor = if (MNColor.isDarkMode(context)) "#FFFFFF" else "#1F1F23"
        val linkColor = toCssColor(contextTheme.linkColor.get(context))
        return """
            |<!DOCTYPE html>
            |<html>
            |<head>
            |<meta charset="utf-8">
            |<meta name="viewport" content="width=device-width, initial-scale=1">
            |<style>
            |body { margin: 0; padding: 0 16px; background: transparent; color: $textColor; font-family: sans-serif; line-height: 1.5; word-wrap: break-word; }
            |a { color: $linkColor; }
            |img, video, iframe { max-width: 100%; height: auto; }
            |</style>
            |</head>
            |<body>${post.text}</body>
            |</html>
        """.trimMargin()
    }

    private fun toCssColor(argb: Int): String = String.format("#%06X", argb and 0xFFFFFF)
}
