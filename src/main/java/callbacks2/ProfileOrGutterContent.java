/*
 * Serves two unrelated composables through one Function2 restart callback. The constructor taking
 * a BaseSmallDialogScopeImpl sets variant 0 and records a GutterActions call, while the one taking
 * an MNUserScope sets variant 1 and records a ProfileScreenKt.ProfileContent call. Both keep their
 * values in the same final Object fields, and invoke casts them back to the types the variant
 * implies before passing them on with the composer and adjusted flags. Since only the constructors
 * set variant, the stored types match the casts.
 */
package callbacks2;

import androidx.compose.foundation.ScrollState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.app.scope.MNUserScope;
import com.syrino.android.features.profile.models.PersonState;
import com.syrino.android.features.profile.screens.ProfileScreenKt;
import com.syrino.android.ui.compose.components.avatar.AvatarSize;
import com.syrino.android.ui.compose.components.collapsingtoolbar.CollapsingToolbarLayoutState;
import com.syrino.android.ui.dialogs.compose.BaseSmallDialogScopeImpl;
import com.syrino.android.ui.dialogs.compose.SecondGutterStyle;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ProfileOrGutterContent implements Function2 {
    public final int changed;
    /**
     * Each Object field holds a different type per variant. This one is an MNString or a
     * PersonState.Success, the next a label or ScrollState, then a Function0 or
     * CollapsingToolbarLayoutState, then a SecondGutterStyle or CoroutineScope.
     */
    public final Object titleOrPersonState;
    public final Object secondLabelOrScrollState;
    public final Object secondActionOrToolbarState;
    public final Object styleOrCoroutineScope;
    public final Function0 onCtaClick;
    /**
     * In variant 0 this is a BaseSmallDialogScopeImpl, and GutterActions is called on it. In
     * variant 1 it is an MNUserScope, passed as the first argument to ProfileContent.
     */
    public final Object receiver;
    // 0 renders dialog gutter actions, 1 renders the profile content
    public final int variant;

    /**
     * onFirstAction is stored in onCtaClick, the one typed field that both variants share, and it
     * is passed second to GutterActions.
     */
    public ProfileOrGutterContent(BaseSmallDialogScopeImpl dialogScope, MNString title, Function0 onFirstAction, MNString secondLabel, Function0 onSecondAction, SecondGutterStyle secondGutterStyle, int changedBits) {
        this.variant = 0;
        this.receiver = dialogScope;
        this.titleOrPersonState = title;
        this.onCtaClick = onFirstAction;
        this.secondLabelOrScrollState = secondLabel;
        this.secondActionOrToolbarState = onSecondAction;
        this.styleOrCoroutineScope = secondGutterStyle;
        this.changed = changedBits;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerObject, Object changedObject) {
        switch (this.variant) {
            case 0: {
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ((BaseSmallDialogScopeImpl) this.receiver).GutterActions((MNString) this.titleOrPersonState, this.onCtaClick, (MNString) this.secondLabelOrScrollState, (Function0) this.secondActionOrToolbarState, (SecondGutterStyle) this.styleOrCoroutineScope, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            // Only variant 1 arrives here, since the two constructors set nothing but 0 or 1.
            default: {
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).intValue();
                AvatarSize avatarSize = ProfileScreenKt.avatarSize;
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ProfileScreenKt.ProfileContent((MNUserScope) this.receiver, (PersonState.Success) this.titleOrPersonState, (ScrollState) this.secondLabelOrScrollState, (CollapsingToolbarLayoutState) this.secondActionOrToolbarState, (CoroutineScope) this.styleOrCoroutineScope, this.onCtaClick, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Stores the profile arguments into the shared fields, and ProfileContent receives them back
     * in this parameter order, with onCtaClick placed after the coroutine scope.
     */
    public ProfileOrGutterContent(MNUserScope userScope, PersonState.Success personState, ScrollState scrollState, CollapsingToolbarLayoutState toolbarState, CoroutineScope coroutineScope, Function0 onCtaClick, int changedBits) {
        this.variant = 1;
        this.receiver = userScope;
        this.titleOrPersonState = personState;
        this.secondLabelOrScrollState = scrollState;
        this.secondActionOrToolbarState = toolbarState;
        this.styleOrCoroutineScope = coroutineScope;
        this.onCtaClick = onCtaClick;
        this.changed = changedBits;
    }
}
