/*
 * Holds the arguments for one composable call and runs that call each time invoke is given a
 * Composer. The constructor fixes kind, which selects one of twenty-four calls in invoke. origin
 * and originalModifier carry that call's two object arguments, source supplies its changed flags,
 * and targetKey is forwarded as its last int. Every branch returns Unit, and nothing is stored
 * beyond the five fields.
 */
package app.compose.lambdas;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.syrino.android.app.component.indicators.LiveActivityIndicatorComponentKt;
import com.syrino.android.app.component.indicators.NumberActivityIndicatorComponentKt;
import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.app.scope.MNNetworkScopeKt;
import com.syrino.android.data.constants.BadgeSize;
import com.syrino.android.data.models.Event;
import com.syrino.android.features.chat.compose.ChatConversationStarterComponentKt;
import com.syrino.android.features.chat.compose.ChatMessageComponentKt;
import com.syrino.android.features.chat.compose.ChatMessageScope;
import com.syrino.android.features.chat.compose.models.ChatConversationStarterModel;
import com.syrino.android.features.chat.fragments.ConversationListFragment;
import com.syrino.android.features.course.compose.components.CourseNoContentComponentKt;
import com.syrino.android.features.course.compose.components.CourseProgressComponentKt;
import com.syrino.android.features.course.compose.components.TableOfContentsItemComponentKt;
import com.syrino.android.features.course.compose.models.CourseNoContentModel;
import com.syrino.android.features.course.compose.models.CourseProgressModel;
import com.syrino.android.features.course.compose.models.TableOfContentsItemModel;
import com.syrino.android.features.course.compose.models.TableOfContentsScreenModel;
import com.syrino.android.features.course.compose.screens.TableOfContentsScreenKt;
import com.syrino.android.features.drawer.components.SharedComponentsKt;
import com.syrino.android.features.drawer.pages.ComposableNavigationDrawerKt;
import com.syrino.android.features.drawer.pages.NavigationDrawerState;
import com.syrino.android.features.events.components.minieventcard.MiniEventCardComponentKt;
import com.syrino.android.features.feed.compose.actionbar.ActionBarComponentKt;
import com.syrino.android.features.feed.compose.actionbar.ActionBarModel;
import com.syrino.android.features.gamification.components.StreaksComponentKt;
import com.syrino.android.features.gamification.data.StreakDayData;
import com.syrino.android.features.gamification.models.GiftReceivedModel;
import com.syrino.android.features.gamification.screens.GiftReceivedScreenKt;
import com.syrino.android.features.indicators.components.MoreActivityIndicatorComponentKt;
import com.syrino.android.features.profile.components.StreakCalendarComponentKt;
import com.syrino.android.features.reactions.components.ReactionsBarComponentKt;
import com.syrino.android.features.reactions.models.ReactionsBarModel;
import com.syrino.android.features.webui.compose.BottomWebNavBarKt;
import com.syrino.android.features.webui.compose.BottomWebNavBarModel;
import com.syrino.android.ui.components.search.SearchComponentKt;
import com.syrino.android.ui.components.search.SearchModel;
import com.syrino.android.ui.compose.components.icon.IconComponentKt;
import com.syrino.android.ui.compose.components.icon.IconModel;
import com.syrino.android.ui.compose.components.listitems.NotificationListItemComponentKt;
import com.syrino.android.ui.compose.components.listitems.NotificationListItemModel;
import com.syrino.android.ui.compose.components.loadingdots.LoadingDotsComponentKt;
import com.syrino.android.ui.compose.components.loadingdots.LoadingDotsModel;

import java.time.ZonedDateTime;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ComposeContentLambda implements Function2 {
    /**
     * Selects the branch in invoke: 0 to 22 each pick one component, and any other value,
     * including 23 or a negative number, falls to the default BottomWebNavBar call.
     */
    public final int kind;
    /**
     * Holds whatever the chosen call takes as its second object, whatever the field's name
     * suggests: a Modifier for most kinds, but a List for kind 4, a String for kind 7, a Function0
     * for kinds 11 and 17, and a Function3 for kind 22. A wrong type only fails at the cast in
     * invoke, with ClassCastException.
     */
    public final Object originalModifier;
    /**
     * Main argument of the call, usually a model; for kind 4 it is a ZonedDateTime, for kind 12 a
     * Function3 content lambda and for kind 17 the ConversationListFragment whose method is
     * called.
     */
    public final Object origin;
    /**
     * Changed flags from the original call; invoke sets bit 0 before passing them on.
     */
    public final int source;
    /**
     * Forwarded unchanged as the last int argument of every branch.
     */
    public final int targetKey;

    /**
     * Modifier-first overload; it fills the same five fields as the other constructor, so the two
     * differ only in parameter order and let callers pass either a Modifier or any Object first.
     */
    public ComposeContentLambda(Modifier originalModifier, Object origin, int source, int targetKey, int i) {
        this.kind = i;
        this.originalModifier = originalModifier;
        this.origin = origin;
        this.source = source;
        this.targetKey = targetKey;
    }

    public ComposeContentLambda(Object origin, Object originalModifier, int source, int targetKey, int i) {
        this.kind = i;
        this.origin = origin;
        this.originalModifier = originalModifier;
        this.source = source;
        this.targetKey = targetKey;
    }

    @Override
    public final Object invoke(Object composerArg, Object changed) {
        // Bit 0 is ORed in before updateChangedFlags, so stored flags of 6 become 7 and 0 becomes
        // 1; every branch receives this result rather than the runtime's own changed argument.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.source | 1);
        int targetKey = this.targetKey;
        Object origin = this.origin;
        Object originalModifier = this.originalModifier;
        int kind = this.kind;
        // The runtime's changed argument is cast and unboxed just below without its value being
        // used, so it must be a non-null Integer or invoke throws before any component runs.
        Composer composer = (Composer) composerArg;
        ((Integer) changed).intValue();
        // Each case casts the two stored objects to the types its component expects and passes the
        // Composer, the adjusted flags and targetKey; argument order follows the component, so
        // kinds 9, 12, 15 and 20 pass originalModifier first.
        switch (kind) {
            case 0:
                CourseNoContentComponentKt.CourseNoContentComponent((CourseNoContentModel) origin, (Modifier) originalModifier, composer, updateChangedFlags, targetKey);
                return Unit.INSTANCE;
            case 1:
                float progressDimension = CourseProgressComponentKt.ProgressDimension;
                CourseProgressComponentKt.CourseProgressComponent((CourseProgressModel) origin, (Modifier) originalModifier, composer, updateChangedFlags, targetKey);
                return Unit.INSTANCE;
            case 2:
                float itemDimension = TableOfContentsItemComponentKt.ItemDimension;
                TableOfContentsItemComponentKt.TableOfContentsItemComponent((TableOfContentsItemModel) origin, (Modifier) originalModifier, composer, updateChangedFlags, targetKey);
                return Unit.INSTANCE;
            case 3:
                TableOfContentsScreenKt.TableOfContentsScreen((TableOfContentsScreenModel) origin, (Modifier) originalModifier, composer, updateChangedFlags, targetKey);
                return Unit.INSTANCE;
            case 4:
                // Both objects are data here: origin is the ZonedDateTime and originalModifier the
                // List handed to StreakCalendar.
                StreakCalendarComponentKt.StreakCalendar((ZonedDateTime) origin, (List) originalModifier, composer, updateChangedFlags, targetKey);
                return Unit.INSTANCE;
            case 5:
                ActionBarComponentKt.ActionBarComponent((ActionBarModel) origin, (Modifier) originalModifier, composer, updateChangedFlags, targetKey);
                return Unit.INSTANCE;
            case 6:
                SearchComponentKt.SearchComponent((SearchModel) origin, (Modifier) originalModifier, composer, updateChangedFlags, targetKey);
                return Unit.INSTANCE;
            case 7:
                List streakDays = StreaksComponentKt.StreakDays;
                // originalModifier is cast to String for this call, so kind 7 must be built with a
                // String in that slot.
                StreaksComponentKt.StreakDay((StreakDayData) origin, (String) originalModifier, composer, updateChangedFlags, targetKey);
                return Unit.INSTANCE;
            case 8:
                ReactionsBarComponentKt.ReactionsBarComponent((ReactionsBarModel) origin, (Modifier) originalModifier, composer, updateChangedFlags, targetKey);
                return Unit.INSTANCE;
            case 9:
                // LiveActivityIndicator takes the Modifier first and the BadgeSize from origin
                // second.
                LiveActivityIndicatorComponentKt.LiveActivityIndicator((Modifier) originalModifier, (BadgeSize) origin, composer, updateChangedFlags, targetKey);
                return Unit.INSTANCE;
            case 10:
                NumberActivityIndicatorComponentKt.NumberActivityIndicator((MNString) origin, (Modifier) originalModifier, composer, updateChangedFlags, targetKey);
                return Unit.INSTANCE;
            case 11:
                // The second argument is a Function0 callback, not a Modifier.
                GiftReceivedScreenKt.GiftReceivedScreen((GiftReceivedModel) origin, (Function0) originalModifier, composer, updateChangedFlags, targetKey);
                return Unit.INSTANCE;
            case 12:
                float iconContainerSize = SharedComponentsKt.IconContainerSize;
                // origin holds the Function3 content lambda and originalModifier the Modifier,
                // reversing the usual roles.
                SharedComponentsKt.IconContainer((Modifier) originalModifier, (Function3) origin, composer, updateChangedFlags, targetKey);
                return Unit.INSTANCE;
            case 13:
                ChatConversationStarterComponentKt.ChatConversationStarterComponent((ChatConversationStarterModel) origin, (Modifier) originalModifier, composer, updateChangedFlags, targetKey);
                return Unit.INSTANCE;
            case 14:
                MutableInteractionSource interactionSource = ChatMessageComponentKt.DefaultInteractionSource;
                // origin must be a ChatMessageScope here, not a model.
                ChatMessageComponentKt.ChatMessageContent((ChatMessageScope) origin, (Modifier) originalModifier, composer, updateChangedFlags, targetKey);
                return Unit.INSTANCE;
            case 15:
                // The NavigationDrawerState comes from origin and is passed after the Modifier.
                ComposableNavigationDrawerKt.FlexSpaceNavigationDrawer((Modifier) originalModifier, (NavigationDrawerState) origin, composer, updateChangedFlags, targetKey);
                return Unit.INSTANCE;
            case 16:
                // origin is a Function0 used as the pill's first argument, and originalModifier a
                // Modifier.
                MoreActivityIndicatorComponentKt.MoreActivityPill((Function0) origin, (Modifier) originalModifier, composer, updateChangedFlags, targetKey);
                return Unit.INSTANCE;
            case 17:
                // origin must be the ConversationListFragment itself, since the call below is an
                // instance method on it, with originalModifier as its Function0 argument.
                int stable = ConversationListFragment.$stable;
                ((ConversationListFragment) origin).ConversationsTopAppBar((Function0) originalModifier, composer, updateChangedFlags, targetKey);
                return Unit.INSTANCE;
            case 18:
                MiniEventCardComponentKt.MiniEventCardComponent((Event) origin, (Modifier) originalModifier, composer, updateChangedFlags, targetKey);
                return Unit.INSTANCE;
            case 19:
                IconComponentKt.IconComponent((IconModel) origin, (Modifier) originalModifier, composer, updateChangedFlags, targetKey);
                return Unit.INSTANCE;
            case 20:
                float iconSize = NotificationListItemComponentKt.IconSize;
                // NotificationListItemComponent takes the Modifier first, with the model from
                // origin second.
                NotificationListItemComponentKt.NotificationListItemComponent((Modifier) originalModifier, (NotificationListItemModel) origin, composer, updateChangedFlags, targetKey);
                return Unit.INSTANCE;
            case 21:
                LoadingDotsComponentKt.LoadingDotsComponent((LoadingDotsModel) origin, (Modifier) originalModifier, composer, updateChangedFlags, targetKey);
                return Unit.INSTANCE;
            case 22:
                // Kind 22 passes a Network and a Function3 content lambda, with no Modifier at
                // all.
                MNNetworkScopeKt.MNNetworkScope((Network) origin, (Function3) originalModifier, composer, updateChangedFlags, targetKey);
                return Unit.INSTANCE;
            // Catches every kind not listed, so a kind outside 0 to 22 renders BottomWebNavBar
            // instead of throwing, as long as the casts succeed.
            default:
                BottomWebNavBarKt.BottomWebNavBar((BottomWebNavBarModel) origin, (Modifier) originalModifier, composer, updateChangedFlags, targetKey);
                return Unit.INSTANCE;
        }
    }
}
