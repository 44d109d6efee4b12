/*
 * Bundles many no-argument callbacks into one Function0 whose behaviour is picked by the kind
 * given at construction. This lets callers use a single class for back navigation, for closing the
 * full-screen container dialog and for building a profile preview model factory. invoke switches
 * on kind and returns Unit for every kind except 10, which returns a new
 * ProfilePreviewDialogModel.Factory backed by a fresh MembersServiceImpl. No state is kept between
 * calls. Each call acts only through the static navigator and dialog entry points.
 */
package app.ui.actions;

import android.content.Intent;

import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.features.feed.compose.actionbar.ActionBarWrapperModel;
import com.syrino.android.features.calnorex.services.MembersServiceImpl;
import com.syrino.android.features.profile.models.preview.ProfilePreviewDialogModel;
import com.syrino.android.features.profile.screens.preview.ProfilePreviewScreenKt;
import com.syrino.android.ui.components.TruncatableHtmlModel;
import com.syrino.android.ui.compose.components.avatar.AvatarSize;
import com.syrino.android.ui.dialogs.BaseContainerDialog;
import com.syrino.android.ui.dialogs.FullScreenContainerDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ScreenSwitchAction implements Function0 {
    // Selects which of the bundled callbacks this instance performs.
    public final int kind;

    /**
     * Any int is accepted. Values outside 0 to 28 fall to the default branch and return Unit like
     * the other plain kinds.
     */
    public ScreenSwitchAction(int kind) {
        this.kind = kind;
    }

    /**
     * Callers that only need Unit can ignore the result. Kind 10 must be used where the returned
     * factory is expected, since every other kind yields Unit.INSTANCE.
     */
    @Override
    public final Object invoke() {
        int i = this.kind;
        Unit unit = Unit.INSTANCE;
        switch (i) {
            case 0:
                return unit;
            case 1:
                return unit;
            case 2: {
                int stable = TruncatableHtmlModel.$stable;
                return unit;
            }
            // Kinds 3, 4 and 5 all forward to the navigator's back handling, so they behave
            // identically.
            case 3:
                FragmentNavigator.handleBackPressed();
                return unit;
            case 4:
                FragmentNavigator.handleBackPressed();
                return unit;
            case 5:
                FragmentNavigator.handleBackPressed();
                return unit;
            // Kinds 6 and 8 first attach a result Intent carrying true under "Key::mfa_success" to
            // the open container dialog, then dismiss it. Setting the result first means the
            // dismissal happens with it already attached. When getInstance returns null the extra
            // is skipped, but dismissal is still requested.
            case 6:
                BaseContainerDialog instance = FullScreenContainerDialog.getInstance();
                if (instance != null) {
                    instance.setReturnIntent(new Intent().putExtra("Key::mfa_success", true));
                }
                FullScreenContainerDialog.forceDismissIfShowing();
                return unit;
            // Kind 7 dismisses without attaching a result Intent, unlike kinds 6 and 8.
            case 7:
                FullScreenContainerDialog.forceDismissIfShowing();
                return unit;
            case 8:
                BaseContainerDialog instance2 = FullScreenContainerDialog.getInstance();
                if (instance2 != null) {
                    instance2.setReturnIntent(new Intent().putExtra("Key::mfa_success", true));
                }
                FullScreenContainerDialog.forceDismissIfShowing();
                return unit;
            case 9:
                return unit;
            // This is the only kind that returns something other than Unit. Each call builds a new
            // factory and a new service, and nothing is cached between calls.
            case 10:
                return new ProfilePreviewDialogModel.Factory(new MembersServiceImpl());
            case 11: {
                AvatarSize avatarSize = ProfilePreviewScreenKt.avatarSize;
                return unit;
            }
            case 12: {
                AvatarSize avatarSize = ProfilePreviewScreenKt.avatarSize;
                return unit;
            }
            case 13:
                return unit;
            case 14:
                return unit;
            case 15: {
                int stable = ActionBarWrapperModel.$stable;
                return unit;
            }
            case 16: {
                int stable = ActionBarWrapperModel.$stable;
                return unit;
            }
            case 17:
                return unit;
            case 18:
                return unit;
            case 19:
                return unit;
            case 20:
                return unit;
            case 21:
                return unit;
            case 22:
                return unit;
            case 23:
                return unit;
            case 24:
                return unit;
            case 25:
                return unit;
            case 26:
                return unit;
            case 27:
                return unit;
            case 28:
                return unit;
            default:
                return unit;
        }
    }
}
