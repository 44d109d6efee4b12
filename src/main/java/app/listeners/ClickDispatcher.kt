/*
 * Routes a view click to one of many handlers: kind picks the branch, and target is cast to the
 * type that branch expects, so a kind paired with the wrong target type throws ClassCastException
 * when clicked. Many branches forward to a model signal or a component method, while others open
 * deep links or URLs, start downloads, dismiss a dialog or replay a click on another view. The
 * player branches change track selection parameters only when the controls have a player that
 * allows that command, and otherwise return without effect. Kinds 29 and above all take the text
 * track branch.
 */
package app.listeners

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.ui.PlayerControlView
import androidx.media3.ui.R

import app.actions.ActionRunnable
import app.callbacks2.ErrorHandler
import app.callbacks3.ViewBinderLambda
import app.media.VideoAttachmentAction
import app.ui.bindings.SeeMoreHolder

import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.component.button.toggle.ToggleableButtonComponent
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.data.json.AssetData
import com.syrino.android.features.carousel.adapters.DiscoveryMembersAdapter
import com.syrino.android.features.carousel.data.BaseDiscovery
import com.syrino.android.features.carousel.views.DiscoveryBottomView
import com.syrino.android.features.chat.component.detail.ChatAttributionComponent
import com.syrino.android.features.chat.component.detail.ChatAttributionModel
import com.syrino.android.features.chat.component.detail.message.ChatLinkComponent
import com.syrino.android.features.course.components.TableOfContentItemComponent
import com.syrino.android.features.detail.components.ActionCardComponent
import com.syrino.android.features.detail.components.ActionCardModel
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.feed.components.CourseProgressCardComponent
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.features.hashtags.components.HashtagListItemComponent
import com.syrino.android.features.hashtags.models.HashtagListItemModel
import com.syrino.android.features.media.AssetHandler
import com.syrino.android.features.media.video.screens.VideoDialog
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.GifPickerItemComponent
import com.syrino.android.ui.components.GifPickerItemModel
import com.syrino.android.ui.components.MenuItemComponent
import com.syrino.android.ui.components.ProgressButtonComponent
import com.syrino.android.ui.components.SwitchComponent
import com.syrino.android.ui.components.UnimplementedComponent
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.subcomponent.title.ToggleGutterItem

import timber.log.Timber

/**
 * Shared click listener; [kind] selects which click handling is applied to [target].
 */
class ClickDispatcher(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            // Kinds 0 and 1 behave alike: both run the target as an ActionRunnable.
            0 -> (target as ActionRunnable).run()
            1 -> (target as ActionRunnable).run()
            2 -> (target as TableOfContentItemComponent).itemModel.signalExpandItemClickListener()
            3 -> (target as VideoAttachmentAction).run()
            4 -> {
                val card = target as CourseProgressCardComponent
                // Toggles the accordion: an open card closes and a closed card opens, with the
                // same false argument passed on both paths.
                if (card.isAccordionOpen) {
                    card.closeAccordion(false)
                } else {
                    card.openAccordion(false)
                }
            }
            // Sends the NONE response through the event's RSVP click handling, with an
            // ActionRunnable of kind 17 on the composite and an ErrorHandler of kind 29 as the two
            // callbacks.
            5 -> RsvpResponse.NONE.let { response ->
                val comp = target as EventInfoComposite
                comp.event.handleRsvpClick(
                comp, response, ActionRunnable(comp, 17), ErrorHandler(29))
                }
            6 -> (target as VideoDialog).dismiss()
            7 -> AssetHandler.downloadFileInBackground(target as AssetData)
            8 -> (target as SeeMoreHolder).component.model.signalSeeMoreClick()
            9 -> (target as CheckBoxComponent).checkBoxModel.signalTooltipClick()
            10 -> {
            val comp = target as GifPickerItemComponent
                // Clicks on a GIF item that hasn't finished loading are dropped, so the model is
                // signalled only once its GIF is loaded.
                if ((comp.model as GifPickerItemModel).isGifLoaded) {
                    (comp.model as GifPickerItemModel).signalClick()
                }
            }
            11 -> (target as MenuItemComponent).model.signalRightItemClickListener()
            // A new MNDebouncer is created on each click, wrapping a ViewBinderLambda of kind 8
            // around the progress button, and its lockable action runs at once.
            12 -> MNDebouncer().lockableAction(ViewBinderLambda(target as ProgressButtonComponent, 8)).run()
            13 -> (target as SwitchComponent).model.signalTitleClick()
            14 -> {
                Timber.d("Dismissing Component")
                (target as UnimplementedComponent).model.let {
                    it.gone()
                    it.markDirty()
                    it.signalDismissClick()
                }
            }
            15 -> (target as RecyclerComponent).model.signalOnFloatingBadgeClick()
            16 -> (target as ToggleGutterItem).model.signalToggle()
            17 -> (target as ToggleableButtonComponent).toggleModel.signalToggle()
            // The emoji picker's own item click (announce the click, report the picked emoji):
            // performing a click on the holder's item view runs it.
            18 -> (target as RecyclerView.ViewHolder).itemView.performClick()
            19 -> {
                val comp = target as DiscoveryMembersAdapter
                DeepLinkManager.handleLink(comp.discovery.moreLink)
            }
            20 -> {
                val comp = target as ActionCardComponent
                // Disabled action cards ignore clicks; only an enabled model is signalled.
                if ((comp.model as ActionCardModel).isEnabled) {
                    (comp.model as ActionCardModel).signalClick()
                }
            }
            21 -> {
                Timber.d("More Clicked")
                // Same deep link handling as kind 19, but the more link comes straight from a
                // BaseDiscovery target instead of the adapter's discovery, and the click is logged
                // first.
                DeepLinkManager.handleLink((target as BaseDiscovery).moreLink)
            }
            // Forwards to the view's own more click listener, passing its more icon as the clicked
            // view; nothing happens when no listener is set.
            22 -> (target as DiscoveryBottomView).let { target ->
                target.onMoreClickListener?.onClick(target.moreIcon)
            }
            23 -> {
                // The handler gets the hashtag text with a leading hash sign, for example "travel"
                // becomes "#travel"; when no handler is set the click does nothing.
                val comp = target as HashtagListItemComponent
                (comp.model as HashtagListItemModel).onHashtagListItemClickedHandler?.accept(
                    "#${(comp.model as HashtagListItemModel).hashtagText}"
                )
            }
            24 -> {
                // Passes the attributed member's id to the profile click handler, if one is set.
                val comp = target as ChatAttributionComponent
                (comp.model as ChatAttributionModel).onUserProfileClickHandler?.accept(
                    (comp.model as ChatAttributionModel).member.id
                )
            }
            25 -> {
                val comp = target as ChatLinkComponent
                // Hands the chat message's link to UrlUtil for opening.
                UrlUtil.handleUrl(comp.model.message.link)
            }
            // The player controls' full-screen toggle: a click on their full-screen button runs it.
            26 -> (target as PlayerControlView).findViewById<View>(R.id.exo_fullscreen)?.performClick()
            // The "auto" row of the audio track list: audio selection goes back to automatic. The
            // controls relabel their settings list themselves once the tracks change.
            27 -> {
                // Returns early when the controls have no player or the player does not allow
                // track selection changes.
                val player = (target as PlayerControlView).player
                    ?.takeIf { it.isCommandAvailable(Player.COMMAND_SET_TRACK_SELECTION_PARAMETERS) } ?: return
                // Clearing audio overrides and re-enabling the audio track type leaves the
                // player's track selector to choose the audio track again.
                player.trackSelectionParameters = player.trackSelectionParameters.buildUpon()
                    .clearOverridesOfType(C.TRACK_TYPE_AUDIO)
                    .setTrackTypeDisabled(C.TRACK_TYPE_AUDIO, false)
                    .build()
            }
            // A row of the player's settings list (0 playback speed, 1 audio tracks, others close
            // the list): a click on the row's view runs the controls' own handling.
            28 -> (target as RecyclerView.ViewHolder).itemView.performClick()
            else -> {
                // The "off" row of the text track list: every selection flag but FORCED is
                // ignored, so only forced subtitles still show.
                val player = (target as PlayerControlView).player
                    ?.takeIf { it.isCommandAvailable(Player.COMMAND_SET_TRACK_SELECTION_PARAMETERS) } ?: return
                // Starts from the current parameters, so only the text overrides and ignored flags
                // change and every other setting carries over through buildUpon.
                val parameters: TrackSelectionParameters = player.trackSelectionParameters
                // Clearing text overrides first drops any subtitle track picked by hand, so the
                // ignored-flags rule alone decides which text tracks can still be selected.
                player.trackSelectionParameters = parameters.buildUpon()
                    .clearOverridesOfType(C.TRACK_TYPE_TEXT)
                    .setIgnoredTextSelectionFlags(C.SELECTION_FLAG_FORCED.inv())
                    .build()
            }
        }
    }
}
