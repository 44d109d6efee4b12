/*
 * Reads one argument of the wallet-selection fragment on demand. Kind picks which: 0 for the plan
 * data, 1 for the bundle data, and any other value for the dismiss handler. Each read passes a
 * fallback to getArgumentSafe: a new empty PlanData or BundleData, or the empty consumer from
 * RxUtil.
 */
package app.wallet;

import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.data.json.finance.BundleData;
import com.syrino.android.data.json.finance.PlanData;
import com.syrino.android.features.web3.screens.LegacyInternalSelectWalletFragment;
import com.syrino.android.presenters.utils.RxUtil;
import com.syrino.android.ui.fragments.MBFragment;

import kotlin.jvm.functions.Function0;

public final class SelectWalletArgument implements Function0 {
    public final int kind;
    public final LegacyInternalSelectWalletFragment fragment;

    public SelectWalletArgument(LegacyInternalSelectWalletFragment legacyInternalSelectWalletFragment, int kind) {
        this.kind = kind;
        this.fragment = legacyInternalSelectWalletFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The fragment is used through its MBFragment base type, which supplies getArgumentSafe.
        MBFragment mBFragment = this.fragment;
        switch (this.kind) {
            case 0:
                LegacyInternalSelectWalletFragment.Companion companion = LegacyInternalSelectWalletFragment.Companion;
                // The fallback is built on every call, even when the argument is present.
                return (PlanData) mBFragment.getArgumentSafe("plan_data", new PlanData());
            case 1:
                LegacyInternalSelectWalletFragment.Companion companion2 = LegacyInternalSelectWalletFragment.Companion;
                return (BundleData) mBFragment.getArgumentSafe("bundle_data", new BundleData());
            default:
                LegacyInternalSelectWalletFragment.Companion companion3 = LegacyInternalSelectWalletFragment.Companion;
                // This fragment reads its dismiss callback under "on_dismiss_handler", so callers
                // must store it under exactly that key.
                return (MNConsumer) mBFragment.getArgumentSafe("on_dismiss_handler", RxUtil.getEmptyConsumer());
        }
    }
}
