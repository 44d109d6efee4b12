/*
 * Replays a full gutter-actions row of a small dialog. The constructor captures the dialog scope,
 * a title, two click handlers, four enabled flags, the second action's label and
 * SecondGutterStyle, plus the caller's changed bits. invoke hands all nine values in constructor
 * order, together with the received composer and the adjusted flags, to the eleven-argument
 * GutterActions.
 */
package callbacks2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.ui.dialogs.compose.BaseSmallDialogScopeImpl;
import com.syrino.android.ui.dialogs.compose.SecondGutterStyle;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class GutterActionsComposable implements Function2 {
    public final int changed;
    /**
     * The four enabled flags are all booleans passed by position. Swapping two of them in a
     * constructor call compiles without complaint and silently changes what GutterActions
     * receives.
     */
    public final boolean firstActionEnabled;
    public final boolean fourthActionEnabled;
    public final Function0 onFirstAction;
    public final Function0 onSecondAction;
    public final boolean secondActionEnabled;
    public final MNString secondActionLabel;
    public final SecondGutterStyle secondActionStyle;
    public final boolean thirdActionEnabled;
    public final MNString title;
    public final BaseSmallDialogScopeImpl dialogScope;
    // Selects the branch taken by invoke(); both branches make the same call
    public final int variant;

    /**
     * The parameters after dialogScope follow the GutterActions parameter order exactly, up to
     * changedBits and variant, which are kept for invoke itself.
     */
    public GutterActionsComposable(BaseSmallDialogScopeImpl dialogScope, MNString title, Function0 onFirstAction, boolean firstActionEnabled, boolean secondActionEnabled, MNString secondActionLabel, Function0 onSecondAction, SecondGutterStyle secondActionStyle, boolean thirdActionEnabled, boolean fourthActionEnabled, int changedBits, int variant) {
        this.variant = variant;
        this.dialogScope = dialogScope;
        this.title = title;
        this.onFirstAction = onFirstAction;
        this.firstActionEnabled = firstActionEnabled;
        this.secondActionEnabled = secondActionEnabled;
        this.secondActionLabel = secondActionLabel;
        this.onSecondAction = onSecondAction;
        this.secondActionStyle = secondActionStyle;
        this.thirdActionEnabled = thirdActionEnabled;
        this.fourthActionEnabled = fourthActionEnabled;
        this.changed = changedBits;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerObject, Object changedObject) {
        switch (this.variant) {
            case 0: {
                // The Integer argument from Compose is cast and unboxed, but only the stored
                // changed bits feed the flags.
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).intValue();
                // Setting bit 0 turns, for example, saved bits 8 into 9 before updateChangedFlags
                // is applied, and an already odd value is left unchanged.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                this.dialogScope.GutterActions(this.title, this.onFirstAction, this.firstActionEnabled, this.secondActionEnabled, this.secondActionLabel, this.onSecondAction, this.secondActionStyle, this.thirdActionEnabled, this.fourthActionEnabled, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                this.dialogScope.GutterActions(this.title, this.onFirstAction, this.firstActionEnabled, this.secondActionEnabled, this.secondActionLabel, this.onSecondAction, this.secondActionStyle, this.thirdActionEnabled, this.fourthActionEnabled, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
