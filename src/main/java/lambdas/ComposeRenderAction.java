/*
 * Restart lambdas that call a composable again, using arguments captured at construction. Variant
 * 0 reruns MFASetupRequiredScreen and variant 1 reruns SendGiftScreen. The remaining variant, set
 * by the ChipModel constructor, reruns ChipComponent. Each rerun passes the stored flags with bit
 * 0 set, through updateChangedFlags, in the way Compose restart calls do.
 */
package lambdas;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.syrino.android.features.gamification.screens.SendGiftScreenKt;
import com.syrino.android.features.mfa.screens.MFASetupRequiredScreenKt;
import com.syrino.android.ui.compose.components.chip.ChipComponentKt;
import com.syrino.android.ui.compose.components.chip.ChipModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// The variant selects which composable is re-invoked on recomposition.
public final class ComposeRenderAction implements Function2 {
    public final int variant;
    /**
     * Holds a Function0 callback for variants 0 and 1, or a ChipModel for the chip branch. invoke
     * casts it according to the variant.
     */
    public final Object target;
    public final boolean flag;
    public final int changed;

    /**
     * Fixes the variant at 2, which reaches the default branch and its ChipModel cast.
     */
    public ComposeRenderAction(ChipModel chipModel, boolean z, int i) {
        this.variant = 2;
        this.target = chipModel;
        this.flag = z;
        this.changed = i;
    }

    /**
     * Only variants 0 and 1 fit here, because any other value would make invoke cast this
     * Function0 to ChipModel.
     */
    public ComposeRenderAction(boolean z, Function0 function0, int i, int i2) {
        this.variant = i2;
        this.flag = z;
        this.target = function0;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                ((Integer) obj2).intValue();
                boolean z = this.flag;
                Function0 ticketsClicked = (Function0) this.target;
                int i = this.changed;
                // With i equal to 4, the value handed to updateChangedFlags is 4 | 1 = 5.
                MFASetupRequiredScreenKt.MFASetupRequiredScreen(z, ticketsClicked, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(i | 1));
                return Unit.INSTANCE;
            case 1:
                ((Integer) obj2).intValue();
                boolean z2 = this.flag;
                Function0 back = (Function0) this.target;
                int i2 = this.changed;
                SendGiftScreenKt.SendGiftScreen(z2, back, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(i2 | 1));
                return Unit.INSTANCE;
            // Reached by variant 2 from the chip constructor, and by any other value outside 0 and
            // 1.
            default:
                ((Integer) obj2).intValue();
                ChipModel model = (ChipModel) this.target;
                boolean z3 = this.flag;
                int i3 = this.changed;
                ChipComponentKt.ChipComponent(model, z3, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(i3 | 1));
                return Unit.INSTANCE;
        }
    }
}
