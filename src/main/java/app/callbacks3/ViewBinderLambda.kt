/*
 * Packs many small single-argument callbacks into one function type, where the integer kind fixed
 * at construction picks which branch runs on each call and the captured target supplies the
 * component, fragment, model or key that branch works on. Each branch first casts the incoming
 * argument to the type it expects, then either answers a yes/no question about it or changes
 * views, layout constraints, Compose list scopes or state and returns Unit. No state is kept
 * between calls beyond the two constructor values, so one instance can be invoked any number of
 * times and gives the same kind of effect each time.
 */
package app.callbacks3

import android.graphics.drawable.ColorDrawable
import android.net.Uri
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.semantics.testTag
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.models.strings.MNStringBuilder
import com.syrino.android.app.navigation.bottom.LegacyBottomNavigationTab
import com.syrino.android.data.constants.ColumnWidth
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.data.models.generic.ListIndexablePageableModel
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.load
import com.syrino.android.extensions.matchHeight
import com.syrino.android.extensions.resolveColor
import com.syrino.android.features.carousel.screens.DiscoveryFragment
import com.syrino.android.features.debug.bugreporter.screens.LogsFragment
import com.syrino.android.features.feed.components.spaceheader.SpaceHeaderComponent
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.flexspaces.fragments.FlexSpaceFragment
import com.syrino.android.features.gamification.components.GiftsCountItemContent
import com.syrino.android.features.gamification.components.GiftsCountKeyLambda
import com.syrino.android.features.gamification.components.GiftsCountTypeLambda
import com.syrino.android.features.gamification.data.StreakDayData
import com.syrino.android.features.gamification.models.GiftsCountModel
import com.syrino.android.features.live.context.LiveBroadcastActivity
import com.syrino.android.features.live.views.ui.LiveVideoAvatarView
import com.syrino.android.features.media.views.ThumbnailView
import com.syrino.android.features.onboarding.external.models.ExternalRequestAccess
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkListSendingFragment
import com.syrino.android.features.quiz.components.QuizResultsComposite
import com.syrino.android.features.quiz.screens.QuizFragment
import com.syrino.android.features.reactions.data.CurrentUserEmojiReactionData
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.models.utils.images.ImgUtil
import com.syrino.android.ui.components.CollapsibleContainerComponent
import com.syrino.android.ui.components.CollapsibleContainerModel
import com.syrino.android.ui.components.GifPickerItemComponent
import com.syrino.android.ui.components.LinkComponent
import com.syrino.android.ui.components.ProgressButtonComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.VerticalSplitContainerComponent
import com.syrino.android.ui.components.drilldownselection.DrilldownRendererData
import com.syrino.android.ui.components.recycler.PageableComposeRecyclerComponent
import com.syrino.android.ui.components.recycler.PageableComposeRecyclerModel
import com.syrino.android.ui.components.recycler.PageableItemContentLambda
import com.syrino.android.ui.components.recycler.PageableTypeLambda
import com.syrino.android.ui.components.recycler.PageableTypedItems
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.recycler.SimpleComposeItemContentLambda
import com.syrino.android.ui.components.recycler.SimpleComposeRecyclerComponent
import com.syrino.android.ui.components.recycler.SimpleComposeRecyclerModel
import com.syrino.android.ui.components.recycler.SimpleComposeTypeLambda
import com.syrino.android.ui.components.recycler.SimpleComposeTypedItems
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarSize
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.views.AsyncImageView
import com.syrino.android.ui.views.CustomTextView
import com.syrino.android.ui.views.IndicatorView
import app.compose.lambdas2.StringItemContent
import app.compose.pageable.PageableItemContent
import app.compose.support.ComposableRenderer
import app.handlers.DelayedRunnable
import app.listeners.ClickDispatcher

// Shared one-argument callback; [kind] selects the behaviour, [target] is the captured object it works on.
class ViewBinderLambda(val target: Any?, val kind: Int) : (Any?) -> Any? {
    /**
     * The cast at the start of each branch is the only check on the argument, so passing a value
     * of another type for a given kind throws ClassCastException rather than being ignored. Kinds
     * 0, 1, 13, 25 and 26 return a Boolean and suit use as predicates; every other kind returns
     * Unit after its side effects.
     */
    override fun invoke(p1: Any?): Any? {
        // Any kind not matched below, including negative values or values above 28, falls through
        // to the final clipping branch and expects a ContentDrawScope.
        when (kind) {
            // Uses equals on the referent, so once the weak reference has been cleared its null
            // referent matches only a null target.
            0 -> { p1 as java.lang.ref.WeakReference<*>; return p1.get() == target }
            // The check runs from target toward the fragment's runtime class, so it is true when
            // the fragment's class is target or a subclass of it.
            1 -> { p1 as MBFragment; return (target as Class<*>).isAssignableFrom(p1.javaClass) }
            // Copies the laid-out pixel height into the captured state so that Compose readers of
            // that state recompose with the measured value.
            2 -> { p1 as androidx.compose.ui.layout.LayoutCoordinates; val h=p1.size.height; (target as androidx.compose.runtime.MutableIntState).intValue=h; return Unit }
            // The safe calls mean a null owner adds no observer; otherwise the auto-cleared value
            // is tied to that owner's lifecycle through a new observer wrapping it.
            3 -> { p1 as androidx.lifecycle.LifecycleOwner?; p1?.lifecycle?.addObserver(com.syrino.android.ui.utils.AutoClearedValueObserver(target as com.syrino.android.ui.utils.AutoClearedValue<*>)); return Unit }
            // Installs the click listener on the image, handing the captured holder to the
            // dispatcher with a fixed selector.
            4 -> { p1 as com.google.android.material.imageview.ShapeableImageView; p1.setOnClickListener(ClickDispatcher(target as app.ui.bindings.SeeMoreHolder,8)); return Unit }
            // Shows the collapsible model's summary text in the given text view.
            5 -> { p1 as CustomTextView; val m=(target as CollapsibleContainerComponent).model as CollapsibleContainerModel; p1.setText(m.contentSummary); return Unit }
            // The ratio string is built as width, colon, height from the preview size; for a 320
            // by 240 preview the gif view gets "320:240".
            6 -> { p1 as androidx.constraintlayout.widget.ConstraintSet; val comp=target as GifPickerItemComponent; p1.setDimensionRatio(comp.binding.gifView.id, comp.model.previewWidth.toString()+":"+comp.model.previewHeight); return Unit }
            // The icon's base constraints are always applied first. The else belongs to the inner
            // if, so it runs only when a subtitle exists and its alignment is not 1; with no
            // subtitle nothing past the base constraints changes. Alignment 1 clears one icon edge
            // and places the subtitle beside the icon with resource-based margins, while other
            // alignments place the subtitle relative to the icon.
            7 -> { p1 as androidx.constraintlayout.widget.ConstraintSet; p1.matchHeight(R.id.linkComponentIvIcon,0); p1.connect(R.id.linkComponentIvIcon,1,R.id.linkComponentIvToolTip,1); p1.connect(R.id.linkComponentIvIcon,2,R.id.linkComponentRootContainer,2); val comp=target as LinkComponent; if(comp.model.hasSubtitle()) if(comp.model.subtitleAlignment==1){ p1.clear(R.id.linkComponentIvIcon,2); p1.connect(R.id.linkComponentTvSubtitle,1,R.id.linkComponentIvIcon,2,comp.resolveDimen(2131166588)); p1.connect(R.id.linkComponentTvSubtitle,3,0,3,comp.resolveDimen(2131166364)) } else { p1.connect(R.id.linkComponentIvIcon,2,R.id.linkComponentRootContainer,2); p1.clear(R.id.linkComponentIvIcon,4); p1.connect(R.id.linkComponentTvSubtitle,1,R.id.linkComponentIvIcon,1); p1.connect(R.id.linkComponentTvSubtitle,3,R.id.linkComponentIvIcon,4) }; return Unit }
            // Each action title from the progress button goes into the dialog in list order; the
            // dialog is shown before the passed action runs.
            8 -> { p1 as MNAction; val b=SmallDialogBuilder(); val actionsTitles=(target as ProgressButtonComponent).actions; actionsTitles.forEach { actionsTitle-> b.addAction(actionsTitle) }; b.show(); p1.run(); return Unit }
            // Settings are applied before the player is initialised, and updateLayout comes last.
            // For portrait spaces the fixed height is the dimension divided by the ratio just set,
            // so a 200 px dimension with ratio 0.5 gives 400; landscape spaces use the dimension
            // unchanged. Playback is muted and low definition.
            9 -> { p1 as LiveVideoAvatarView; val comp=target as SpaceHeaderComponent; p1.setAspectRatio(comp.model.onlineLiveSpace.aspectRatio); p1.setFixedHeight(if(comp.model.onlineLiveSpace.isPortrait) (comp.resolveDimen(2131166754).div(p1.aspectRatio)).toInt() else comp.resolveDimen(2131166754)); p1.setShouldUseLowDefinition(true); p1.setSurfaceBackgroundColor(ifDarkLight(MNColor.grey_3, MNColor.semantic_placeholder)); p1.setBorderColor(comp.model.space.overrideTheme.headerColor); p1.setFallbackAvatar(comp.model.onlineLiveSpace.parentTag.avatarUrl); p1.setMediaUri(Uri.parse(comp.model.onlineLiveSpace.url)); p1.setLivespaceId(comp.model.onlineLiveSpace.id); p1.initializePlayer(Uri.parse(comp.model.onlineLiveSpace.url)); p1.setMute(true); p1.updateLayout(); return Unit }
            // Each of the three column containers gets its own weight derived from the same model
            // weight, all written into the one constraint set passed in.
            10 -> { p1 as androidx.constraintlayout.widget.ConstraintSet; val comp=target as HorizontalSplitContainerComponent; run { val targetTargetView=comp.binding.leftComponentContainer; comp.applyWeight(p1,targetTargetView,ColumnWidth.getLeftWeight(comp.model.weight)) }; run { val targetTargetView=comp.binding.centerComponentContainer; comp.applyWeight(p1,targetTargetView,ColumnWidth.getCenterWeight(comp.model.weight)) }; run { val targetTargetView=comp.binding.rightComponentContainer; comp.applyWeight(p1,targetTargetView,ColumnWidth.getRightWeight(comp.model.weight)) }; return Unit }
            // Loads the split container's background image URL into the thumbnail view.
            11 -> { p1 as ThumbnailView; p1.loadThumbnail((target as VerticalSplitContainerComponent).model.backgroundImageUrl); return Unit }
            // Appends a formatted string resource filled with the owning space's tag name and the
            // post location, the location passed through truncation with a limit of 25.
            12 -> { p1 as MNStringBuilder; p1.append(2131886304,(target as PostCard).owningSpaceTag.name,StringUtil.truncateTextWithEllipsis((target as PostCard).location,25)); return Unit }
            // Two drilldown entries count as the same when their keys are equal, whatever their
            // other fields hold.
            13 -> { p1 as DrilldownRendererData; return p1.key ==(target as DrilldownRendererData).key }
            // Adds exactly one item whose content renders the captured quiz results.
            14 -> { p1 as androidx.compose.foundation.lazy.LazyListScope; p1.item(content=composableLambdaInstance(-323792708,true, ComposableRenderer(target as QuizResultsComposite,6)) as (@Composable LazyItemScope.() -> Unit)); return Unit }
            // A list-indexable model gives the list scope its backing items, a type function and
            // per-position content built from that list; any other pageable model supplies only a
            // count and content that asks the component and model for each position.
            15 -> { p1 as androidx.compose.foundation.lazy.LazyListScope; val comp=target as PageableComposeRecyclerComponent<*>; val model=(comp.model as PageableComposeRecyclerModel<*>).pageableModel; if(model is ListIndexablePageableModel<*>){ val lst=model.items; p1.items(lst.size, null, PageableTypedItems(PageableTypeLambda,lst), composableLambdaInstance(-632812321,true,PageableItemContentLambda(lst,comp)) as (@Composable LazyItemScope.(Int) -> Unit)) } else { p1.items(model.count,itemContent=composableLambdaInstance(1077965524,true, PageableItemContent(comp,model,0)) as (@Composable LazyItemScope.(Int) -> Unit)) }; return Unit }
            // Every badge property is rewritten from the recycler model on each call; a null icon
            // resource clears the right icon instead of keeping the previous one.
            16 -> { p1 as com.syrino.android.ui.views.StickyToastView; val comp=target as RecyclerComponent; p1.style=(comp.model as RecyclerModel).floatingBadgeStyle; p1.title=(comp.model as RecyclerModel).floatingBadgeText.get(p1.context); run { val targetIconRes=(comp.model as RecyclerModel).floatingBadgeIconRes; if(targetIconRes!=null) p1.setRightIcon(targetIconRes.toInt()) else p1.clearRightIcon() }; p1.toggleSpinner((comp.model as RecyclerModel).showFloatingBadgeSpinner); return Unit }
            // The optional header runs on the same scope before the items and the optional footer
            // after them, so they render above and below the list; a null header or footer is
            // skipped.
            17 -> { p1 as androidx.compose.foundation.lazy.LazyListScope; val comp=target as SimpleComposeRecyclerComponent<*>; (comp.model as SimpleComposeRecyclerModel<*>).header?.invoke(p1); val items=(comp.model as SimpleComposeRecyclerModel<*>).items; p1.items(items.size, null, SimpleComposeTypedItems(SimpleComposeTypeLambda,items), composableLambdaInstance(-632812321,true, SimpleComposeItemContentLambda(items,comp)) as (@Composable LazyItemScope.(Int) -> Unit)); (comp.model as SimpleComposeRecyclerModel<*>).footer?.invoke(p1); return Unit }
            // Replaces the adapter's whole log list with the given list and then redraws every
            // row.
            18 -> { p1 as kotlin.collections.List<*>; val c=(target as LogsFragment.LogsAdapter); c.logs =p1; c.notifyDataSetChanged(); return Unit}
            // The argument is not used; the fragment's own background view is loaded with an image
            // path sized to the screen width and a dimension resource with crop scaling, over a
            // solid placeholder colour chosen for dark or light theme.
            19 -> { p1 as AsyncImageView; (target as FlexSpaceFragment).binding.backgroundImageView.load(ImgUtil.generateImagePath((target as FlexSpaceFragment).primarySpaceContext.backgroundImageUrl,Config.getScreenWidth((target as FlexSpaceFragment).viewContext),(target as FlexSpaceFragment).resolveDimen(2131167176),ImageScale.CROP), null, ColorDrawable((target as FlexSpaceFragment).resolveColor(ifDarkLight(2131099877,2131100642))), null); return Unit }
            // Enables or disables the quiz button to match the given flag.
            20 -> { p1 as Boolean; val c=(target as QuizFragment).button.model as ButtonModel; c.markEnabled(p1); return Unit}
            // Inner colour, outer colour and size are reset on every call; NONE then leaves the
            // style untouched, BULLET sets a fixed style with a bullet, and COUNT takes both style
            // and number from the tab state.
            21 -> { p1 as IndicatorView; p1.setInnerColorStyle(8); p1.setOuterColorStyle(1); p1.setSize(1); val t=(target as LegacyBottomNavigationTab).indicatorStyle; when(t){ LegacyBottomNavigationTab.IndicatorStyle.NONE->{}; LegacyBottomNavigationTab.IndicatorStyle.BULLET->{ p1.setStyle(1); p1.setBullet() }; is LegacyBottomNavigationTab.IndicatorStyle.COUNT->{ p1.setStyle(t.style); p1.setCount(t.count) } }; return Unit }
            // The map's keys are copied into a list in its iteration order, and that list drives
            // positions, item types and content for each entry.
            22 -> { p1 as androidx.compose.foundation.lazy.LazyListScope; val model=target as GiftsCountModel; val enums=model.giftCountByDefinitionId.keys.toList(); p1.items(enums.size, null, GiftsCountKeyLambda(GiftsCountTypeLambda,enums), composableLambdaInstance(-632812321,true, GiftsCountItemContent(enums,model)) as (@Composable LazyItemScope.(Int) -> Unit)); return Unit }
            // The test tag is one of two fixed strings depending on whether the streak day was
            // credited.
            23 -> { p1 as androidx.compose.ui.semantics.SemanticsPropertyReceiver; p1.testTag = if((target as StreakDayData).credited) "Streak Day Credited" else "Streak Day Uncredited"; return Unit }
            // Adds a single item that renders the captured string.
            24 -> { p1 as androidx.compose.foundation.lazy.LazyListScope; p1.item(content=(composableLambdaInstance(1126984478,true, StringItemContent((target as MNString))) as (@Composable LazyItemScope.() -> Unit))); return Unit }
            // True only for entries whose key is absent from the existing values, so used as a
            // filter it keeps new keys only.
            25 -> { p1 as kotlin.collections.Map.Entry<*,*>; return !(target as ExternalRequestAccess).existingValues.containsKey(p1.key) }
            // A reaction matches only when both its targetable id and its base emoji equal those
            // of the captured reaction.
            26 -> { p1 as CurrentUserEmojiReactionData; return p1.targetableId ==(target as CurrentUserEmojiReactionData).targetableId&&p1.baseEmoji ==(target as CurrentUserEmojiReactionData).baseEmoji }
            // The icon model argument is not read; the live broadcast starts for the discovery
            // fragment's current space.
            27 -> { p1 as com.syrino.android.ui.components.subcomponent.title.IconGutterModel; LiveBroadcastActivity.startForCaster((target as DiscoveryFragment).currentSpace); return Unit}
            // Nothing happens for false; for true, two runnables indexed 0 and 1 are scheduled on
            // the fragment, at 2000 and at 4000 milliseconds.
            28 -> { p1 as Boolean; if(p1){ with(target as ExternalNetworkListSendingFragment) { runWithDelay(2000L, DelayedRunnable(this, 0)); runWithDelay(4000L, DelayedRunnable(this, 1)) } }; return Unit }
            else -> { p1 as ContentDrawScope; val diameter=with(p1) { (target as SingleAvatarSize).indicatorDiameter.toPx() }*2; val path=Path(); path.addOval(Rect(Offset.Zero, Offset(diameter, diameter))); p1.clipPath(path, ClipOp.Intersect) { p1.drawContent() }; return Unit }
        }
    }
}
