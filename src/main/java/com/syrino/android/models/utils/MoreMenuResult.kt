/*
 * Wraps a menu action code in a value object that compares by code, with shared instances for the
 * common actions.
 */
package com.syrino.android.models.utils

/** What the user picked in a post's "more" menu; [menuAction] is one of the codes below. */
class MoreMenuResult private constructor(val menuAction: Int) {

    /**
     * Equality ignores identity, so create(ACTION_MUTE) equals MUTE and both hash to 3.
     */
    override fun equals(other: Any?): Boolean = other is MoreMenuResult && other.menuAction == menuAction

    override fun hashCode(): Int = menuAction

    override fun toString(): String = "MoreMenuResult($menuAction)"

    companion object {
        /**
         * Codes run 0 to 14 without gaps; a new action needs the next free number so no two
         * actions compare equal by mistake.
         */
        const val ACTION_CANCELED = 0
        const val ACTION_SHOW_MORE = 1
        const val ACTION_BOOKMARK = 2
        const val ACTION_MUTE = 3
        const val ACTION_REPORT_POST = 4
        const val ACTION_SHARE = 5
        const val ACTION_EDIT = 6
        const val ACTION_DELETE = 7
        const val ACTION_BLACKLISTED = 8
        const val ACTION_BLACKLIST_POST = 9
        const val ACTION_BLOCK_MEMBER = 10
        const val ACTION_MOVE_TO_DRAFT = 11
        const val ACTION_FEED_HELP = 12
        const val ACTION_SHOW_REACTIONS = 13
        const val ACTION_VIEW_FULL_POST = 14

        /**
         * Accepts any Int, including codes not listed above.
         */
        @JvmStatic
        fun create(menuAction: Int): MoreMenuResult = MoreMenuResult(menuAction)

        /**
         * Eleven of the fifteen codes have a shared instance; results for ACTION_SHARE,
         * ACTION_EDIT, ACTION_BLOCK_MEMBER and ACTION_MOVE_TO_DRAFT come only from create.
         */
        @JvmField val CANCELED = create(ACTION_CANCELED)
        @JvmField val SHOW_MORE = create(ACTION_SHOW_MORE)
        @JvmField val BOOKMARK = create(ACTION_BOOKMARK)
        @JvmField val MUTE = create(ACTION_MUTE)
        @JvmField val REPORT_POST = create(ACTION_REPORT_POST)
        @JvmField val VIEW_FULL_POST = create(ACTION_VIEW_FULL_POST)
        @JvmField val DELETE = create(ACTION_DELETE)
        @JvmField val BLACKLISTED = create(ACTION_BLACKLISTED)
        @JvmField val BLACKLIST_POST = create(ACTION_BLACKLIST_POST)
        @JvmField val FEED_HELP = create(ACTION_FEED_HELP)
        @JvmField val SHOW_REACTIONS = create(ACTION_SHOW_REACTIONS)
    }
}
