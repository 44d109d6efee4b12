// Waits for first-commit ui/components/headers/TitleModel.kt (the host's title model).
// Callers that read isHostDetailMode / hostContext as properties (QuickPostCompositeModel,
// feed/actionbar/ActionBarClickListener) are mended to the function form when they come in.
package com.syrino.android.features.feed.shared

import android.os.Bundle
import androidx.annotation.ColorInt
import com.syrino.android.ui.components.headers.TitleModel

/**
 * The screen that shows feed cards (a feed, or a post's detail screen). Cards read how they are
 * shown from it and reach out to it for what lies outside the card: the screen's title and
 * background, and its scrolling while a card scrolls sideways.
 */
interface FeedScreenHost
{
    /** True on a post's detail screen, where the card fills the screen; false in a feed. */
    fun isHostDetailMode(): Boolean

    /** The feed context cards are shown in (0 for a space's own feed). */
    fun getHostContext(): Int

    /** The screen's title, which a card owns in detail mode. */
    fun getHostTitle(): TitleModel

    fun setHostBackgroundColor(@ColorInt color: Int)

    /** Shows [imageUrl] behind the whole screen (a quick post's background image in detail mode). */
    fun setHostBackgroundImage(imageUrl: String)

    /** Lets the screen intercept touches for its own scrolling (true), or leaves them to the card (false). */
    fun toggleHostScrollIntercept(intercept: Boolean)

    /** A card's inner list started ([isScrolling] true) or stopped scrolling sideways. */
    fun onChildComponentScrollStateChanged(isScrolling: Boolean)

    /**
     * Runs [handler] with the result a screen opened from a card returns under [requestKey] (e.g.
     * the web calendar of a recurring event); the host owns the fragment result listener.
     */
    fun registerHostFragmentResultHandler(requestKey: String, handler: (String, Bundle) -> Unit)
}
