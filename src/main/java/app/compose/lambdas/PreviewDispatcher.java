/*
 * Sends a recomposition back to one of thirty preview composables, chosen by an integer id. An
 * instance holds the id and the changed flags fixed at construction, and every invoke reads them
 * again. So repeated invokes re-run the same preview with the same base flags, whatever flag value
 * the caller passes. Before each preview call, the stored flags get their lowest bit set and pass
 * through updateChangedFlags.
 */
package app.compose.lambdas;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.syrino.android.app.component.button.SelectableButtonRowComponentKt;
import com.syrino.android.app.component.indicators.LiveActivityIndicatorComponentKt;
import com.syrino.android.app.theme.MNColorKt;
import com.syrino.android.features.chat.compose.conversation.list.ConversationListItemComponentKt;
import com.syrino.android.features.course.compose.components.CourseNoContentComponentKt;
import com.syrino.android.features.course.compose.components.CourseProgressComponentKt;
import com.syrino.android.features.drawer.components.globalfeature.GlobalFeatureItemKt;
import com.syrino.android.features.drawer.components.links.LinkItemKt;
import com.syrino.android.features.gamification.components.GiftsCountComponentKt;
import com.syrino.android.features.gamification.screens.GameCenterScreenKt;
import com.syrino.android.features.gamification.screens.GiftTransactionDetailsScreenKt;
import com.syrino.android.features.profile.components.StreakCalendarComponentKt;
import com.syrino.android.features.profile.screens.ProfileEditScreenKt;
import com.syrino.android.features.profile.screens.preview.ProfilePreviewScreenKt;
import com.syrino.android.features.quiz.components.QuizResultsCompositeKt;
import com.syrino.android.ui.compose.components.icon.IconComponentKt;
import com.syrino.android.ui.compose.components.infiniteloading.InfiniteLoadingComponentKt;
import com.syrino.android.ui.compose.components.pulsar.PulsarComponentKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Recompose callback for preview composables; {@code id} selects the preview
 * and {@code dirty} carries the changed flags it was first called with.
 */
public final class PreviewDispatcher implements Function2 {
    /**
     * The switch in invoke maps ids 0 through 28 to specific previews. Every other value, negative
     * ones included, goes to the default branch.
     */
    public final int id;
    /**
     * Changed flags stored once at construction and reused on every invoke, in place of the flag
     * argument that invoke receives.
     */
    public final int dirty;

    /**
     * The parameters come as dirty then id, the reverse of the field order. Passing them swapped
     * would send the call to a different preview with the wrong flags.
     */
    public PreviewDispatcher(int dirty, int id) {
        this.id = id;
        this.dirty = dirty;
    }

    @Override
    public final Object invoke(Object composer, Object callSiteFlag) {
        int d = dirty;
        // The first argument must be a Composer; any other object makes this cast throw
        // ClassCastException.
        Composer c = (Composer) composer;
        ((Integer) callSiteFlag).intValue();
        // Each branch calls exactly one preview with the same composer and flags computed the same
        // way, then breaks, so only one preview runs per invoke. For example, a stored dirty of 4
        // becomes 4 | 1 = 5 before updateChangedFlags.
        switch (id) {
            // Setting bit 1 turns on the lowest flag bit, which the Compose runtime reads as
            // forced recomposition. The preview therefore runs again instead of skipping because
            // its inputs look unchanged.
            case 0: CourseNoContentComponentKt.CourseNoContentComponentPreview(c, RecomposeScopeImplKt.updateChangedFlags(d | 1)); break;
            case 1: CourseProgressComponentKt.CourseProgressComponentRegularPreview(c, RecomposeScopeImplKt.updateChangedFlags(d | 1)); break;
            case 2: CourseProgressComponentKt.CourseProgressComponentCompletedPreview(c, RecomposeScopeImplKt.updateChangedFlags(d | 1)); break;
            case 3: CourseProgressComponentKt.CourseProgressComponentRegularNoImagePreview(c, RecomposeScopeImplKt.updateChangedFlags(d | 1)); break;
            case 4: CourseProgressComponentKt.CourseProgressComponentMinimalRegularPreview(c, RecomposeScopeImplKt.updateChangedFlags(d | 1)); break;
            case 5: StreakCalendarComponentKt.StreakCalendarComponentPreview(c, RecomposeScopeImplKt.updateChangedFlags(d | 1)); break;
            case 6: StreakCalendarComponentKt.StreakCalendarComponentSecondPreview(c, RecomposeScopeImplKt.updateChangedFlags(d | 1)); break;
            case 7: ProfilePreviewScreenKt.ProfilePreviewScreenFirstPreview(c, RecomposeScopeImplKt.updateChangedFlags(d | 1)); break;
            case 8: ProfilePreviewScreenKt.ProfilePreviewScreenSecondPreview(c, RecomposeScopeImplKt.updateChangedFlags(d | 1)); break;
            case 9: ProfilePreviewScreenKt.ProfilePreviewScreenThirdPreview(c, RecomposeScopeImplKt.updateChangedFlags(d | 1)); break;
            case 10: ProfilePreviewScreenKt.ProfilePreviewScreenFourthPreview(c, RecomposeScopeImplKt.updateChangedFlags(d | 1)); break;
            case 11: QuizResultsCompositeKt.QuizResultsCompositePreview(c, RecomposeScopeImplKt.updateChangedFlags(d | 1)); break;
            case 12: SelectableButtonRowComponentKt.DrawerTextComponentPreview(c, RecomposeScopeImplKt.updateChangedFlags(d | 1)); break;
            case 13: SelectableButtonRowComponentKt.SelectableButtonRowComponentPreview(c, RecomposeScopeImplKt.updateChangedFlags(d | 1)); break;
            case 14: GiftsCountComponentKt.PreviewGiftsCountComponent(c, RecomposeScopeImplKt.updateChangedFlags(d | 1)); break;
            case 15: LiveActivityIndicatorComponentKt.LiveActivityIndicatorPreview(c, RecomposeScopeImplKt.updateChangedFlags(d | 1)); break;
            case 16: GameCenterScreenKt.GameCenterScreenPreview(c, RecomposeScopeImplKt.updateChangedFlags(d | 1)); break;
            case 17: GiftTransactionDetailsScreenKt.GiftTransactionDetailsScreenPreview(c, RecomposeScopeImplKt.updateChangedFlags(d | 1)); break;
            case 18: GlobalFeatureItemKt.GlobalFeatureItemPreview(c, RecomposeScopeImplKt.updateChangedFlags(d | 1)); break;
            case 19: GlobalFeatureItemKt.EmptyGlobalFeatureItemPreview(c, RecomposeScopeImplKt.updateChangedFlags(d | 1)); break;
            case 20: LinkItemKt.LinkItemPreview(c, RecomposeScopeImplKt.updateChangedFlags(d | 1)); break;
            case 21: ProfileEditScreenKt.ProfileEditScreenFirstPreview(c, RecomposeScopeImplKt.updateChangedFlags(d | 1)); break;
            case 22: ProfileEditScreenKt.ProfileEditScreenSecondPreview(c, RecomposeScopeImplKt.updateChangedFlags(d | 1)); break;
            case 23: ConversationListItemComponentKt.PreviewConversationListItemComponent(c, RecomposeScopeImplKt.updateChangedFlags(d | 1)); break;
            case 24: IconComponentKt.DrawerIconComponent(c, RecomposeScopeImplKt.updateChangedFlags(d | 1)); break;
            case 25: InfiniteLoadingComponentKt.VerticalInfinitePreviewWithButton(c, RecomposeScopeImplKt.updateChangedFlags(d | 1)); break;
            case 26: InfiniteLoadingComponentKt.VerticalInfinitePreviewWithSpinner(c, RecomposeScopeImplKt.updateChangedFlags(d | 1)); break;
            case 27: MNColorKt.StaticColorsPreview(c, RecomposeScopeImplKt.updateChangedFlags(d | 1)); break;
            case 28: MNColorKt.SemanticColorsPreview(c, RecomposeScopeImplKt.updateChangedFlags(d | 1)); break;
            // Fallback for any id outside 0 to 28, so an unexpected id still composes
            // PulsarPreview instead of throwing.
            default: PulsarComponentKt.PulsarPreview(c, RecomposeScopeImplKt.updateChangedFlags(d | 1)); break;
        }
        return Unit.INSTANCE;
    }
}
