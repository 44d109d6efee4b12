/*
 * Supplies an InviteFragment with its invite target, read from the fragment's state when invoke
 * runs: kind 0 returns a space object, falling back to the current network, and any other kind
 * returns a space id taken from the fragment's arguments as a Long.
 */
package invite;

import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.app.models.spaces.api.OwnableSpace;
import com.syrino.android.app.models.spaces.api.Space;
import com.syrino.android.features.invite.screens.InviteFragment;

import kotlin.jvm.functions.Function0;

public final class InviteSpaceProvider implements Function0 {

    public final int kind;
    public final InviteFragment fragment;

    public InviteSpaceProvider(InviteFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        final InviteFragment fragment = this.fragment;
        switch (kind) {
            case 0: {
                InviteFragment.Companion companion = InviteFragment.Companion;
                Space space = OwnableSpace.Companion.get(fragment.getSpaceId());
                // Clearing an invalid space lets the single null test below choose the network
                // fallback.
                if (!space.isValid()) {
                    space = null;
                }
                // Fall back to the current network when the space is not valid
                return space == null ? Network.Companion.current() : space;
            }
            default: {
                InviteFragment.Companion companion = InviteFragment.Companion;
                // The current network's id is computed even when the "space" argument exists; the
                // value is read as any Number and widened, so an Integer argument also comes back
                // as a Long.
                return Long.valueOf(((Number) fragment.getArgumentSafe("space", Network.Companion.current().getId())).longValue());
            }
        }
    }
}
