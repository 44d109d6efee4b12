/*
 * Dispatches one callback object to thirteen numbered behaviours plus a default by the integer
 * kind, so a single invoke signature serves reaction page results, tab container creation, tip
 * placement, link taps, overlay state, text counters, dialog setup, pulsar drawing and preview
 * text binding. Callers pass the two values that behaviour needs plus the kind. invoke casts
 * receiver, payload and argument to the types that kind expects, so a mismatched pairing throws
 * ClassCastException at call time. Kinds 0 to 2 complete the CompletableDeferred awaited by the
 * reaction loaders. Kinds 3 and 7 return a value and the rest return Unit.
 */
package app.callbacks6

import android.content.Context
import android.graphics.Rect
import android.text.Editable
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInRoot
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentManager
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.bottom.BottomNavigationTab
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.json.ListData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.chat.compose.models.CommentUsersReactionsPageableModel
import com.syrino.android.features.chat.compose.models.MessageUsersReactionsPageableModel
import com.syrino.android.features.chat.compose.models.PostUsersReactionsPageableModel
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.content.shared.ItemPreviewCardComponent
import com.syrino.android.features.content.shared.ItemPreviewCardModel
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.media.data.LinkInfo
import com.syrino.android.features.reactions.data.UsersReactionsData
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.compose.components.pulsar.PulsarState
import com.syrino.android.ui.compose.components.pulsar.PulsarStyle
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.overlays.BaseOverlay
import com.syrino.android.ui.overlays.tips.TipTarget
import com.syrino.android.ui.overlays.tips.TipWithButton
import com.syrino.android.ui.views.CustomEditText
import com.syrino.android.ui.views.CustomTextView
import com.pusher.client.Pusher
import app.delayed.NavigationFactoryFunction
import app.live.FragmentAction
import io.intercom.android.sdk.models.OverlayState
import io.intercom.android.sdk.overlay.OverlayPresenter
import io.intercom.android.sdk.store.Store
import kotlinx.coroutines.CompletableDeferred

/**
 * Shared callback whose behaviour is selected by [kind]; [receiver] and [payload]
 * hold the two values captured for that behaviour.
 */
class ActionCallback(val receiver: Any?, val payload: Any?, val kind: Int) : (Any?) -> Any? {
    /**
     * Needed because the generic casts below (ListData, CompletableDeferred, ArrayList, function
     * types) only check the raw class at runtime, not the type arguments.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        val target = this.receiver;
        val extra = this.payload;
        // Any kind outside 0 to 12 falls to the item preview branch, so an unknown kind fails on
        // that branch's casts rather than at dispatch.
        when(this.kind) {
            // One loaded page of comment reactions: items are appended and page is advanced before
            // the deferred completes, so the resumed loader sees the updated model. For example,
            // 20 items with more available on page 1 leaves page 2 and completes with Success(20,
            // true).
            0 -> {
                val data = p1 as ListData<UsersReactionsData>;
                val model = target as CommentUsersReactionsPageableModel
                        model.items.addAll(data.items);
                        model.page++;
                        (extra as CompletableDeferred<Any?>).complete(
                                PageLoadResult.Success(
                                        data.items.size,
                                        data.hasMoreItems()
                                )
                        );
            };
            // Same steps as kind 0 for message reactions, paired with MessageReactionsLoader.
            1 -> {
                val data = p1 as ListData<UsersReactionsData>;
                val model = target as MessageUsersReactionsPageableModel
                        model.items.addAll(data.items);
                        model.page++;
                        (extra as CompletableDeferred<Any?>).complete(
                                PageLoadResult.Success(
                                        data.items.size,
                                        data.hasMoreItems()
                                )
                        );
            };
            // Same steps as kind 0 for post reactions, paired with PostReactionsLoader.
            2 -> {
                val data = p1 as ListData<UsersReactionsData>;
                val model = target as PostUsersReactionsPageableModel
                        model.items.addAll(data.items);
                        model.page++;
                        (extra as CompletableDeferred<Any?>).complete(
                                PageLoadResult.Success(
                                        data.items.size,
                                        data.hasMoreItems()
                                )
                        );
            };
            // Builds and returns the container for a bottom tab. The id is set to tabId first
            // because replace looks the container up by that id. commit only schedules the
            // transaction, so the returned view must be attached before it runs.
            3 -> {
                val context = p1 as Context;
                val fragmentContainerView = FragmentContainerView(context);
                val tab = target as BottomNavigationTab;
                fragmentContainerView.setId(tab.tabId);
                (extra as FragmentManager).beginTransaction().replace(fragmentContainerView.getId(), tab.fragmentCreator.invoke() as Fragment).commit();
                return fragmentContainerView;
            };
            // Shows a tab's pending tip anchored at the tab's laid-out bounds. With no pending id
            // it returns at once. While another overlay is showing nothing happens and the id is
            // kept for a later pass. Bounds are root position plus size: position (100, 1800) and
            // size 200x150 give Rect(100, 1800, 300, 1950), with positions truncated to Int.
            4 -> {
                val coordinates: LayoutCoordinates = p1 as LayoutCoordinates;
                val tab: BottomNavigationTab = target as BottomNavigationTab;
                val num: Int = tab.pendingTipStringResId ?: return Unit;
                val frameworkInvoke: Boolean = BaseOverlay.isShowing;
                if(!frameworkInvoke) {
                    TipWithButton.create(
                            MNString.fromStringRes(num),
                            TipTarget.fromRect(extra as Context,
                                    Rect(coordinates.positionInRoot().x.toInt(),
                                            coordinates.positionInRoot().y.toInt(),
                                            coordinates.size
                                                    .width + coordinates.positionInRoot()
                                                    .x.toInt(), coordinates.size
                                                    .height + coordinates.positionInRoot()
                                                    .y.toInt()
                                    )
                            )
                    ).show();
                    // Cleared only after show, so each pending tip is shown once.
                    tab.pendingTipStringResId = null;
                };
            };
            // Forwards the tapped link and the payload text model to the consumer. A null consumer
            // makes this a no-op through the safe call.
            5 -> {
                val info: LinkInfo = p1 as LinkInfo;
                (target as MNBiConsumer<TextModel?, LinkInfo>?)?.accept(extra as TextModel?, info);
            };
            // Passes the payload handler, false, and a lambda that builds navigation factory 24
            // each time it is called.
            6 -> {
                (target as MainContainerFragment).handlePostSubscription(extra as SubscriptionHandler, false,
                        { NavigationFactoryFunction(24).invoke() }
                );
            };
            // Returns whatever OverlayPresenter.c gives for this presenter, store and new overlay
            // state.
            7 -> {
                return OverlayPresenter.c(target as OverlayPresenter, extra as Store<*>, p1 as OverlayState)
            };
            // Shows the characters left, computed as the input limit minus the current length.
            // With a limit of 500 and 120 characters it shows "380". Text over the limit gives a
            // negative value, such as "-5".
            8 -> {
                val customEditText: CustomEditText = p1 as CustomEditText;
                customEditText.setText((
                        (target as ComposerComponent).model.inputLimit -
                        (extra as Editable).length
                ).toString());
            };
            // Configures the dialog builder passed as the argument. The title is formatted with
            // the receiver string. The subtitle resource is chosen by whether the live space is
            // recording, and both variants take the privacy policy link. The two actions run
            // FragmentAction kinds 3 and 4 on the fragment, and outside taps do not dismiss the
            // dialog.
            9 -> {
                val fragment = extra as LiveBroadcastFragment;
                (p1 as SmallDialogBuilder).apply {
                    withAutoDismissOnOutsideClick(false)
                    withTitle(MNString.fromStringRes(
                            2131888253,
                            target as String
                    ))
                    withSubtitle(if (fragment.liveViewModel().liveSpace.isRecording)
                            MNString.fromStringRes(2131888251, AppConfig.getPrivacyPolicyLink())
                        else
                            MNString.fromStringRes(2131888252, AppConfig.getPrivacyPolicyLink())
                    )
                    withGutters(
                            ActionWithTitle(
                                    2131887836,
                                    FragmentAction(fragment, 3)
                            ),
                            ActionWithTitle(
                                    2131886831,
                                    FragmentAction(fragment, 4)
                            )
                    )
                };
            };
            // Calls the two-argument function with the payload Pusher and the boolean argument.
            10 -> {
                val boolean: Boolean = p1 as Boolean;
                (target as (Pusher, Boolean) -> Any?).invoke(extra as Pusher, boolean)
            };
            // Draws one circle per pulsar state, in list order, so later states paint over earlier
            // ones. All use the style's color, with each radius converted from dp using the draw
            // scope's density. An empty list draws nothing.
            11 -> {
                val drawScope: DrawScope = p1 as DrawScope;
                for (state in target as ArrayList<PulsarState>) {
                    val (radius, alpha) = state;
                    drawScope.drawCircle(
                            color = (extra as PulsarStyle).pulsarColor,
                            radius = with(drawScope) { radius.toPx() },
                            alpha = alpha
                    );
                };
            };
            // Ignores the argument and hands the payload model to the consumer.
            12 -> {
                (target as MNConsumer<ComposerBarModel>).accept(extra as ComposerBarModel);
            };
            else -> {
                // Binds preview card text with HTML taking precedence over plain text. The click
                // listener is attached only in the HTML case. With neither, the text is left as it
                // was, while strikethrough and alpha are applied in every case.
                val customTextView: CustomTextView = p1 as CustomTextView;
                val model = target as ItemPreviewCardModel;
                if(model.hasContentHtmlText()) {
                    val component = extra as ItemPreviewCardComponent;
                    component.attachViewClickListener(component.binding().contentTextview);
                    customTextView.setTextAsHtml(model.contentHtmlText)
                } else if(model.hasContentText()) {
                    customTextView.setText(model.contentText)
                };
                customTextView.toggleStrikethrough(model.shouldStrikethrough);
                customTextView.alpha = model.alphaFactor;
            }
        }
        return Unit
    }
}
