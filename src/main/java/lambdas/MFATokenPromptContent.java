/*
 * Captures the arguments of one MFATokenPromptScreen call: the scroll state, the code text-field
 * state, the loading flag and the submit, resend and back callbacks. Each replay passes them
 * unchanged, in the screen's parameter order.
 */
package lambdas;

import androidx.compose.foundation.ScrollState;
import androidx.compose.foundation.text.input.TextFieldState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.syrino.android.features.mfa.screens.MFATokenPromptScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// Re-invokes MFATokenPromptScreen with the captured arguments on recomposition.
public final class MFATokenPromptContent implements Function2 {
    public final ScrollState scrollState;
    public final TextFieldState codeState;
    public final boolean loading;
    public final Function0<Unit> submitClicked;
    public final Function0<Unit> resendClicked;
    public final Function0<Unit> backClicked;
    /**
     * Flags from the original call. Bit 0 is set on each replay, so 16 becomes 17 before
     * updateChangedFlags.
     */
    public final int changed;

    public MFATokenPromptContent(ScrollState scrollState, TextFieldState textFieldState, boolean z, Function0<Unit> function0, Function0<Unit> function02, Function0<Unit> function03, int i) {
        this.scrollState = scrollState;
        this.codeState = textFieldState;
        this.loading = z;
        this.submitClicked = function0;
        this.resendClicked = function02;
        this.backClicked = function03;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The second argument must be an Integer. Its value is unboxed and ignored.
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        MFATokenPromptScreenKt.MFATokenPromptScreen(this.scrollState, this.codeState, this.loading, this.submitClicked, this.resendClicked, this.backClicked, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
