/*
 * Defers a call to one of three composables, a badge list header, a streaks component or an
 * embedded link thumbnail, with its arguments captured at construction. invoke receives the
 * Composer and an ignored int. It forwards the stored value, flag, callback or scope and default
 * mask, plus the stored changed mask after setting its lowest bit and passing it through
 * updateChangedFlags.
 */
package ui.compose.lambdas;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.syrino.android.features.badges.screens.BadgeListFragmentKt;
import com.syrino.android.features.gamification.components.StreaksComponentKt;
import com.syrino.android.features.gamification.models.StreaksComponentModel;
import com.syrino.android.ui.compose.components.embeddedlinks.EmbeddedLinkLayoutKt;
import com.syrino.android.ui.compose.components.embeddedlinks.EmbeddedLinkScope;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposeSlotLambda implements Function2 {
    // Selects which composable is invoked.
    public final int variant;
    /**
     * A String header name for variant 0, a StreaksComponentModel for 1 and the thumbnail text for
     * 2.
     */
    public final Object value;
    public final boolean flag;
    // Click callback for variants 0 and 1, embedded link scope for variant 2.
    public final Object callbackOrScope;
    /**
     * Stored change mask; for example, 6 is sent as updateChangedFlags(7).
     */
    public final int changed;
    public final int defaults;

    /**
     * Only way to build the thumbnail variant; it fixes variant at 2 and puts the scope where the
     * other variants keep their callback.
     */
    public ComposeSlotLambda(EmbeddedLinkScope scope, String text, boolean flag, int changed, int defaults) {
        this.variant = 2;
        this.callbackOrScope = scope;
        this.value = text;
        this.flag = flag;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * Meant for variants 0 and 1; any other number reaches the default branch, which casts
     * callbackOrScope to EmbeddedLinkScope.
     */
    public ComposeSlotLambda(Object value, boolean flag, Function0 function0, int changed, int defaults, int variant) {
        this.variant = variant;
        this.value = value;
        this.flag = flag;
        this.callbackOrScope = function0;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // obj must be a Composer and obj2 an Integer; the int is unboxed in each branch and then
        // dropped.
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                BadgeListFragmentKt.BadgeListHeader((String) this.value, this.flag, (Function0) this.callbackOrScope, composer, updateChangedFlags, this.defaults);
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                List list = StreaksComponentKt.items;
                StreaksComponentKt.StreaksComponent((StreaksComponentModel) this.value, this.flag, (Function0) this.callbackOrScope, composer2, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
                return Unit.INSTANCE;
            default:
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).intValue();
                EmbeddedLinkLayoutKt.Thumbnail((EmbeddedLinkScope) this.callbackOrScope, (String) this.value, this.flag, composer3, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
                return Unit.INSTANCE;
        }
    }
}
