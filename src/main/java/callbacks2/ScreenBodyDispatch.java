/*
 * Provides a single restart callback type shared by many screens, dialogs and components. It
 * captures a receiver, one argument and changed bits, and variant picks which composable invoke
 * calls with them. Both receiver and argument are stored as Object, so the code that constructs an
 * instance must pair variant with the matching types. A mismatch compiles and only fails with
 * ClassCastException when Compose invokes the callback. In most variants receiver owns the called
 * method, while in 16, 17, 20, 21 and 28 it is the first argument of a top-level function.
 */
package callbacks2;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.text.input.TextFieldState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.data.models.Person;
import com.syrino.android.features.automations.dialogs.AutomationOnScreenDialog;
import com.syrino.android.features.badges.screens.BadgeListFragment;
import com.syrino.android.features.chat.compose.ChatMessageComponentKt;
import com.syrino.android.features.chat.compose.models.ChatMessageTypeModel;
import com.syrino.android.features.course.screens.TableOfContentsComposeFragment;
import com.syrino.android.features.customfields.screens.CustomFieldsDrilldownFragment;
import com.syrino.android.features.gamification.models.SendGiftModel;
import com.syrino.android.features.gamification.screens.GiftTransactionDetailsScreenKt;
import com.syrino.android.features.gamification.screens.GiftTransactionDialog;
import com.syrino.android.features.gamification.screens.GiftTransactionsFragment;
import com.syrino.android.features.gamification.screens.SendGiftScreenKt;
import com.syrino.android.features.mfa.fragments.MFASetupIntroductionFragment;
import com.syrino.android.features.mfa.fragments.MFASetupKeyFragment;
import com.syrino.android.features.mfa.fragments.MFASetupRequiredFragment;
import com.syrino.android.features.mfa.fragments.MFATokenPromptFragment;
import com.syrino.android.features.migration.screens.SentVerifyEmailPopup;
import com.syrino.android.features.notifications.screens.NotificationFragment;
import com.syrino.android.features.onboarding.external.screens.ExternalChooserComposeFragment;
import com.syrino.android.features.onboarding.external.screens.ExternalSplashComposeFragment;
import com.syrino.android.features.onboarding.external.screens.SplashChooserTransitionFragment;
import com.syrino.android.features.profile.screens.LongTextCustomFieldFragment;
import com.syrino.android.features.reactions.screens.CustomEmojiPicker;
import com.syrino.android.features.reactions.screens.DefaultEmojiPicker;
import com.syrino.android.features.reactions.screens.EmojiPickerDialog;
import com.syrino.android.ui.components.recycler.BaseComposeRecyclerComponent;
import com.syrino.android.ui.compose.PreviewableKt;
import com.syrino.android.ui.dialogs.compose.SmallDialog;
import com.syrino.android.ui.dialogs.compose.SmallDialogScope;
import com.syrino.android.ui.fragments.compose.BaseExternalOnboardingComposeFragment;

import decoration.ScreenDecorator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import kotlin.reflect.KProperty;

public final class ScreenBodyDispatch implements Function2 {
    /**
     * Changed bits captured from the original call. Every branch passes this value, with bit 0
     * set, through updateChangedFlags.
     */
    public final int changed;
    public final Object receiver;
    public final Object argument;
    // Selects which composable call invoke() forwards to
    public final int variant;

    /**
     * No checking happens here. Any receiver and argument are accepted for any variant, and a
     * wrong pairing only surfaces in invoke.
     */
    public ScreenBodyDispatch(Object receiver, Object argument, int changedBits, int variant) {
        this.variant = variant;
        this.receiver = receiver;
        this.argument = argument;
        this.changed = changedBits;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerObject, Object changedObject) {
        // Values 0 to 28 are listed explicitly. 29 and any other value, negative ones included,
        // fall to the default branch, which treats receiver as a LongTextCustomFieldFragment.
        switch (this.variant) {
            // This is the dialog body form. receiver is a SmallDialog and argument the
            // SmallDialogScope handed to its Body, and variants 8, 18 and 27 use the same
            // Body(SmallDialogScope) shape on other dialog types.
            case 0: {
                // The second Function2 argument is cast to Integer and unboxed, but its value is
                // discarded, and the saved changed field is used in its place.
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).intValue();
                SmallDialog.Companion companion = SmallDialog.Companion;
                // ORing in 1 sets the lowest bit, which the Compose changed-flags encoding uses as
                // the force bit. A saved 0 becomes 1, 4 becomes 5, and an odd value is unchanged.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ((SmallDialog) this.receiver).Body((SmallDialogScope) this.argument, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            // receiver is a BaseExternalOnboardingComposeFragment, and argument is the Function2
            // content passed to its Theme.
            case 1: {
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).intValue();
                int stable = BaseExternalOnboardingComposeFragment.$stable;
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ((BaseExternalOnboardingComposeFragment) this.receiver).Theme((Function2) this.argument, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            // The Screen form (variants 2 to 7, 9, 12, 14, 19 and default) passes a Function2
            // argument to the receiver's Screen method, and only the receiver type differs between
            // these branches.
            case 2: {
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).intValue();
                TableOfContentsComposeFragment.Companion companion = TableOfContentsComposeFragment.Companion;
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ((TableOfContentsComposeFragment) this.receiver).Screen((Function2) this.argument, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            case 3: {
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).intValue();
                CustomFieldsDrilldownFragment.Companion companion = CustomFieldsDrilldownFragment.Companion;
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ((CustomFieldsDrilldownFragment) this.receiver).Screen((Function2) this.argument, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            case 4: {
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).intValue();
                MFASetupIntroductionFragment.Companion companion = MFASetupIntroductionFragment.Companion;
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ((MFASetupIntroductionFragment) this.receiver).Screen((Function2) this.argument, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            case 5: {
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).intValue();
                MFASetupKeyFragment.Companion companion = MFASetupKeyFragment.Companion;
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ((MFASetupKeyFragment) this.receiver).Screen((Function2) this.argument, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            // MFASetupRequiredFragment follows the same Screen(Function2) call as the other MFA
            // fragments in variants 4, 5 and 7.
            case 6: {
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).intValue();
                int stable = MFASetupRequiredFragment.$stable;
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ((MFASetupRequiredFragment) this.receiver).Screen((Function2) this.argument, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            case 7: {
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).intValue();
                MFATokenPromptFragment.Companion companion = MFATokenPromptFragment.Companion;
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ((MFATokenPromptFragment) this.receiver).Screen((Function2) this.argument, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            // AutomationOnScreenDialog takes the dialog Body form, so argument must be a
            // SmallDialogScope rather than content.
            case 8: {
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).intValue();
                AutomationOnScreenDialog.Companion companion = AutomationOnScreenDialog.Companion;
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ((AutomationOnScreenDialog) this.receiver).Body((SmallDialogScope) this.argument, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            // SentVerifyEmailPopup uses the Screen(Function2) call, not the Body(SmallDialogScope)
            // form of the dialog variants, so its argument is content.
            case 9: {
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).intValue();
                SentVerifyEmailPopup.Companion companion = SentVerifyEmailPopup.Companion;
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ((SentVerifyEmailPopup) this.receiver).Screen((Function2) this.argument, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            // Variants 10 and 11 both take a BaseComposeRecyclerComponent receiver. Here argument
            // is the list item and reaches RenderItem uncast as an Object, so this branch cannot
            // fail on the argument cast.
            case 10: {
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).intValue();
                KProperty[] delegatedProperties = BaseComposeRecyclerComponent.delegatedProperties;
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ((BaseComposeRecyclerComponent) this.receiver).RenderItem(this.argument, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            // Here argument is a Function3 given to PullToRefreshContainer, and passing the
            // Function2 content used by other variants would fail this cast.
            case 11: {
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).intValue();
                KProperty[] delegatedProperties = BaseComposeRecyclerComponent.delegatedProperties;
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ((BaseComposeRecyclerComponent) this.receiver).PullToRefreshContainer((Function3) this.argument, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            case 12: {
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).intValue();
                BadgeListFragment.Companion companion = BadgeListFragment.Companion;
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ((BadgeListFragment) this.receiver).Screen((Function2) this.argument, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            // receiver is a ScreenDecorator, and Decoration gets argument as its Function2
            // content.
            case 13: {
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ((ScreenDecorator) this.receiver).Decoration((Function2) this.argument, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            // NotificationFragment appears twice. Variant 14 calls Screen with a Function2 and
            // variant 15 calls BoxContent, so one receiver type needs a separate variant per
            // method.
            case 14: {
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).intValue();
                NotificationFragment.Companion companion = NotificationFragment.Companion;
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ((NotificationFragment) this.receiver).Screen((Function2) this.argument, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            // argument must be the BoxScope that BoxContent draws in, not a content lambda.
            case 15: {
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).intValue();
                NotificationFragment.Companion companion = NotificationFragment.Companion;
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ((NotificationFragment) this.receiver).BoxContent((BoxScope) this.argument, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            // Both fields hold Function2 values here. receiver becomes the first argument to
            // Previewable and argument the second, so swapping them at construction swaps their
            // roles without any cast failing.
            case 16: {
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                PreviewableKt.Previewable((Function2) this.receiver, (Function2) this.argument, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            // receiver is a String and argument an MNString, and both are passed in that order to
            // the top-level DetailRow.
            case 17: {
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).intValue();
                float spacing = GiftTransactionDetailsScreenKt.spacing;
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                GiftTransactionDetailsScreenKt.DetailRow((String) this.receiver, (MNString) this.argument, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            // GiftTransactionDialog uses the dialog Body form, taking a SmallDialogScope argument.
            case 18: {
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ((GiftTransactionDialog) this.receiver).Body((SmallDialogScope) this.argument, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            case 19: {
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).intValue();
                GiftTransactionsFragment.Companion companion = GiftTransactionsFragment.Companion;
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ((GiftTransactionsFragment) this.receiver).Screen((Function2) this.argument, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            // receiver holds a SendGiftModel and argument a Function4, and both go to the
            // top-level SendGiftScreen.
            case 20: {
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                SendGiftScreenKt.SendGiftScreen((SendGiftModel) this.receiver, (Function4) this.argument, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            // receiver holds a Person and argument a TextFieldState, which are passed to
            // GiftMessageInput.
            case 21: {
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                SendGiftScreenKt.GiftMessageInput((Person) this.receiver, (TextFieldState) this.argument, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            // Variants 22 to 24 pass a PaddingValues argument to Body on three external onboarding
            // fragment types, and differ only in the receiver cast.
            case 22: {
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).intValue();
                int stable = ExternalChooserComposeFragment.$stable;
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ((ExternalChooserComposeFragment) this.receiver).Body((PaddingValues) this.argument, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            case 23: {
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).intValue();
                int stable = ExternalSplashComposeFragment.$stable;
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ((ExternalSplashComposeFragment) this.receiver).Body((PaddingValues) this.argument, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            case 24: {
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).intValue();
                int stable = SplashChooserTransitionFragment.$stable;
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ((SplashChooserTransitionFragment) this.receiver).Body((PaddingValues) this.argument, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            // Variants 25 and 26 call EmojiPickerContent with a Modifier on the custom or default
            // picker, while variant 27 instead uses the EmojiPickerDialog Body form.
            case 25: {
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ((CustomEmojiPicker) this.receiver).EmojiPickerContent((Modifier) this.argument, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            case 26: {
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ((DefaultEmojiPicker) this.receiver).EmojiPickerContent((Modifier) this.argument, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            case 27: {
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ((EmojiPickerDialog) this.receiver).Body((SmallDialogScope) this.argument, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            // receiver is a ChatMessageTypeModel.EmojiMessage and argument a Function0 handler,
            // and both are passed to the top-level EmojiMessageBubble.
            case 28: {
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).intValue();
                MutableInteractionSource interactionSource = ChatMessageComponentKt.interactionSource;
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ChatMessageComponentKt.EmojiMessageBubble((ChatMessageTypeModel.EmojiMessage) this.receiver, (Function0) this.argument, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            // This branch is reached by 29 and by any unlisted value. A new variant needs its own
            // case above this one, or its receiver is sent here and fails the
            // LongTextCustomFieldFragment cast.
            default: {
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).intValue();
                LongTextCustomFieldFragment.Companion companion = LongTextCustomFieldFragment.Companion;
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ((LongTextCustomFieldFragment) this.receiver).Screen((Function2) this.argument, composer, updateChangedFlags);
                // Each branch returns Unit.INSTANCE, the result that a Kotlin Function2 lambda
                // returning Unit is expected to produce.
                return Unit.INSTANCE;
            }
        }
    }
}
