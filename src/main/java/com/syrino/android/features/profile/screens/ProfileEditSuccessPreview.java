/*
 * Composable that builds a full loaded user state from previewUser and draws
 * ProfileEditScreenContent with it directly. The other two screen composables here draw
 * ProfileEditScreen from a state instead. Every callback and text state is kept in its own
 * remembered slot with no key, so each is created on the first composition and reused afterwards.
 * These groups must open and close in the same order on every composition, because the composer
 * matches remembered values by their position.
 */
package com.syrino.android.features.profile.screens;

import androidx.compose.foundation.ScrollKt;
import androidx.compose.foundation.text.input.TextFieldState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.contexts.ContextInitializer;
import com.syrino.android.data.models.User;
import com.syrino.android.features.profile.constants.ProfileEditScrollTarget;
import com.syrino.android.features.profile.models.GeneratedAboutMeState;
import com.syrino.android.features.profile.models.ProfileEditTextFields;
import com.syrino.android.features.profile.models.ScrollTargetState;
import com.syrino.android.features.profile.models.UserState;

import app.chat.compose.ConversationScreenSemanticsCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ProfileEditSuccessPreview implements Function2 {
    /**
     * Captures nothing, so one shared instance serves every use.
     */
    public static final ProfileEditSuccessPreview INSTANCE = new ProfileEditSuccessPreview();

    @Override
    public Object invoke(Object composerArg, Object changedArg) {
        invoke((Composer) composerArg, ((Number) changedArg).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        // Skips the body when the low two bits of the flags equal 2 and the composer allows
        // skipping.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-571017046, i, -1, "com.syrino.android.features.profile.screens.ComposableSingletons$ProfileEditScreenKt.lambda-3.<anonymous> (ProfileEditScreen.kt:1159)");
        }
        // The same previewUser also seeds the four text states below, so the profile and its text
        // fields start out matching.
        User user = ProfileEditScreenKt.previewUser;
        composer.startReplaceGroup(-650399711);
        Object editProfileValue = composer.rememberedValue();
        if (editProfileValue == Composer.Companion.getEmpty()) {
            // ConversationScreenSemanticsCallback with value 23 serves as the one-argument handler
            // for the edit-profile click.
            editProfileValue = new ConversationScreenSemanticsCallback(23);
            composer.updateRememberedValue(editProfileValue);
        }
        Function1 onEditProfileClick = (Function1) editProfileValue;
        composer.endReplaceGroup();
        composer.startReplaceGroup(-650398239);
        Object customFieldEditValue = composer.rememberedValue();
        if (customFieldEditValue == Composer.Companion.getEmpty()) {
            // The same class with value 24 serves as the handler for custom-field edit clicks.
            customFieldEditValue = new ConversationScreenSemanticsCallback(24);
            composer.updateRememberedValue(customFieldEditValue);
        }
        Function1 onCustomFieldEditClick = (Function1) customFieldEditValue;
        composer.endReplaceGroup();
        composer.startReplaceGroup(-650396895);
        Object saveValue = composer.rememberedValue();
        if (saveValue == Composer.Companion.getEmpty()) {
            // ContextInitializer with value 19 serves as the no-argument save action.
            saveValue = new ContextInitializer(19);
            composer.updateRememberedValue(saveValue);
        }
        Function0 onSaveClick = (Function0) saveValue;
        composer.endReplaceGroup();
        // The scroll target starts at None.
        ProfileEditScrollTarget.None none = ProfileEditScrollTarget.None.INSTANCE;
        composer.startReplaceGroup(-650391871);
        Object scrollTargetValue = composer.rememberedValue();
        if (scrollTargetValue == Composer.Companion.getEmpty()) {
            scrollTargetValue = new PassThroughSuspendLambda(1, null);
            composer.updateRememberedValue(scrollTargetValue);
        }
        Function1 scrollTargetCallback = (Function1) scrollTargetValue;
        composer.endReplaceGroup();
        // Pairs the None target with the remembered suspend callback, so the content has a target
        // state to read.
        ScrollTargetState scrollTargetState = new ScrollTargetState(none, scrollTargetCallback);
        composer.startReplaceGroup(-650388575);
        Object aboutMeCallbackValue = composer.rememberedValue();
        if (aboutMeCallbackValue == Composer.Companion.getEmpty()) {
            aboutMeCallbackValue = new PassThroughSuspendLambdaAlt(1, null);
            composer.updateRememberedValue(aboutMeCallbackValue);
        }
        Function1 aboutMeCallback = (Function1) aboutMeCallbackValue;
        composer.endReplaceGroup();
        // The generated about-me state starts as Default and carries its own remembered callback.
        GeneratedAboutMeState.Default generatedAboutMeState = new GeneratedAboutMeState.Default(aboutMeCallback);
        composer.startReplaceGroup(-650385027);
        Object firstNameValue = composer.rememberedValue();
        // The composer's companion object is kept in a local and used for the empty checks on the
        // four text states that follow.
        Composer.Companion companion = Composer.Companion;
        if (firstNameValue == companion.getEmpty()) {
            // Seeded once from previewUser. Because the slot has no key, a later change to
            // previewUser does not reseed text that is already held.
            firstNameValue = new TextFieldState(ProfileEditScreenKt.previewUser.getFirstName(), 0L, 2, null);
            composer.updateRememberedValue(firstNameValue);
        }
        TextFieldState firstName = (TextFieldState) firstNameValue;
        composer.endReplaceGroup();
        composer.startReplaceGroup(-650380516);
        Object lastNameValue = composer.rememberedValue();
        if (lastNameValue == companion.getEmpty()) {
            lastNameValue = new TextFieldState(ProfileEditScreenKt.previewUser.getLastName(), 0L, 2, null);
            composer.updateRememberedValue(lastNameValue);
        }
        TextFieldState lastName = (TextFieldState) lastNameValue;
        composer.endReplaceGroup();
        composer.startReplaceGroup(-650376069);
        Object miniBioValue = composer.rememberedValue();
        if (miniBioValue == companion.getEmpty()) {
            // The mini bio field is seeded from the user's mini bio.
            miniBioValue = new TextFieldState(ProfileEditScreenKt.previewUser.getMiniBio(), 0L, 2, null);
            composer.updateRememberedValue(miniBioValue);
        }
        TextFieldState miniBio = (TextFieldState) miniBioValue;
        composer.endReplaceGroup();
        composer.startReplaceGroup(-650371644);
        Object aboutMeValue = composer.rememberedValue();
        if (aboutMeValue == companion.getEmpty()) {
            // The about-me field is seeded from the user's introduction text.
            aboutMeValue = new TextFieldState(ProfileEditScreenKt.previewUser.getIntroductionText(), 0L, 2, null);
            composer.updateRememberedValue(aboutMeValue);
        }
        TextFieldState aboutMe = (TextFieldState) aboutMeValue;
        composer.endReplaceGroup();
        // The text fields are passed in the order first name, last name, mini bio, about me.
        ProfileEditTextFields profileEditTextFields = new ProfileEditTextFields(firstName, lastName, miniBio, aboutMe);
        // The constructor takes seven values in this order: user, edit-profile click, custom-field
        // edit click, save, scroll target state, generated about-me state and text fields.
        UserState.Success success = new UserState.Success(user, onEditProfileClick, onCustomFieldEditClick, onSaveClick, scrollTargetState, generatedAboutMeState, profileEditTextFields);
        // A new scroll state starting at offset 0 is created for this content.
        ProfileEditScreenKt.ProfileEditScreenContent(success, ScrollKt.rememberScrollState(0, composer, 0, 1), null, composer, 0, 4);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
