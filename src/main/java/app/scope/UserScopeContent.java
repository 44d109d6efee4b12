/*
 * Composable content that builds a user scope from a user and a network, then runs the caller's
 * content lambda inside it. When the inputs are unchanged and the composer is skipping, the group
 * is skipped. Otherwise a new scope is made per composition and handed to the content with the
 * same composer.
 */
package app.scope;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.data.models.User;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class UserScopeContent implements Function2 {

    public final Function3 content;
    public final User user;
    public final Network network;

    public UserScopeContent(Function3 function3, User user, Network network) {
        this.content = function3;
        this.user = user;
        this.network = network;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // The low two bits equal 2 only when the inputs are known unchanged; together with a
        // skipping composer, that allows the body to be skipped.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(912457735, intValue, -1, "com.syrino.android.app.scope.MNUserScope.<anonymous> (MNUserScope.kt:30)");
            }
            // A new scope on each composition; nothing here keeps it across recompositions.
            UserScopeImpl userScopeImpl = new UserScopeImpl(this.user, this.network);
            // Changed flags of 0 leave the content to check its own inputs.
            this.content.invoke(userScopeImpl, composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
