/*
 * Composable lambda that returns the theme of the network it holds. Kind selects one of two call
 * sites. Each branch opens a replace group, records trace events only while tracing is active,
 * reads the theme, and closes the group before returning, so the composer's group nesting stays
 * balanced.
 */
package app.scope;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.data.json.ThemeData;

import kotlin.jvm.functions.Function2;

public final class ScopeThemeLambda implements Function2 {
    public final int kind;
    public final Network network;

    public ScopeThemeLambda(Network network, int kind) {
        this.kind = kind;
        this.network = network;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Kind 0 is the network-scope variant and any other value the user-scope variant. The two
        // differ only in group key and trace label, and both read the same network's theme.
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                // This key must stay fixed for the call site so recomposition can match the group,
                // and every start needs the endReplaceGroup below before returning.
                composer.startReplaceGroup(356675340);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(356675340, intValue, -1, "com.syrino.android.app.scope.MNNetworkScope.<anonymous> (MNNetworkScope.kt:28)");
                }
                ThemeData theme = this.network.getTheme();
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
                composer.endReplaceGroup();
                return theme;
            default:
                Composer composer2 = (Composer) obj;
                int intValue2 = ((Number) obj2).intValue();
                composer2.startReplaceGroup(1045237747);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(1045237747, intValue2, -1, "com.syrino.android.app.scope.MNUserScope.<anonymous> (MNUserScope.kt:29)");
                }
                ThemeData theme2 = this.network.getTheme();
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
                composer2.endReplaceGroup();
                return theme2;
        }
    }
}
