/*
 * Reacts to an (Integer, LiveSpace) update by scheduling UI work for a FlexSpaceFragment. accept
 * ignores the integer and compares the LiveSpace's parent tag id with the fragment's space id.
 * Only on a match does it post a task through AppUtil.runOnUiThread; updates for other spaces are
 * dropped. Variant 0 posts a SwitchLambda that carries the LiveSpace, and any other variant posts
 * a FlexSpaceRefreshRunnable that carries no space.
 */
package app.callbacks5;

import com.syrino.android.app.callbacks.MNBiConsumer;
import com.syrino.android.app.managers.AppUtil;
import com.syrino.android.app.models.spaces.api.LiveSpace;
import com.syrino.android.features.flexspaces.fragments.FlexSpaceFragment;

import java.io.Serializable;

import app.ui.lambdas.SwitchLambda;

public final class FlexSpaceSpaceUpdateConsumer implements MNBiConsumer, Serializable {
    // Selects which UI update runs for a space belonging to this fragment.
    public final int variant;
    public final FlexSpaceFragment fragment;

    public FlexSpaceSpaceUpdateConsumer(FlexSpaceFragment flexSpaceFragment, int i) {
        this.variant = i;
        this.fragment = flexSpaceFragment;
    }

    @Override // com.syrino.android.app.callbacks.MNBiConsumer
    public final void accept(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                FlexSpaceFragment flexSpaceFragment = this.fragment;
                FlexSpaceFragment.Companion companion = FlexSpaceFragment.Companion;
                Integer num = (Integer) obj;
                LiveSpace liveSpace = (LiveSpace) obj2;
                // Only spaces whose parent tag id equals this fragment's space id pass; with no
                // match the switch just breaks and nothing is posted.
                if (liveSpace.getParentTag().getId() == flexSpaceFragment.getSpaceId()) {
                    AppUtil.runOnUiThread(new SwitchLambda(flexSpaceFragment, liveSpace, 8));
                    break;
                }
                break;
            default:
                FlexSpaceFragment flexSpaceFragment2 = this.fragment;
                FlexSpaceFragment.Companion companion2 = FlexSpaceFragment.Companion;
                Integer num2 = (Integer) obj;
                LiveSpace liveSpace2 = (LiveSpace) obj2;
                if (liveSpace2.getParentTag().getId() == flexSpaceFragment2.getSpaceId()) {
                    // This task gets only the fragment, so it cannot tell which child space
                    // changed.
                    AppUtil.runOnUiThread(new FlexSpaceRefreshRunnable(flexSpaceFragment2, 4));
                    break;
                }
                break;
        }
    }
}
