/*
 * Reads one argument of the wallet-confirmation fragment on demand. Kind picks which: 0 for the
 * plan data, 1 for the bundle data, 2 for the wallet, and any other value for the dismiss
 * callback. Each read gives getArgumentSafe a fallback: a new empty object of the expected type,
 * or the empty consumer from RxUtil.
 */
package app.wallet;

import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.data.json.finance.BundleData;
import com.syrino.android.data.json.finance.PlanData;
import com.syrino.android.features.web3.models.json.Wallet;
import com.syrino.android.features.web3.screens.LegacyInternalWalletConfirmationFragment;
import com.syrino.android.presenters.utils.RxUtil;
import com.syrino.android.ui.fragments.MBFragment;

import kotlin.jvm.functions.Function0;

public final class WalletConfirmationArgument implements Function0 {
    public final int kind;
    public final LegacyInternalWalletConfirmationFragment fragment;

    public WalletConfirmationArgument(LegacyInternalWalletConfirmationFragment legacyInternalWalletConfirmationFragment, int kind) {
        this.kind = kind;
        this.fragment = legacyInternalWalletConfirmationFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // getArgumentSafe is reached through the MBFragment base type of the held fragment.
        MBFragment mBFragment = this.fragment;
        switch (this.kind) {
            case 0:
                LegacyInternalWalletConfirmationFragment.Companion companion = LegacyInternalWalletConfirmationFragment.Companion;
                return (PlanData) mBFragment.getArgumentSafe("plan_data", new PlanData());
            case 1:
                LegacyInternalWalletConfirmationFragment.Companion companion2 = LegacyInternalWalletConfirmationFragment.Companion;
                return (BundleData) mBFragment.getArgumentSafe("bundle_data", new BundleData());
            case 2:
                LegacyInternalWalletConfirmationFragment.Companion companion3 = LegacyInternalWalletConfirmationFragment.Companion;
                // The wallet fallback is a new Wallet built on each call, so separate reads never
                // share a default instance.
                return (Wallet) mBFragment.getArgumentSafe("wallet_data", new Wallet());
            default:
                LegacyInternalWalletConfirmationFragment.Companion companion4 = LegacyInternalWalletConfirmationFragment.Companion;
                // The key here is "on_dismiss", not the "on_dismiss_handler" that the selection
                // fragment reads. A callback stored under the other key is therefore not found,
                // and this read gets its fallback instead.
                return (MNConsumer) mBFragment.getArgumentSafe("on_dismiss", RxUtil.getEmptyConsumer());
        }
    }
}
