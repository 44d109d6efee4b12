/*
 * Composable content that builds a space scope from a user, a network and a space, then runs the
 * caller's content lambda inside it. When no input changed and the composer is skipping, the whole
 * group is skipped. Otherwise a new scope is created on each composition and passed to the content
 * together with the same composer.
 */
package app.scope;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.app.models.spaces.api.FlexSpace;
import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.data.models.User;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class SpaceScopeContent implements Function2 {

    public final Function3 content;
    public final User user;
    public final Network network;
    public final FlexSpace space;

    public SpaceScopeContent(Function3 function3, User user, Network network, FlexSpace flexSpace) {
        this.content = function3;
        this.user = user;
        this.network = network;
        this.space = flexSpace;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // The low two bits of the changed flags equal 2 when the inputs are known to be unchanged.
        // Only then, and only while the composer is skipping, may the body be skipped.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1534277104, intValue, -1, "com.syrino.android.app.scope.MNSpaceScope.<anonymous> (MNSpaceScope.kt:35)");
            }
            // The scope is not remembered, so each composition that reaches this line builds a new
            // one.
            SpaceScopeImpl spaceScopeImpl = new SpaceScopeImpl(this.user, this.network, this.space);
            // Passing 0 as changed flags marks nothing as known, so the content compares its own
            // inputs.
            this.content.invoke(spaceScopeImpl, composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
