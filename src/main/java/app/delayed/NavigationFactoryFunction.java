/*
 * Holds a set of small callbacks behind one Function0, selected by the kind number given at
 * construction: invoke switches on it and either builds an object such as a fragment or view-model
 * factory, reads a flag or setting and returns it boxed, or runs a side effect and returns Unit.
 * Kind 1 nests a kind 0 instance inside the drawer view-model factory, so that factory can ask for
 * the current network later. Callers must know what type their kind returns, since invoke is typed
 * Object.
 */
package app.delayed;

import com.syrino.android.app.models.spaces.FeatureFlag;
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag;
import com.syrino.android.app.models.spaces.api.FlexSpace;
import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.app.navigation.bottom.MainFragment;
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment;
import com.syrino.android.app.navigation.bottom.containers.NotificationContainerFragment;
import com.syrino.android.app.navigation.bottom.containers.ProfileContainerFragment;
import com.syrino.android.app.navigation.bottom.containers.SearchContainerFragment;
import com.syrino.android.app.navigation.bottom.viewmodels.MainFragmentModel;
import com.syrino.android.contexts.MBApplication;
import com.syrino.android.data.models.User;
import com.syrino.android.features.chat.data.Conversations;
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel;
import com.syrino.android.features.indicators.api.IndicatorsRepository;
import com.syrino.android.features.invite.screens.ReferredUserJoinedFragment;
import com.syrino.android.features.live.models.MicrophoneMeter;
import com.syrino.android.features.profile.screens.ProfileScreen;
import com.syrino.android.features.settings.fragments.MigrationAuthorizationPopup;
import com.syrino.android.features.settings.fragments.SettingsAccountFragment;
import com.syrino.android.features.settings.fragments.SettingsAppearanceFragment;
import com.syrino.android.features.settings.fragments.SettingsPrivateResponsesFragment;
import com.syrino.android.features.settings.viewmodels.SettingsPrivateResponsesFragmentModel;
import com.syrino.android.models.configs.SharedPrefsConfig;
import com.syrino.android.models.utils.SharedPrefUtil;
import com.syrino.android.models.utils.ToastUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import timber.log.Timber;

public final class NavigationFactoryFunction implements Function0 {
    /**
     * Read only in invoke and never checked against a range, so any value outside 0 to 28 lands in
     * the default branch.
     */
    public final int kind;

    public NavigationFactoryFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                MainFragment.Companion companion = MainFragment.Companion;
                // Evaluated on each call, so the caller gets the network current at that moment,
                // not at construction.
                return Network.Companion.current();
            }
            case 1: {
                MainFragment.Companion companion = MainFragment.Companion;
                // A fresh factory is built on each call; the kind 0 instance passed in lets the
                // factory fetch the current network when it needs it rather than capturing one
                // now.
                return new NavigationDrawerViewModel.Factory(new ProfileScreen(29), new NavigationFactoryFunction(0), FlexSpace.Companion, IndicatorsRepository.INSTANCE, MBApplication.Companion.getNavigationBus());
            }
            case 2:
                return new MainContainerFragment();
            case 3:
                // Acts on the main activity the application returns at call time; the Unit result
                // means callers use this kind only for its effect.
                MBApplication.Companion.getMainActivity().openDrawer(false);
                return Unit.INSTANCE;
            case 4:
                return new NotificationContainerFragment();
            case 5:
                return new ProfileContainerFragment();
            case 6:
                return new SearchContainerFragment();
            case 7:
                // Kinds 7, 12 to 18, 25 and 27 return Unit with no other work, serving as no-op
                // callbacks.
                return Unit.INSTANCE;
            case 8: {
                ReferredUserJoinedFragment.Companion companion = ReferredUserJoinedFragment.Companion;
                // Boxed so the result fits the Object return; the value reflects the current user
                // at call time.
                return Boolean.valueOf(User.Companion.current().canNetworkInvite());
            }
            case 9: {
                ReferredUserJoinedFragment.Companion companion = ReferredUserJoinedFragment.Companion;
                return Boolean.valueOf(Network.Companion.current().isFeatureFlagEnabled(FeatureFlag.AMBASSADOR));
            }
            case 10:
                // Kind 10 refreshes and kind 11 resets the conversation data; both return Unit.
                Conversations.refresh();
                return Unit.INSTANCE;
            case 11:
                Conversations.reset();
                return Unit.INSTANCE;
            case 12:
                return Unit.INSTANCE;
            case 13:
                return Unit.INSTANCE;
            case 14:
                return Unit.INSTANCE;
            case 15:
                return Unit.INSTANCE;
            case 16:
                return Unit.INSTANCE;
            case 17:
                return Unit.INSTANCE;
            case 18:
                return Unit.INSTANCE;
            case 19:
                // Kinds 19 and 26 run the same back-press handling and both return Unit.
                FragmentNavigator.handleBackPressed();
                return Unit.INSTANCE;
            case 20: {
                MigrationAuthorizationPopup.Companion companion = MigrationAuthorizationPopup.Companion;
                return Boolean.valueOf(Network.Companion.current().isFeatureFlagEnabled(TransitionalFeatureFlag.PAYMENT_MIGRATIONS_EMAIL_VERIFICATION));
            }
            case 21: {
                int stable = SettingsAccountFragment.$stable;
                ToastUtil.Companion.showSuccess(2131886610);
                return Unit.INSTANCE;
            }
            case 22: {
                int stable = SettingsAppearanceFragment.$stable;
                Timber.Forest forest = Timber.Forest;
                // Only logs; the empty array means the message takes no format arguments.
                forest.d("Successfully updated user Gif Autoplay toggle.", new Object[0]);
                return Unit.INSTANCE;
            }
            case 23: {
                SettingsPrivateResponsesFragment.Companion companion = SettingsPrivateResponsesFragment.Companion;
                // Unlike the kind 1 factory, this one is built with no arguments.
                return new SettingsPrivateResponsesFragmentModel.Factory();
            }
            case 24: {
                int stable = MainContainerFragment.$stable;
                return Unit.INSTANCE;
            }
            case 25:
                return Unit.INSTANCE;
            case 26:
                FragmentNavigator.handleBackPressed();
                return Unit.INSTANCE;
            case 27:
                return Unit.INSTANCE;
            case 28: {
                MainFragmentModel.Companion companion = MainFragmentModel.Companion;
                // Autoboxed to Integer, unlike the Boolean-returning kinds, so callers must cast
                // to Number or Integer for this kind.
                return 2;
            }
            default: {
                MicrophoneMeter.Companion companion = MicrophoneMeter.Companion;
                // Also reached by kind 29 and any other unlisted value, negative ones included;
                // true is passed as the fallback for a preference that was never stored.
                return Boolean.valueOf(SharedPrefUtil.getBoolean(SharedPrefsConfig.Companion.getLiveMicrophonePreviewEnabledKey(), true));
            }
        }
    }
}
