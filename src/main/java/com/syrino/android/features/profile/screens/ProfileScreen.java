/*
 * Function0 that holds many small zero-argument callbacks and factories, with kind choosing which
 * one invoke runs. Some branches build or fetch objects: a YourProfileFragmentModel.Factory, the
 * current User or Network, a new OkHttpClient or a new ChatContainerFragment. Others dismiss the
 * full-screen container dialog, write a Timber debug line, return null or just return Unit.
 * Callers must cast the Object result to whatever their kind yields.
 */
package com.syrino.android.features.profile.screens;

import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.app.navigation.bottom.MainFragment;
import com.syrino.android.app.navigation.bottom.containers.ChatContainerFragment;
import com.syrino.android.data.models.User;
import com.syrino.android.features.profile.models.YourProfileFragmentModel;
import com.syrino.android.ui.dialogs.FullScreenContainerDialog;
import com.syrino.android.ui.fragments.BaseAboutFragment;
import com.syrino.android.ui.fragments.MBFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import okhttp3.OkHttpClient;

import timber.log.Timber;

public final class ProfileScreen implements Function0 {
    /**
     * Fixed at construction. Values 0 to 28 have their own branches, and any other value,
     * negatives included, falls to the default, which returns the current user.
     */
    public final int kind;

    public ProfileScreen(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                YourProfileFragment.Companion companion0 = YourProfileFragment.Companion;
                return new YourProfileFragmentModel.Factory();
            case 1:
                BaseAboutFragment.Companion companion = BaseAboutFragment.Companion;
                return Unit.INSTANCE;
            case 2:
                FullScreenContainerDialog.dismissIfShowing();
                return Unit.INSTANCE;
            case 3:
                MBFragment.Companion companion2 = MBFragment.Companion;
                return User.Companion.current();
            case 4:
                MBFragment.Companion companion3 = MBFragment.Companion;
                return Network.Companion.current();
            case 5:
                // A new OkHttpClient, with its own connection pool and dispatcher, is made on
                // every invoke, so repeated calls give separate clients.
                return new OkHttpClient();
            case 6:
                return Unit.INSTANCE;
            case 7:
                return Unit.INSTANCE;
            case 8:
                return Unit.INSTANCE;
            case 9:
                return Unit.INSTANCE;
            case 10:
                return Unit.INSTANCE;
            case 11:
                return Unit.INSTANCE;
            case 12:
                return Unit.INSTANCE;
            case 13:
                return Unit.INSTANCE;
            case 14:
                // Cases 14 to 21 log one of three debug tags, and several kinds share a tag, so
                // the log line alone does not show which kind ran.
                Timber.Forest.d("SIGN_IN");
                return Unit.INSTANCE;
            case 15:
                Timber.Forest.d("SEARCH");
                return Unit.INSTANCE;
            case 16:
                Timber.Forest.d("SIGN_IN");
                return Unit.INSTANCE;
            case 17:
                Timber.Forest.d("SEARCH");
                return Unit.INSTANCE;
            case 18:
                Timber.Forest.d("CREATE");
                return Unit.INSTANCE;
            case 19:
                Timber.Forest.d("SIGN_IN");
                return Unit.INSTANCE;
            case 20:
                Timber.Forest.d("SEARCH");
                return Unit.INSTANCE;
            case 21:
                Timber.Forest.d("CREATE");
                return Unit.INSTANCE;
            case 22:
                return Unit.INSTANCE;
            case 23:
                // The one branch that yields null instead of Unit or an object, so a caller using
                // kind 23 must handle a null result.
                return null;
            case 24:
                return Unit.INSTANCE;
            case 25:
                return Unit.INSTANCE;
            case 26:
                return Unit.INSTANCE;
            case 27:
                return Unit.INSTANCE;
            case 28:
                return new ChatContainerFragment();
            default:
                MainFragment.Companion companion12 = MainFragment.Companion;
                // Same result as case 3: both return User.Companion.current().
                return User.Companion.current();
        }
    }
}
