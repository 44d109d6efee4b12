/*
 * Compose restart lambda shared by many screens and components: each instance stores a receiver,
 * one argument and the caller's changed flags, and kind picks which composable invoke calls again.
 * Compose calls it with a Composer and an Integer. The Integer is only unboxed, and the call is
 * replayed with the stored flags, bit 0 set, through RecomposeScopeImplKt.updateChangedFlags.
 * Branches call instance composables such as Screen, Body, Decoration or Content on fragments and
 * providers, or static composables for profile editing, the profile, network search, location
 * drilldown, private responses and the bottom tabs.
 */
package com.syrino.android.features.profile.screens;

import androidx.compose.foundation.ScrollState;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.text.input.TextFieldState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.fragment.app.FragmentManager;

import com.syrino.android.app.navigation.bottom.BottomNavigationTab;
import com.syrino.android.app.navigation.bottom.MainFragment;
import com.syrino.android.app.navigation.bottom.components.BottomTabsPagerKt;
import com.syrino.android.app.scope.MNUserScope;
import com.syrino.android.data.models.User;
import com.syrino.android.features.chat.compose.screens.UsersReactionsDialog;
import com.syrino.android.features.content.posts.global.fragments.GlobalCreationFragment;
import com.syrino.android.features.customfields.models.CustomField;
import com.syrino.android.features.location.screens.LocationDrilldownFragment;
import com.syrino.android.features.location.screens.LocationDrilldownScreenKt;
import com.syrino.android.features.onboarding.external.screens.searchnetwork.screens.ExternalNetworkSearchFragment;
import com.syrino.android.features.onboarding.external.screens.searchnetwork.screens.NetworkSearchScreenKt;
import com.syrino.android.features.profile.models.CustomFieldsPageableModel;
import com.syrino.android.features.profile.models.FollowButtonState;
import com.syrino.android.features.profile.models.PersonState;
import com.syrino.android.features.profile.models.UserState;
import com.syrino.android.features.settings.fragments.SettingsPrivateResponsesFragment;
import com.syrino.android.features.settings.screens.PrivateResponsesScreenKt;
import com.syrino.android.ui.components.drilldownselection.DrilldownRendererData;
import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionModel;
import com.syrino.android.ui.compose.components.avatar.AvatarSize;
import com.syrino.android.ui.compose.components.collapsingtoolbar.CollapsingToolbarState;
import com.syrino.android.ui.dialogs.compose.SmallDialogScope;

import decorations.DecorationProvider;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ProfileScreenComposable implements Function2 {
    /**
     * Second argument of the replayed call, whose type depends on kind: a content lambda, state
     * holder, Modifier, PaddingValues, dialog scope, FragmentManager or callback.
     */
    public final Object argument;
    /**
     * Changed mask from the original call, used in place of the Integer passed to invoke so the
     * replay sees the same parameter states.
     */
    public final int changedFlags;
    /**
     * The object the call is made on, or its first argument, cast per kind, so a receiver that
     * does not match kind fails with ClassCastException at invoke.
     */
    public final Object receiver;

    /**
     * 0 to 21 have explicit cases, and every other value goes to the DecorationProvider branch.
     */
    public final int kind;

    public ProfileScreenComposable(Object receiver, Object argument, int changedFlags, int kind) {
        this.kind = kind;
        this.receiver = receiver;
        this.argument = argument;
        this.changedFlags = changedFlags;
    }

    /**
     * Each branch casts arg1 to Composer and touches arg2 first, so a null arg2 throws
     * NullPointerException before anything is drawn.
     */
    @Override
    public final Object invoke(Object arg1, Object arg2) {
        Composer composer;
        switch (this.kind) {
            case 0: {
                composer = (Composer) arg1;
                ((Integer) arg2).intValue();
                // Bit 0 marks the replay as forced, so the target does not skip on unchanged
                // parameters. The mask then goes through updateChangedFlags before the call.
                int changed = this.changedFlags | 1;
                // Case 0 replays DecorationOwner.Decoration with this content lambda.
                Function2 content = (Function2) this.argument;
                ((DecorationOwner) this.receiver).Decoration(content, composer, RecomposeScopeImplKt.updateChangedFlags(changed));
                return Unit.INSTANCE;
            }
            case 1: {
                composer = (Composer) arg1;
                ((Integer) arg2).intValue();
                // Replays ProfileEditFragment.Screen, so the receiver must be that fragment and
                // the argument its content lambda.
                ProfileEditFragment.Companion companion = ProfileEditFragment.Companion;
                int changed = this.changedFlags | 1;
                Function2 content = (Function2) this.argument;
                ((ProfileEditFragment) this.receiver).Screen(content, composer, RecomposeScopeImplKt.updateChangedFlags(changed));
                return Unit.INSTANCE;
            }
            case 2: {
                composer = (Composer) arg1;
                ((Integer) arg2).intValue();
                // Static avatar section of the profile edit screen, called with the User receiver
                // and the Function0 held in argument.
                AvatarSize avatarSize = ProfileEditScreenKt.avatarSize;
                int changed = this.changedFlags | 1;
                ProfileEditScreenKt.ProfileAvatarSection((User) this.receiver, (Function0) this.argument, composer, RecomposeScopeImplKt.updateChangedFlags(changed));
                return Unit.INSTANCE;
            }
            case 3: {
                composer = (Composer) arg1;
                ((Integer) arg2).intValue();
                AvatarSize avatarSize2 = ProfileEditScreenKt.avatarSize;
                int changed = this.changedFlags | 1;
                // Name field, given the User and the TextFieldState held in argument.
                ProfileEditScreenKt.ProfileNameField((User) this.receiver, (TextFieldState) this.argument, composer, RecomposeScopeImplKt.updateChangedFlags(changed));
                return Unit.INSTANCE;
            }
            case 4: {
                composer = (Composer) arg1;
                ((Integer) arg2).intValue();
                AvatarSize avatarSize3 = ProfileEditScreenKt.avatarSize;
                int changed = this.changedFlags | 1;
                // Edit content, given the loaded UserState.Success and a ScrollState held by the
                // caller.
                ProfileEditScreenKt.ProfileEditContent((UserState.Success) this.receiver, (ScrollState) this.argument, composer, RecomposeScopeImplKt.updateChangedFlags(changed));
                return Unit.INSTANCE;
            }
            case 5: {
                composer = (Composer) arg1;
                ((Integer) arg2).intValue();
                ProfileFragment.Companion companion2 = ProfileFragment.Companion;
                int changed = this.changedFlags | 1;
                // Replays ProfileFragment.Screen. Cases 9, 10, 16 and 18 have the same shape for
                // YourProfileFragment, MainFragment, SettingsPrivateResponsesFragment and
                // LocationDrilldownFragment.
                Function2 content = (Function2) this.argument;
                ((ProfileFragment) this.receiver).Screen(content, composer, RecomposeScopeImplKt.updateChangedFlags(changed));
                return Unit.INSTANCE;
            }
            case 6: {
                composer = (Composer) arg1;
                ((Integer) arg2).intValue();
                AvatarSize avatarSize4 = ProfileScreenKt.avatarSize;
                // Primary action, given the user scope and a CollapsingToolbarState.
                ProfileScreenKt.ProfilePrimaryAction((MNUserScope) this.receiver, (CollapsingToolbarState) this.argument, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            }
            case 7: {
                composer = (Composer) arg1;
                ((Integer) arg2).getClass();
                // This branch checks arg2 with getClass instead of unboxing it, and a null still
                // throws NullPointerException. The secondary action takes a FollowButtonState and
                // a Modifier.
                AvatarSize avatarSize5 = ProfileScreenKt.avatarSize;
                ProfileScreenKt.ProfileSecondaryAction((FollowButtonState) this.receiver, (Modifier) this.argument, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            }
            case 8: {
                composer = (Composer) arg1;
                ((Integer) arg2).intValue();
                AvatarSize avatarSize6 = ProfileScreenKt.avatarSize;
                // Full profile view for a loaded person: the user scope plus PersonState.Success.
                ProfileScreenKt.ProfileView((MNUserScope) this.receiver, (PersonState.Success) this.argument, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            }
            case 9: {
                composer = (Composer) arg1;
                ((Integer) arg2).intValue();
                YourProfileFragment.Companion companion3 = YourProfileFragment.Companion;
                int changed = this.changedFlags | 1;
                Function2 content = (Function2) this.argument;
                ((YourProfileFragment) this.receiver).Screen(content, composer, RecomposeScopeImplKt.updateChangedFlags(changed));
                return Unit.INSTANCE;
            }
            case 10: {
                composer = (Composer) arg1;
                ((Integer) arg2).intValue();
                MainFragment.Companion companion4 = MainFragment.Companion;
                int changed = this.changedFlags | 1;
                Function2 content = (Function2) this.argument;
                ((MainFragment) this.receiver).Screen(content, composer, RecomposeScopeImplKt.updateChangedFlags(changed));
                return Unit.INSTANCE;
            }
            case 11: {
                composer = (Composer) arg1;
                ((Integer) arg2).intValue();
                UsersReactionsDialog.Companion companion5 = UsersReactionsDialog.Companion;
                int changed = this.changedFlags | 1;
                // Reactions dialog body, drawn inside the SmallDialogScope held in argument.
                SmallDialogScope dialogScope = (SmallDialogScope) this.argument;
                ((UsersReactionsDialog) this.receiver).Body(dialogScope, composer, RecomposeScopeImplKt.updateChangedFlags(changed));
                return Unit.INSTANCE;
            }
            case 12: {
                composer = (Composer) arg1;
                ((Integer) arg2).intValue();
                // Bottom tab pager, given a BottomNavigationTab and a FragmentManager.
                BottomTabsPagerKt.BottomTabsPager((BottomNavigationTab) this.receiver, (FragmentManager) this.argument, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            }
            case 13: {
                composer = (Composer) arg1;
                ((Integer) arg2).intValue();
                int i = ExternalNetworkSearchFragment.$stable;
                int changed = this.changedFlags | 1;
                // External network search body, laid out with the PaddingValues held in argument.
                PaddingValues paddingValues = (PaddingValues) this.argument;
                ((ExternalNetworkSearchFragment) this.receiver).Body(paddingValues, composer, RecomposeScopeImplKt.updateChangedFlags(changed));
                return Unit.INSTANCE;
            }
            case 14: {
                composer = (Composer) arg1;
                ((Integer) arg2).intValue();
                float itemSize = NetworkSearchScreenKt.itemSize;
                // Network search screen with its DrilldownSelectionModel and a one-argument
                // callback.
                NetworkSearchScreenKt.NetworkSearchScreen((DrilldownSelectionModel) this.receiver, (Function1) this.argument, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            }
            case 15: {
                composer = (Composer) arg1;
                ((Integer) arg2).intValue();
                float itemSize = NetworkSearchScreenKt.itemSize;
                // One regular drilldown row, paired with a Function1.
                NetworkSearchScreenKt.RegularItemRow((DrilldownRendererData.RegularItem) this.receiver, (Function1) this.argument, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            }
            case 16: {
                composer = (Composer) arg1;
                ((Integer) arg2).intValue();
                SettingsPrivateResponsesFragment.Companion companion6 = SettingsPrivateResponsesFragment.Companion;
                int changed = this.changedFlags | 1;
                Function2 content = (Function2) this.argument;
                ((SettingsPrivateResponsesFragment) this.receiver).Screen(content, composer, RecomposeScopeImplKt.updateChangedFlags(changed));
                return Unit.INSTANCE;
            }
            case 17: {
                composer = (Composer) arg1;
                ((Integer) arg2).intValue();
                CustomFieldsPageableModel pageableModel = PrivateResponsesScreenKt.pageableModel;
                // Private response row for one CustomField, with a Function1.
                PrivateResponsesScreenKt.PrivateResponseRow((CustomField) this.receiver, (Function1) this.argument, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            }
            case 18: {
                composer = (Composer) arg1;
                ((Integer) arg2).intValue();
                LocationDrilldownFragment locationDrilldownFragment = (LocationDrilldownFragment) this.receiver;
                int i2 = LocationDrilldownFragment.$stable;
                int changed = this.changedFlags | 1;
                Function2 content = (Function2) this.argument;
                locationDrilldownFragment.Screen(content, composer, RecomposeScopeImplKt.updateChangedFlags(changed));
                return Unit.INSTANCE;
            }
            case 19: {
                composer = (Composer) arg1;
                ((Integer) arg2).intValue();
                // Location drilldown screen, given its DrilldownSelectionModel and a Function0.
                LocationDrilldownScreenKt.LocationDrilldownScreen((DrilldownSelectionModel) this.receiver, (Function0) this.argument, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            }
            case 20: {
                composer = (Composer) arg1;
                ((Integer) arg2).intValue();
                GlobalCreationFragment globalCreationFragment = (GlobalCreationFragment) this.receiver;
                int i3 = GlobalCreationFragment.$stable;
                // GlobalCreationFragment appears twice: kind 20 replays Content with padding, and
                // kind 21 replays Screen with a content lambda.
                globalCreationFragment.Content((PaddingValues) this.argument, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            }
            case 21: {
                composer = (Composer) arg1;
                ((Integer) arg2).intValue();
                GlobalCreationFragment globalCreationFragment2 = (GlobalCreationFragment) this.receiver;
                int i4 = GlobalCreationFragment.$stable;
                int changed = this.changedFlags | 1;
                Function2 content2 = (Function2) this.argument;
                globalCreationFragment2.Screen(content2, composer, RecomposeScopeImplKt.updateChangedFlags(changed));
                return Unit.INSTANCE;
            }
            default: {
                composer = (Composer) arg1;
                ((Integer) arg2).intValue();
                int changed = this.changedFlags | 1;
                // Any kind above 21 or below 0 lands here and needs a DecorationProvider receiver.
                Function2 content = (Function2) this.argument;
                ((DecorationProvider) this.receiver).Decoration(content, composer, RecomposeScopeImplKt.updateChangedFlags(changed));
                return Unit.INSTANCE;
            }
        }
    }
}
