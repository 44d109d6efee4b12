/*
 * Holds every argument of one MFASetupKeyScreen call, so the call can be repeated with identical
 * inputs. These are the header content, the scroll and code text-field states, the setup payload,
 * the enabled flag and four callbacks. Nothing is recomputed: invoke passes each field straight
 * through, along with the composer it receives.
 */
package lambdas;

import androidx.compose.foundation.ScrollState;
import androidx.compose.foundation.text.input.TextFieldState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.syrino.android.features.mfa.data.MFASetupPayload;
import com.syrino.android.features.mfa.screens.MFASetupKeyScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// Re-invokes MFASetupKeyScreen with the captured arguments on recomposition.
public final class MFASetupKeyScreenContent implements Function2 {
    public final Function2 header;
    public final ScrollState scrollState;
    public final MFASetupPayload payload;
    public final Function0<Unit> copyKeyClicked;
    public final TextFieldState codeState;
    public final boolean enabled;
    public final Function0<Unit> codeChanged;
    public final Function0<Unit> verifyClicked;
    public final Function0<Unit> continueClicked;
    /**
     * The flags from the original call. invoke sets bit 0 before updateChangedFlags, so 8 becomes
     * 9.
     */
    public final int changed;

    /**
     * Fields keep the exact order MFASetupKeyScreen takes, and invoke relies on that order.
     */
    public MFASetupKeyScreenContent(Function2 header, ScrollState scrollState, MFASetupPayload mFASetupPayload, Function0<Unit> copyKeyClicked, TextFieldState textFieldState, boolean z, Function0<Unit> function0, Function0<Unit> function02, Function0<Unit> function03, int i) {
        this.header = header;
        this.scrollState = scrollState;
        this.payload = mFASetupPayload;
        this.copyKeyClicked = copyKeyClicked;
        this.codeState = textFieldState;
        this.enabled = z;
        this.codeChanged = function0;
        this.verifyClicked = function02;
        this.continueClicked = function03;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The second argument must be an Integer. Its value is unboxed and dropped, and the stored
        // flags are used instead.
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        MFASetupKeyScreenKt.MFASetupKeyScreen(this.header, this.scrollState, this.payload, this.copyKeyClicked, this.codeState, this.enabled, this.codeChanged, this.verifyClicked, this.continueClicked, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
