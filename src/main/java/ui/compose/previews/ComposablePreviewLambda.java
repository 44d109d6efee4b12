/*
 * Defers a call to one of twenty-one composables, each taking only a Modifier, a Composer and two
 * int masks. variant picks the target in invoke: 0 is the search preview, 1 the coachmark
 * indicator, 2 to 19 the spacers, and every other value the promo card price preview. Each branch
 * casts obj to Composer, unboxes and drops obj2, and forwards the stored modifier and defaults. It
 * also passes the changed mask after setting its lowest bit and running it through
 * updateChangedFlags.
 */
package ui.compose.previews;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.syrino.android.app.component.indicators.CoachmarkIndicatorKt;
import com.syrino.android.features.content.shared.PromoCardComponentKt;
import com.syrino.android.ui.components.search.SearchComponentKt;
import com.syrino.android.ui.compose.components.spacer.SpacerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The target is fixed at construction, since variant is final, so repeated invoke calls reach the
 * same composable.
 */
public final class ComposablePreviewLambda implements Function2 {
    // Selects which composable is invoked.
    public final int variant;
    /**
     * Passed as is to the selected composable; no branch reads or changes it.
     */
    public final Modifier modifier;
    /**
     * Raw change mask; each call forwards updateChangedFlags(changed | 1), so a stored 0 is sent
     * as updateChangedFlags(1) and 4 as updateChangedFlags(5).
     */
    public final int changed;
    /**
     * Default mask, passed to every target without change.
     */
    public final int defaults;

    /**
     * Argument order differs from field order: i is the changed mask, i2 the defaults mask, and
     * the last argument i3 the variant.
     */
    public ComposablePreviewLambda(Modifier modifier, int i, int i2, int i3) {
        this.variant = i3;
        this.modifier = modifier;
        this.changed = i;
        this.defaults = i2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Values 0 to 19 have their own cases; any other value, such as 20 or -1, falls to
        // default.
        switch (this.variant) {
            // Search preview; the same cast, unboxing and mask steps repeat in every branch below,
            // and only the called composable changes.
            case 0:
                Modifier modifier = this.modifier;
                int i = this.changed;
                int i2 = this.defaults;
                // A non-Composer obj fails at this cast before any composable runs, and obj2 must
                // be a non-null Integer since it is unboxed next.
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // The target receives the values in the order modifier, composer, mask, defaults,
                // a shape every target here shares.
                SearchComponentKt.SearchComponentPreview(modifier, composer, RecomposeScopeImplKt.updateChangedFlags(i | 1), i2);
                return Unit.INSTANCE;
            // Coachmark indicator, the one target besides the search and promo previews that is
            // not a spacer.
            case 1:
                Modifier modifier2 = this.modifier;
                int i3 = this.changed;
                int i4 = this.defaults;
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                CoachmarkIndicatorKt.CoachmarkIndicator(modifier2, composer2, RecomposeScopeImplKt.updateChangedFlags(i3 | 1), i4);
                return Unit.INSTANCE;
            // Spacer cases begin here: cases 2, 3, 8 and 14 to 19 use vertical spacers, and 4 to 7
            // and 9 to 13 use horizontal ones.
            case 2:
                Modifier modifier3 = this.modifier;
                int i5 = this.changed;
                int i6 = this.defaults;
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).intValue();
                SpacerKt.VerticalSpacer200(modifier3, composer3, RecomposeScopeImplKt.updateChangedFlags(i5 | 1), i6);
                return Unit.INSTANCE;
            // Case numbers follow no spacer size order, so find a spacer by its case here rather
            // than by counting.
            case 3:
                Modifier modifier4 = this.modifier;
                int i7 = this.changed;
                int i8 = this.defaults;
                Composer composer4 = (Composer) obj;
                ((Integer) obj2).intValue();
                SpacerKt.VerticalSpacer050(modifier4, composer4, RecomposeScopeImplKt.updateChangedFlags(i7 | 1), i8);
                return Unit.INSTANCE;
            // First of the horizontal run 4 to 7.
            case 4:
                Modifier modifier5 = this.modifier;
                int i9 = this.changed;
                int i10 = this.defaults;
                Composer composer5 = (Composer) obj;
                ((Integer) obj2).intValue();
                SpacerKt.HorizontalSpacer025(modifier5, composer5, RecomposeScopeImplKt.updateChangedFlags(i9 | 1), i10);
                return Unit.INSTANCE;
            case 5:
                Modifier modifier6 = this.modifier;
                int i11 = this.changed;
                int i12 = this.defaults;
                Composer composer6 = (Composer) obj;
                ((Integer) obj2).intValue();
                SpacerKt.HorizontalSpacer150(modifier6, composer6, RecomposeScopeImplKt.updateChangedFlags(i11 | 1), i12);
                return Unit.INSTANCE;
            // HorizontalSpacer200 sits at case 6 while VerticalSpacer200 sits at case 2, so
            // spacers of the same size do not share a case offset.
            case 6:
                Modifier modifier7 = this.modifier;
                int i13 = this.changed;
                int i14 = this.defaults;
                Composer composer7 = (Composer) obj;
                ((Integer) obj2).intValue();
                SpacerKt.HorizontalSpacer200(modifier7, composer7, RecomposeScopeImplKt.updateChangedFlags(i13 | 1), i14);
                return Unit.INSTANCE;
            // Case 7 is the last horizontal case before vertical case 8 interrupts the run.
            case 7:
                Modifier modifier8 = this.modifier;
                int i15 = this.changed;
                int i16 = this.defaults;
                Composer composer8 = (Composer) obj;
                ((Integer) obj2).intValue();
                SpacerKt.HorizontalSpacer050(modifier8, composer8, RecomposeScopeImplKt.updateChangedFlags(i15 | 1), i16);
                return Unit.INSTANCE;
            // VerticalSpacer150 here pairs with HorizontalSpacer150 at case 5.
            case 8:
                Modifier modifier9 = this.modifier;
                int i17 = this.changed;
                int i18 = this.defaults;
                Composer composer9 = (Composer) obj;
                ((Integer) obj2).intValue();
                SpacerKt.VerticalSpacer150(modifier9, composer9, RecomposeScopeImplKt.updateChangedFlags(i17 | 1), i18);
                return Unit.INSTANCE;
            // The horizontal run resumes at 9 and continues to 13.
            case 9:
                Modifier modifier10 = this.modifier;
                int i19 = this.changed;
                int i20 = this.defaults;
                Composer composer10 = (Composer) obj;
                ((Integer) obj2).intValue();
                SpacerKt.HorizontalSpacer500(modifier10, composer10, RecomposeScopeImplKt.updateChangedFlags(i19 | 1), i20);
                return Unit.INSTANCE;
            case 10:
                Modifier modifier11 = this.modifier;
                int i21 = this.changed;
                int i22 = this.defaults;
                Composer composer11 = (Composer) obj;
                ((Integer) obj2).intValue();
                SpacerKt.HorizontalSpacer100(modifier11, composer11, RecomposeScopeImplKt.updateChangedFlags(i21 | 1), i22);
                return Unit.INSTANCE;
            case 11:
                Modifier modifier12 = this.modifier;
                int i23 = this.changed;
                int i24 = this.defaults;
                Composer composer12 = (Composer) obj;
                ((Integer) obj2).intValue();
                SpacerKt.HorizontalSpacer400(modifier12, composer12, RecomposeScopeImplKt.updateChangedFlags(i23 | 1), i24);
                return Unit.INSTANCE;
            case 12:
                Modifier modifier13 = this.modifier;
                int i25 = this.changed;
                int i26 = this.defaults;
                Composer composer13 = (Composer) obj;
                ((Integer) obj2).intValue();
                SpacerKt.HorizontalSpacer300(modifier13, composer13, RecomposeScopeImplKt.updateChangedFlags(i25 | 1), i26);
                return Unit.INSTANCE;
            // Case 13 closes the horizontal cases; its vertical counterpart VerticalSpacer800 is
            // at case 15.
            case 13:
                Modifier modifier14 = this.modifier;
                int i27 = this.changed;
                int i28 = this.defaults;
                Composer composer14 = (Composer) obj;
                ((Integer) obj2).intValue();
                SpacerKt.HorizontalSpacer800(modifier14, composer14, RecomposeScopeImplKt.updateChangedFlags(i27 | 1), i28);
                return Unit.INSTANCE;
            // From 14 to 19 every case uses a vertical spacer.
            case 14:
                Modifier modifier15 = this.modifier;
                int i29 = this.changed;
                int i30 = this.defaults;
                Composer composer15 = (Composer) obj;
                ((Integer) obj2).intValue();
                SpacerKt.VerticalSpacer400(modifier15, composer15, RecomposeScopeImplKt.updateChangedFlags(i29 | 1), i30);
                return Unit.INSTANCE;
            case 15:
                Modifier modifier16 = this.modifier;
                int i31 = this.changed;
                int i32 = this.defaults;
                Composer composer16 = (Composer) obj;
                ((Integer) obj2).intValue();
                SpacerKt.VerticalSpacer800(modifier16, composer16, RecomposeScopeImplKt.updateChangedFlags(i31 | 1), i32);
                return Unit.INSTANCE;
            // VerticalSpacer025 at case 16 pairs with HorizontalSpacer025 at case 4.
            case 16:
                Modifier modifier17 = this.modifier;
                int i33 = this.changed;
                int i34 = this.defaults;
                Composer composer17 = (Composer) obj;
                ((Integer) obj2).intValue();
                SpacerKt.VerticalSpacer025(modifier17, composer17, RecomposeScopeImplKt.updateChangedFlags(i33 | 1), i34);
                return Unit.INSTANCE;
            case 17:
                Modifier modifier18 = this.modifier;
                int i35 = this.changed;
                int i36 = this.defaults;
                Composer composer18 = (Composer) obj;
                ((Integer) obj2).intValue();
                SpacerKt.VerticalSpacer300(modifier18, composer18, RecomposeScopeImplKt.updateChangedFlags(i35 | 1), i36);
                return Unit.INSTANCE;
            case 18:
                Modifier modifier19 = this.modifier;
                int i37 = this.changed;
                int i38 = this.defaults;
                Composer composer19 = (Composer) obj;
                ((Integer) obj2).intValue();
                SpacerKt.VerticalSpacer100(modifier19, composer19, RecomposeScopeImplKt.updateChangedFlags(i37 | 1), i38);
                return Unit.INSTANCE;
            // Case 19 is the highest numbered case; 20 and above reach default.
            case 19:
                Modifier modifier20 = this.modifier;
                int i39 = this.changed;
                int i40 = this.defaults;
                Composer composer20 = (Composer) obj;
                ((Integer) obj2).intValue();
                SpacerKt.VerticalSpacer500(modifier20, composer20, RecomposeScopeImplKt.updateChangedFlags(i39 | 1), i40);
                return Unit.INSTANCE;
            // Catches every variant outside 0 to 19, negatives included, so an out of range number
            // renders the promo price preview rather than failing.
            default:
                Modifier modifier21 = this.modifier;
                int i41 = this.changed;
                int i42 = this.defaults;
                Composer composer21 = (Composer) obj;
                ((Integer) obj2).intValue();
                float dimension = PromoCardComponentKt.cardDimension;
                // This call receives the same modifier, mask and defaults as the spacers, so this
                // target needs no extra state.
                PromoCardComponentKt.Price_isBundleTypeMultiplePreview(modifier21, composer21, RecomposeScopeImplKt.updateChangedFlags(i41 | 1), i42);
                return Unit.INSTANCE;
        }
    }
}
